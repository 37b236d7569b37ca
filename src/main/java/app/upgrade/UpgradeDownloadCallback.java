/*
 * Receives download events for the APK and keeps AppUpgradeManager's shared state and dialog in
 * step. Progress refreshes the dialog text, a failure result resets the state and reports
 * onCheckFailed, and completion renames the temp file, resets the state and starts installation.
 * Every dialog change is posted through runOnUiThread, so these callbacks can run on a background
 * thread.
 */
package app.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.filelist.FileCallback;
import app.filelist.FileUtils;
import logging.Logger2;

import com.chewei.hicam.R;

/**
 * APK下载回调接口实现类
 */
public final class UpgradeDownloadCallback implements FileCallback {
    private static final String TAG = "AppUpgradeManager";

    public final AppUpgradeManager manager;
    public final Activity activity;

    public UpgradeDownloadCallback(AppUpgradeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onProgress(final float downloaded, final float pct) {
        Logger2.info(TAG, "下载进度 " + pct);
        if (manager.listener != null) {
            manager.listener.onDownloadProgress();
        }

        // 更新进度对话框显示
        final long currentTime = System.currentTimeMillis();
        // 检测下载是否卡住（超过15秒无进度更新）
        if (manager.lastProgressTime != -1 && currentTime - manager.lastProgressTime > 15000) {
            manager.downloading = false;
        }
        manager.lastProgressTime = currentTime;

        // 在UI线程更新进度对话框
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manager.progressDialog != null) {
                    // Sizes show as whole megabytes through integer division, so 5,500,000 bytes
                    // downloaded shows as 5M, and pct is cut to an int.
                    String progressText = activity.getString(R.string.upgradeing) + " \n" +
                            (int) downloaded/1024/1024 + "M" +
                            " -> " + manager.upgradeInfo.size/1024/1024 + "M" +
                            "     " + (int) pct + " %";
                    View view = manager.progressDialog.getView();
                    // Both the view and the text view are null-checked, because the dialog may
                    // have no view when it is not showing.
                    TextView textView = view == null ? null : (TextView) view.findViewById(R.id.content);
                    if (textView != null) {
                        textView.setText(progressText);
                    }
                }
            }
        });
    }

    @Override
    public void onResult(int code, String message) {
        Logger2.info(TAG, "下载失败 code " + code +" error " + message);
        if (manager.listener != null) {
            manager.listener.onCheckFailed();
        }
        manager.downloading = false;
        // 重置最后进度时间
        manager.lastProgressTime = -1;
        // 关闭对话框
        if (manager.progressDialog != null) {
            activity.runOnUiThread(manager.progressDialog::dismiss);
        }
    }

    @Override
    public void onMessage(String tempFilePath) {
        Logger2.info(TAG, "下载完成 " + tempFilePath);
        // 将临时文件重命名为正式APK文件
        String saveName = tempFilePath.replace(".temp", ".apk");
        boolean renameSuccess = FileUtils.renameFile(tempFilePath, saveName);

        if (!renameSuccess) {
            Logger2.info(TAG, "重命名失败 " + tempFilePath + " -> " + saveName);
        }
        if (manager.listener != null) {
            if (renameSuccess) {
                manager.listener.onDownloadComplete();
            } else {
                manager.listener.onCheckFailed();
            }
        }
        manager.downloading = false;
        manager.lastProgressTime = -1;
        if (manager.progressDialog != null) {
            activity.runOnUiThread(manager.progressDialog::dismiss);
        }
        // Installation runs only after a successful rename, and after the dismissal has been
        // posted.
        if (renameSuccess) {
            manager.installApk(activity, saveName);
        }
    }
}
