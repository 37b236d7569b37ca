/*
 * Keeps a list of Wi-Fi SSIDs to filter out, saved as a JSON string array in PreferenceStore under
 * one key. Each call reloads the list from storage into the static filterList and works on that
 * same list object. saveFilterList then writes filterList back out. getInstance must run before
 * the other methods, because it creates the static Gson they all use. SSIDs are compared with
 * every double-quote character removed.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import logging.Logger2;

public final class LocalDeviceFilterManager {

    /**
     * Shared in-memory copy, replaced by each successful load and serialized by saveFilterList.
     */
    public static List<String> filterList;
    public static LocalDeviceFilterManager instance;
    public static Gson gson;

    /**
     * Lazily builds the single instance together with the static Gson, which stays null until this
     * runs.
     */
    public static LocalDeviceFilterManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceFilterManager();
            gson = new GsonBuilder().create();
        }
        return instance;
    }

    public void addFilter(String ssid, Context context) {
        Logger2.info("LocalDevicePwdManager", " 添加过滤设备 " + ssid);
        if (ssid == null) {
            return;
        }
        List<String> devList = loadFilterList(context);
        Logger2.info("LocalDevicePwdManager", " devList.size " + devList.size());
        for (int i = 0; i < devList.size(); i++) {
            Logger2.info("LocalDevicePwdManager", " devList.getName " + devList.get(i));
            // Quotes are stripped on both sides, so a quoted "Cam1" matches a stored Cam1; on a
            // match nothing changes, but the list is saved again.
            if (ssid.replace("\"", "").equals(devList.get(i).replace("\"", ""))) {
                saveFilterList(context);
                return;
            }
        }
        // Stored without quotes; this appends to filterList itself, since loadFilterList returned
        // that object.
        devList.add(ssid.replace("\"", ""));
        saveFilterList(context);
    }

    public boolean isFiltered(String ssid, Context context) {
        // 1. 从本地加内存载入当前存在的wifi列表
        List<String> devList = loadFilterList(context);

        // 2. 与过滤列表逐个比对
        for (int i = 0; i < devList.size(); i++) {
            Logger2.info("LocalDevicePwdManager", "比较 filterList.get(i) " + devList.get(i) + " ssid " + ssid);
            // ssid must be non-null; an empty stored list gives false.
            if (ssid.replace("\"", "").equals(devList.get(i).replace("\"", ""))) {
                return true;
            }
        }
        return false;
    }

    public void saveFilterList(Context context) {
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        String json = gson.toJson(filterList, listType);
        Logger2.info("LocalDevicePwdManager", " 存 " + json);
        PreferenceStore.putValue(context, "local_device_list_filter", json);
    }

    public List<String> loadFilterList(Context context) {
        String json = (String) PreferenceStore.getValue(context, "local_device_list_filter", "");
        Logger2.info("LocalDevicePwdManager", " 取 " + json);
        // When nothing is stored, the list already in memory is kept, or a new empty one is
        // created below.
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            filterList = (List<String>) gson.fromJson(json, listType);
        }
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        return filterList;
    }
}
