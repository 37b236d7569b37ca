/*
 * Lets the user change the camera's Wi-Fi name, its password, or both, depending on the "type"
 * intent extra: modify_name, modify_pwd or modify_dv_name. onCreate splits the current SSID held
 * by StorageUtils.helper into three parts: the SyncLocks.folderName prefix, a one-character
 * separator and an editable suffix. It also prefills the stored password. The apply listener
 * validates the input into newSsid and newPassword, starts WifiUpdateThread and finishes the
 * activity at once. The thread sends the change through the device protocol and posts its result
 * to WifiMessageHandler, which saves the new credentials and shows a toast. WifiMessageReceiver
 * closes the dialog when a camera broadcast reports a mode or event that ends this screen.
 */
package com.selnelor.cameralib.ui.dialog;

import text.StringBuilderUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.a_2;

import app.device.SyncLocks;

import camera.CameraDevice;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;

import sync.SyncMessage;

import java.util.Objects;

import logging.Logger2;

public class ModifyWifiActivity extends Activity {
    public static final int defaultResult;
    public Button applyButton;
    public Button cancelButton;
    public EditText channelInput;
    /**
     * Set by the apply listener on the UI thread and read later by WifiUpdateThread and nowhere
     * else; it stays null in modify_name mode, and the unchanged-name check relies on that.
     */
    public String newPassword;
    /**
     * Only set for modify_name and modify_dv_name, so it stays null when only the password is
     * changed.
     */
    public String newSsid;
    public EditText ssidInput;
    public TextView startLabel;
    public WifiMessageReceiver receiver = null;
    /**
     * Created with the activity and started at most once by the apply listener, which finishes the
     * activity right after starting it.
     */
    public WifiUpdateThread updateThread = new WifiUpdateThread();
    /**
     * Built on the thread that constructs the activity, so its messages are handled on the main
     * thread, where toasts and view reads are allowed; this includes the worker's delayed result.
     */
    public final WifiMessageHandler messageHandler = new WifiMessageHandler();
    public String modifyType = null;
    /**
     * The character between the folder-name prefix and the user part of the SSID; it stays "_"
     * unless onCreate finds "_" or "-" at that position.
     */
    public String separator = "_";
    public TextView ssidLabel;
    public TextView pwdLabel;

