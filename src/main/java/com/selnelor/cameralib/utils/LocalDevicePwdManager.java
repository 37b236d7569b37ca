/*
 * Stores Wi-Fi names with their passwords as a JSON list of DevInfo in PreferenceStore. Every call
 * reloads that list into the static devList and writes the same list back. getInstance must be
 * called first, since it creates the static Gson used for both reading and writing. Names match
 * with double quotes removed, and a lookup with no match falls back to a default password string
 * resource.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.chewei.hicam.R;
import com.google.gson.reflect.TypeToken;
import com.selnelor.cameralib.bean.DevInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import logging.Logger2;

public final class LocalDevicePwdManager {

    /**
     * Shared list that loadDevList returns and saveDevList writes, so editing the returned list
     * edits this one.
     */
    public static List<DevInfo> devList;
    public static LocalDevicePwdManager instance;
    public static Gson gson;

    public static LocalDevicePwdManager getInstance() {
        if (instance == null) {
            instance = new LocalDevicePwdManager();
            gson = new GsonBuilder().create();
        }
        return instance;
    }

    public void savePassword(String wifiName, String pwd, Context context) {
        Logger2.info("LocalDevicePwdManager", " 添加密码 " + wifiName);
        if (wifiName == null) {
            return;
        }
        DevInfo devItem = new DevInfo();
        devItem.setName(wifiName);
        devItem.setPwd(pwd);

        List<DevInfo> devList = loadDevList(context);

        Logger2.info("LocalDevicePwdManager", " devList.size " + devList.size());
        for (int i = 0; i < devList.size(); i++) {

            Logger2.info("LocalDevicePwdManager", " devList.getName " + devList.get(i).getName());
            // A stored entry whose name matches after quote stripping has its password replaced in
            // place, and then the list is saved.
            if (devItem.getName().replace("\"", "").equals(devList.get(i).getName().replace("\"", ""))) {
                devList.get(i).setPwd(pwd);
                saveDevList(context);
                return;
            }
        }
        // For a new name the list is emptied first, so afterwards it holds just this entry; saving
        // B when A is stored leaves only B.
        devList.clear();
        devList.add(devItem);
        saveDevList(context);
    }

    public String getPassword(Context context, String wifiName) {
        List<DevInfo> devList = loadDevList(context);
        for (int i = 0; i < devList.size(); i++) {
            if (wifiName.replace("\"", "").equals(devList.get(i).getName().replace("\"", ""))) {
                return devList.get(i).getPwd();
            }
        }
        // Default used when no entry matches, including when nothing is stored.
        return context.getString(R.string.defult_pwd);
    }

    public void removeDevice(Context context, String wifiName) {
        List<DevInfo> devList = loadDevList(context);
        for (int i = 0; i < devList.size(); i++) {
            if (wifiName.replace("\"", "").equals(devList.get(i).getName().replace("\"", ""))) {
                // Only the first match is removed; the list is saved whether or not anything
                // matched.
                devList.remove(i);
                break;
            }
        }
        saveDevList(context);
    }

    public void saveDevList(Context context) {
        Type listType = new TypeToken<List<DevInfo>>() {
        }.getType();
        String json = gson.toJson(devList, listType);
        // Logs only the JSON length, not its content.
        Logger2.info("LocalDevicePwdManager", " 存 " + (json == null ? 0 : json.length()));
        PreferenceStore.putValue(context, "local_device_list_pwd", json);
    }

    public List<DevInfo> loadDevList(Context context) {
        String json = (String) PreferenceStore.getValue(context, "local_device_list_pwd", "");
        Logger2.info("LocalDevicePwdManager", " 取 " + (json == null ? 0 : json.length()));
        // An empty stored value leaves the current in-memory list in place, or an empty list if
        // there is none.
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<DevInfo>>() {
            }.getType();
            devList = (List<DevInfo>) gson.fromJson(json, listType);
        }
        if (devList == null) {
            devList = new ArrayList<>();
        }
        return devList;
    }
}
