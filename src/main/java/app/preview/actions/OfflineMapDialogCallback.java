/*
 * On an offline-map click, builds a confirmation dialog into the activity's pendingDialog field if
 * none is there yet, then shows it. The dialog's listener is a WifiForgetClickListener.
 */
package app.preview.actions;

import com.chewei.hicam.R;
import app.activity.PermissionCheckActivity;
import dialog.ProgressDialogFragment;
import mapapi.OfflineMapListener;

// 定义一个实现OnOfflineMapListener接口的类，用于处理离线地图对话框相关逻辑
public final class OfflineMapDialogCallback implements OfflineMapListener {
    public final PermissionCheckActivity activity;

    // 构造函数，接收PreviewActivity的实例
    public OfflineMapDialogCallback(PermissionCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOfflineMapClick() {
        // An existing pendingDialog is reused as it is, and its listener is not replaced.
        if (activity.pendingDialog == null) {
            activity.pendingDialog = ProgressDialogFragment.newInstance(activity.getString(R.string.dialog_tips),
                    activity.getString(R.string.offline_map_tips),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok));
            activity.pendingDialog.listener = new WifiForgetClickListener(activity);
        }

        // Showing is skipped once the activity is finishing, but the dialog stays cached in
        // pendingDialog.
        if (!activity.isFinishing()) {
            activity.pendingDialog.show(activity.getFragmentManager(), null);
        }
    }
}