    static {
        defaultResult = 0;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_wifi);
        // Must be non-null, because the equals calls below and in the click listener dereference
        // it without a check.
        this.modifyType = getIntent().getStringExtra("type");
        int defSSID_Len = SyncLocks.folderName.length();
        CameraDevice cameraDevice = StorageUtils.helper;
        // Reads the single character right after the prefix. With a prefix of "CAM" and an SSID of
        // "CAM-1234", defSSID_Len is 3 and this yields "-". The SSID must be longer than the
        // prefix, or substring throws.
        String separator = cameraDevice.streamSetting.ssid.substring(defSSID_Len, defSSID_Len + 1);
        if (separator.equals("_") || separator.equals("-")) {
            this.separator = separator;
        }
        this.startLabel = (TextView) findViewById(R.id.txtWifiStart);
        this.ssidLabel = (TextView) findViewById(R.id.ssid);
        this.pwdLabel = (TextView) findViewById(R.id.txtWifiPwd);
        this.ssidInput = (EditText) findViewById(R.id.etSSID);
        this.channelInput = (EditText) findViewById(R.id.etChannel);
        this.applyButton = (Button) findViewById(R.id.btnDialogApply);
        this.cancelButton = (Button) findViewById(R.id.btnDialogCancel);
        this.startLabel.setText(SyncLocks.folderName + this.separator);
        // modify_name hides the password row and modify_pwd hides the name row; any other type,
        // such as modify_dv_name, keeps both visible.
        if (this.modifyType.equals("modify_name")) {
            this.pwdLabel.setVisibility(8);
            this.channelInput.setVisibility(8);
        } else if (this.modifyType.equals("modify_pwd")) {
            this.ssidLabel.setVisibility(8);
            this.startLabel.setVisibility(8);
            this.ssidInput.setVisibility(8);
        }
        // True only when the chosen separator sits right after the prefix. For "CAM-1234" the name
        // field gets "1234", and the cursor is moved to the end of each field.
        if (cameraDevice.streamSetting.ssid.startsWith(this.separator, defSSID_Len)) {
            this.ssidInput.setText(cameraDevice.streamSetting.ssid.substring(SyncLocks.folderName.length() + 1));
            // The stored password is looked up by the current SSID with quote characters removed.
            String tempPassword = LocalDevicePwdManager.getInstance().getPassword(this, cameraDevice.streamSetting.ssid.replace("\"", ""));
            this.channelInput.setText(tempPassword);
            this.ssidInput.setSelection(this.ssidInput.getText().length());
            this.channelInput.setSelection(this.channelInput.getText().length());
        } else {
            // The SSID does not follow the prefix-plus-separator form, so both fields start empty
            // rather than showing a wrong split.
            Logger2.error("ModifyWifiActivity", StringBuilderUtil.create("wifi名不包含 _ ").append(cameraDevice.streamSetting.ssid).toString());
            this.ssidInput.setText("");
            this.channelInput.setText("");
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                ModifyWifiActivity.this.finish();
            }
        });
        this.applyButton.setEnabled(true);
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v2) {
                // Trimmed. In modify_pwd mode this is the hidden field's prefilled suffix, not a
                // new name.
                String etSSID = ModifyWifiActivity.this.ssidInput.getText().toString().trim();
                // Name validation: empty input posts message 10, and a combined name longer than
                // 32 characters posts message 6. Each failure returns before the worker starts, so
                // the dialog stays open for correction.
                if (ModifyWifiActivity.this.modifyType.equals("modify_dv_name") || ModifyWifiActivity.this.modifyType.equals("modify_name")) {
                    if (TextUtils.isEmpty(etSSID)) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(10);
                        return;
                    }
                    etSSID = m_2.f(new StringBuilder().append(SyncLocks.folderName), ModifyWifiActivity.this.separator, etSSID);
                    ModifyWifiActivity.this.newSsid = etSSID;
                    if (etSSID.length() > 32) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(6);
                        return;
                    }
                }
                // The password must be 8 to 32 characters. It is taken untrimmed here, and the
                // copy saved on success is untrimmed as well.
                if (ModifyWifiActivity.this.modifyType.equals("modify_dv_name") || ModifyWifiActivity.this.modifyType.equals("modify_pwd")) {
                    ModifyWifiActivity.this.newPassword = ModifyWifiActivity.this.channelInput.getText().toString();
                    if (TextUtils.isEmpty(ModifyWifiActivity.this.newPassword)) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(11);
                        return;
                    } else if (ModifyWifiActivity.this.newPassword.length() < 8) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(7);
                        return;
                    } else if (ModifyWifiActivity.this.newPassword.length() > 32) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(8);
                        return;
                    }
                }
                CameraDevice cameraDevice = StorageUtils.helper;
                // Message 5 is shown only when etSSID equals the current SSID and no password was
                // collected, which is the case in modify_name mode.
                if (etSSID.equals(cameraDevice.streamSetting.ssid)) {
                    String str = ModifyWifiActivity.this.newPassword;
                    Objects.requireNonNull(cameraDevice.streamSetting);
                    // no password is entered when only the name is modified
                    if (str == null || str.equals(null)) {
                        ModifyWifiActivity.this.messageHandler.sendEmptyMessage(5);
                        return;
                    }
                }
                // The protocol calls run on the worker rather than the UI thread. The activity
                // finishes immediately, and the outcome arrives later as a delayed message.
                if (!ModifyWifiActivity.this.updateThread.isAlive()) {
                    ModifyWifiActivity.this.updateThread.start();
                }
                ModifyWifiActivity.this.finish();
            }
        });
        this.receiver = new WifiMessageReceiver();
        registerReceiver(this.receiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        WifiMessageReceiver wifiMessageReceiver = this.receiver;
        if (wifiMessageReceiver != null) {
            unregisterReceiver(wifiMessageReceiver);
            this.receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Runs one protocol request chosen by modifyType and hands its integer result to
     * messageHandler; 0 means success.
     */
    private class WifiUpdateThread extends Thread {
        private WifiUpdateThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            int sendResult;
            String str = ModifyWifiActivity.this.modifyType;
            Objects.requireNonNull(str);
            char c = 65535;
            // Maps the type string to c: 0 for modify_name, 1 for modify_dv_name, 2 for
            // modify_pwd. For any other string c keeps 65535. The equals calls guard against hash
            // collisions.
            switch (str.hashCode()) {
                case -1091363088:
                    if (str.equals("modify_name")) {
                        c = 0;
                        break;
                    }
                    break;
                case 408221587:
                    if (str.equals("modify_dv_name")) {
                        c = 1;
                        break;
                    }
                    break;
                case 1211723320:
                    if (str.equals("modify_pwd")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            // Only the name-only request omits the device IP. An unknown type yields -1, which the
            // handler reports as a failure.
            if (c == 0) {
                CameraDevice cameraDevice = StorageUtils.helper;
                sendResult = cameraDevice.getProtocol().setWifiName(ModifyWifiActivity.this.newSsid);
            } else if (c != 1) {
                if (c != 2) {
                    sendResult = -1;
                } else {
                    CameraDevice cameraDevice2 = StorageUtils.helper;
                    sendResult = cameraDevice2.getProtocol().setWifiPassword(cameraDevice2.ip, ModifyWifiActivity.this.newPassword);
                }
            } else {
                CameraDevice cameraDevice3 = StorageUtils.helper;
                sendResult = cameraDevice3.getProtocol().setWifiNameAndPassword(cameraDevice3.ip, ModifyWifiActivity.this.newSsid, ModifyWifiActivity.this.newPassword);
            }
            CameraDevice cameraDevice4 = StorageUtils.helper;
            // After a successful change, resetFactory is also sent when a_2.e returns true for
            // this device and the given string.
            if (a_2.e(cameraDevice4, "novatek") && sendResult == 0) {
                cameraDevice4.getProtocol().resetFactory(cameraDevice4.ip);
            }
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = sendResult;
            // Posted with a one-second delay. what 0 selects the result branch in the handler, and
            // arg1 carries the raw protocol result.
            ModifyWifiActivity.this.messageHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Turns message codes into user feedback: 0 carries the worker result, 1 to 11 are validation
     * toasts, and 12 relaunches the app.
     */
    private class WifiMessageHandler extends Handler {
        private WifiMessageHandler() {
        }

        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            int result;
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only a result of exactly 0 counts as success. The -1 from an unknown type,
                    // or any other code, shows the failure toast.
                    if (msg.arg1 == 0) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    if (result != 0) {
                        Logger2.info("ModifyWifiActivity", "操作成功");
                        int i = ModifyWifiActivity.defaultResult;
                        // Rebuilt from the input fields rather than from newSsid and newPassword.
                        // In modify_pwd mode the name field still holds the prefilled suffix, so
                        // the key stays the current SSID.
                        String newSsid = SyncLocks.folderName + ModifyWifiActivity.this.separator + ModifyWifiActivity.this.ssidInput.getText().toString().trim();
                        String newPassword = ModifyWifiActivity.this.channelInput.getText().toString();
                        Logger2.info("ModifyWifiActivity", " etSSID " + newSsid);
                        // The password itself is never written to the log.
                        Logger2.info("ModifyWifiActivity", " etChannel ******");
                        // The old entry, found by the device's remark, is removed before the new
                        // SSID and password are saved.
                        LocalDevicePwdManager.getInstance().removeDevice(ModifyWifiActivity.this.getApplicationContext(), StorageUtils.helper.remark);
                        LocalDevicePwdManager.getInstance().savePassword(newSsid, newPassword, ModifyWifiActivity.this.getApplicationContext());
                        ToastHelper.showShort(ModifyWifiActivity.this, R.string.operation_success);
                        return;
                    }
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.operation_failed);
                    return;
                case 1:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.ssid_error_null);
                    return;
                case 2:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.password_error_null);
                    return;
                case 3:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.channel_error_null);
                    return;
                case 4:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.confirm_password_dialog);
                    return;
                case 5:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.ssid_channel_no_change);
                    return;
                case 6:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.ssid_greater_than_32);
                    return;
                case 7:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.pwd_less_than_8);
                    return;
                case 8:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.pwd_greater_than_32);
                    return;
                case 9:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.ssid_less_than_8);
                    return;
                case 10:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.ssid_is_not_empty);
                    return;
                case 11:
                    ToastHelper.showShort(ModifyWifiActivity.this, R.string.pwd_is_not_empty);
                    return;
                case 12:
                    // Restarts the app: the launch intent with FLAG_ACTIVITY_CLEAR_TOP brings up
                    // the launcher activity, and then the current process is killed.
                    Intent i2 = ModifyWifiActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(ModifyWifiActivity.this.getBaseContext().getPackageName());
                    i2.addFlags(67108864);
                    ModifyWifiActivity.this.startActivity(i2);
                    Process.killProcess(Process.myPid());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Registered in onCreate for the camera message action and unregistered in onDestroy. It only
     * closes the dialog and never changes Wi-Fi settings.
     */
    public final class WifiMessageReceiver extends BroadcastReceiver {
        WifiMessageReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("data");
            // The "data" string is passed to d1.K0. A null result, or a message whose what is not
            // 0, is ignored.
            Message syncMsg = d1.K0(msg);
            if (syncMsg == null) {
                return;
            }
            if (syncMsg.what == 0) {
                SyncMessage syncMessagePass = (SyncMessage) syncMsg.obj;
                String mode = syncMessagePass.mode;
                String arg1 = syncMessagePass.arg1;
                String result = syncMessagePass.result;
                String eventid = syncMessagePass.eventId;
                String payload = syncMessagePass.payload;
                StringBuilder builder = StringBuilderUtil.builder("SyncMsgmode:", mode, "arg1:", arg1, "result:");
                w1_2.i(builder, result, "eventid", eventid, "payload:");
                Log.i("ModifyWifiActivity", builder.append(payload).toString());
                // Playback, UVC or USB storage mode, or a power-off event, ends this screen; only
                // playback also shows a toast.
                if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventid) || "UVC".equals(mode) || "USB_STORAGE".equals(mode)) {
                    if ("PLAYBACK".equals(mode)) {
                        ToastHelper.showShort(ModifyWifiActivity.this, R.string.playback_mode_no_live_play);
                    }
                    ModifyWifiActivity.this.finish();
                } else if ("STATEMNG_EMR_BEGIN".equals(eventid) || ("MD_MOTIONSTATE_CHANGE".equals(eventid) && "1".equals(arg1))) {
                    ModifyWifiActivity.this.finish();
                } else if ("STATEMNG_SETTING".equals(eventid)) {
                    // the result of this check is not used
                    "WIFI_AP".equals(arg1);
                }
            }
        }
    }
}
