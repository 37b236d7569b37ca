/*
 * Abstract base for live-view screens that holds their shared mutable state as public fields and
 * requires subclasses to build their UI in initPreviewUI. Back presses finish the activity.
 * Permission results are handled here with a final override that only logs whether request 0 was
 * fully granted.
 */
package app.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;

import dialog.ProgressDialogFragment;
import logging.Logger2;

public abstract class PermissionCheckActivity extends BaseActivity {
    // The live-view screens' state (PreviewActivity, TestActivity) that their helpers in activitys.preview share.
    public Handler messageHandler;
    public int retryCount = 0;
    public boolean isSendStopRecording = false;
    public int camId = 0;
    public String camChannel = "1";
    public String rtspUrl = "";
    // The SD card's and the eMMC's prompt states, as the camera reports them.
    public String extraInfo = "";
    public String sdPromptPayload = "";
    public int sdPromptResId = -1;
    public long lastClickTime = -1L;
    public ProgressDialogFragment pendingDialog;

    public abstract void initPreviewUI(Configuration newConfig);

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored, and super is not called, so
        // BaseActivity's forwarding to PermissionChecker does not happen in subclasses.
        if (requestCode == 0) {
            // 判断用户操作，是通过还是拒绝
            boolean allGranted = true;
            // A single denied entry clears the flag; for example {GRANTED, DENIED} gives false. An
            // empty array, which Android delivers when the request is interrupted, leaves it true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                Logger2.info("CheckPermissionActivity", "\u6743\u9650\u64cd\u4f5c4");
            } else {
                Logger2.info("CheckPermissionActivity", "\u6743\u9650\u64cd\u4f5c5");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true after finish marks the key as handled, so the default back handling
            // is not run.
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        }
    }
}
