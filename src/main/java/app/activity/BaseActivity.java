/*
 * Base activity that hides the title bar, adds every created activity to a shared static stack and
 * registers a receiver for screen-on, screen-off and close-system-dialogs broadcasts. The receiver
 * is created in onCreate and unregistered in onDestroy. The resumed flag follows onResume and
 * onPause, and each resume starts the message service. It also offers progress-dialog helpers that
 * share the single dialog field, and a permission check whose asynchronous answer is forwarded to
 * PermissionChecker from onRequestPermissionsResult.
 */
package app.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.chewei.hicam.R;
import com.taldeza.dv.service.MessageService;

import java.util.Objects;
import java.util.Stack;

import text.StringBuilderUtil;
import dialog.ProgressDialogFragment;
import logging.Logger2;
import app.loader.DynamiteUtils;
import permission.PermissionChecker;
import receiver.ScreenReceiver;

public class BaseActivity extends ScalingActivity implements PermissionChecker.PermissionCallbacks {

    // 当前activity的tag
    public String tag = "BaseActivity";

    public ProgressDialogFragment dialog;

    public boolean resumed = false;

    @Override
    public void onPermissionRequestResult(int requestCode) {
    }

    @Override
    public void onPermissionsChecked() {
    }

    /**
     * 检查权限，缺少时发起申请
     * @param permissions 权限列表
     * @return 是否已全部授权
     **/
    public final boolean checkPermissions(String[] permissions) {
        // When any permission is missing, a request is started and false is returned at once; the
        // user's answer arrives later through onRequestPermissionsResult. The loop below runs only
        // when all are already held, and it only logs.
        if (!PermissionChecker.hasPermissions(this, permissions)) {
            PermissionChecker.requestPermissions(this, getString(R.string.missing_permission), permissions);

            return false;
        }

        for (String permission : permissions) {
            if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                Logger2.info(tag, "isHaveWritePerission = true");
            } else {
                StringBuilderUtil.log("not WRITE_EXTERNAL_STORAGE ", permission, tag);
            }
        }
        return true;
    }

    /**
     * 显示进度框
     *
     * @param strTitle 标题
     * @param strMsg   消息
     */
    public final void showDialog(final String strTitle, final String strMsg, final String text1, final String text2, final int nTag, final View.OnClickListener listener) {
        // Each call replaces the dialog field, so only the most recently shown dialog can be
        // closed through dismissDialog.
        dialog = ProgressDialogFragment.newInstance(strTitle, strMsg, text1, text2);
        dialog.setStyle(ProgressDialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        dialog.listener = listener;
        dialog.cancelListener = null;
        dialog.type = nTag;
        dialog.show(getFragmentManager(), null);
    }

    public final void showSimpleDialog(String strTitle, final String strMsg, int nTag) {
        // Unlike showDialog, no button texts are passed and the click and cancel listeners are
        // left as the fragment has them.
        dialog = ProgressDialogFragment.newInstance(strTitle, strMsg, null, null);
        dialog.setStyle(ProgressDialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        dialog.type = nTag;
        dialog.show(getFragmentManager(), null);
    }

    // 关掉进度框
    public final void dismissDialog() {
        // A local copy is checked, so calling this before any dialog was shown simply returns.
        DialogFragment current = dialog;
        if (current == null) {
            return;
        }
        current.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate and before any subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 加入activity栈
        Objects.requireNonNull(DynamiteUtils.getInstance());
        // The stack is created lazily by the first activity and shared by all later ones, since
        // the field is static.
        if (DynamiteUtils.activityStack == null) {
            DynamiteUtils.activityStack = new Stack<>();
        }
        Logger2.info("ActivityManager", StringBuilderUtil.newBuilder("\u6dfb\u52a0\u7684activity ").append(getClass()).toString());
        DynamiteUtils.activityStack.push(this);

        // Kept in a field so onDestroy can unregister the same instance.
        networkReceiver = new ScreenReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(networkReceiver, filter);

        // The anonymous listener overrides nothing, so it compiles only because Listener declares
        // no abstract methods.
        ScreenReceiver.Listener networkListener = new ScreenReceiver.Listener() {};

        networkReceiver.listener = networkListener;
    }

    /**
     *  starts MessageService, as a foreground service on Android O and later
     */
    public void sendStartRunService() {
        // From API 26 on, a service started this way is expected to call startForeground soon
        // after, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset prevent a second unregister of the same receiver.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Runs on every resume; starting a service that is already running delivers onStartCommand
        // again rather than creating a second instance.
        sendStartRunService();
    }

    public ScreenReceiver networkReceiver;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this lets PermissionChecker report the outcome through the PermissionCallbacks
        // methods above.
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
