/*
 * Turns the version-check result into UI for AboutDeviceActivity. onSuccess parses version_code,
 * app_desc and path into the activity's server fields and stores them as one '&'-joined record. It
 * then, on the UI thread, offers an upgrade or reports the device as current. onError picks its
 * reaction on the UI thread from the exception: an up-to-date toast for code 1011, a Wi-Fi
 * password dialog for an unknown-host failure on a filtered SSID, or a toast otherwise.
 */
package com.taldeza.dv.activitys.aboutdevice;

import text.StringBuilderUtil;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.j7_2;
import com.chewei.hicam.R;
import wifidialog.WifiPasswordDialog;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import logging.Logger2;

/**
 * Handles the result of the version check started by AboutDeviceActivity. Both outcomes first
 * clear updateRequesting and cancel any pending message 5009, so a new check can start even if the
 * activity is finishing.
 */
public final class AboutDeviceVersionObserver extends HttpRxObserver {
    /**
     * The activity whose fields, handler and dialogs both callbacks read and update.
     */
    public final AboutDeviceActivity activity;

    @Override
    public final void onError(ApiException exception) {
        activity.updateRequesting = false;
        activity.handler.removeMessages(5009);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A finishing activity gets no toast or dialog, but the flag reset above has
                // already happened.
                if (activity.isFinishing()) {
                    return;
                }
                // Code 1011 shows the same new_dev_version toast as the up-to-date branch of
                // onSuccess, and nothing is logged.
                if (exception.getCode() == 1011) {
                    ToastHelper.showShort(activity.getApplicationContext(), activity.getString(R.string.new_dev_version));
                    return;
                }
                Logger2.error("AboutDeviceActivity", StringBuilderUtil.newBuilder("ApiException e ").append(exception.toString().toLowerCase()).toString());
                // Quotes are stripped because WifiManager can report the SSID wrapped in double
                // quotes, e.g. "\"CAM_01\"" becomes "CAM_01".
                if (exception.toString().toLowerCase().contains("java.net.unknownhost") && StringUtils.isFilteredDevice(activity.wifiManager.getConnectionInfo().getSSID().replace("\"", ""))) {
                    AboutDeviceActivity aboutActivity = activity;
                    // The dialog is built once and kept in popupDialog, so later failures show the
                    // same instance; it is given the activity handler.
                    if (aboutActivity.popupDialog == null) {
                        // The SSID handed to the dialog comes from the stored stream setting, not
                        // from the current Wi-Fi connection checked above.
                        String ssid = StorageUtils.helper.streamSetting.ssid.replace("\"", "");
                        WifiPasswordDialog dialog = new WifiPasswordDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("SSID", ssid);
                        dialog.setArguments(bundle);
                        aboutActivity.popupDialog = dialog;
                        dialog.setStyle(0, R.style.CustomDialog);
                        aboutActivity.popupDialog.handler = aboutActivity.handler;
                    }
                    aboutActivity.popupDialog.show(aboutActivity.getFragmentManager(), null);
                } else {
                    Context applicationContext;
                    String message;
                    // Any other failure whose text contains updates.example shows the not_networrk
                    // string; the rest show the exception's own text.
                    if (exception.toString().toLowerCase().contains("updates.example")) {
                        applicationContext = activity.getApplicationContext();
                        message = activity.getString(R.string.not_networrk);
                    } else {
                        applicationContext = activity.getApplicationContext();
                        message = StringBuilderUtil.newBuilder("").append(exception).toString();
                    }
                    ToastHelper.showShort(applicationContext, message);
                }
            }
        });
    }

    /**
     * Nothing is done when the request starts, and the Disposable is not kept.
     */
    @Override
    public final void onStart(Disposable request) {
    }

    @Override
    public final void onSuccess(Object response) {
        activity.updateRequesting = false;
        activity.handler.removeMessages(5009);
        Logger2.info("AboutDeviceActivity", "onSuccess response:" + response.toString());
        Log.d("", "onSuccess response:" + response.toString());
        // A parse error is printed and the response is ignored. The fields and the stored info
        // keep their earlier values.
        try {
            // All four keys must be present, since getInt and getString throw JSONException on a
            // missing key; the version value is dropped, but a missing version still aborts the
            // parse.
            JSONObject object = new JSONObject(response.toString());
            int parsedVersionCode = object.getInt("version_code");
            AboutDeviceActivity aboutActivity = activity;
            object.getString("version");
            Objects.requireNonNull(aboutActivity);
            String parsedVersionName = object.getString("app_desc");
            String parsedPktName = object.getString("path");
            // The three fields are assigned only after every read succeeded, so a partial response
            // never leaves them half updated; serverVersionName takes app_desc, not version.
            activity.serverVersionCode = parsedVersionCode;
            activity.serverVersionName = parsedVersionName;
            activity.upgradePktName = parsedPktName;
        } catch (JSONException parseError) {
            parseError.printStackTrace();
            return;
        }
        // After what j7_2.d returns for the local device package and '&', the record gets the
        // server version code, local device SSID, package path and description, each split by '&',
        // e.g. ...&120&CAM_01&fw/pkg.bin&desc.
        StringBuilder builder = j7_2.d(PreferenceStore.getLocalDevPackage(activity.getApplicationContext()), "&").append(activity.serverVersionCode).append("&")
                .append(PreferenceStore.getLocalDevSsid(activity.getApplicationContext())).append("&").append(activity.upgradePktName).append("&").append(activity.serverVersionName);
        PreferenceStore.setAutoDownloadDevInfo(activity.getApplicationContext(), builder.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Only a strictly higher server code offers the upgrade: local 119 against server
                // 120 opens the dialog, while 120 against 120 shows the up-to-date toast.
                int versionCode = StorageUtils.helper.deviceAttr.getVersionCode();
                AboutDeviceActivity aboutActivity = activity;
                if (versionCode < aboutActivity.serverVersionCode) {
                    AboutDeviceActivity.showUpgradeDialog(aboutActivity);
                } else {
                    ToastHelper.showShort(aboutActivity.getApplicationContext(), activity.getString(R.string.new_dev_version));
                }
            }
        });
    }

    public AboutDeviceVersionObserver(AboutDeviceActivity activity) {
        super();
        this.activity = activity;
    }
}
