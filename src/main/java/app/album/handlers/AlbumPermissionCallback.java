/*
 * Receives the storage permission result for the album screen. When granted is true, it runs the
 * activity's pending save through saveOperator; any other outcome only shows a toast.
 */
package app.album.handlers;

import android.widget.Toast;

import com.taldeza.dv.activitys.album.AlbumActvity;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionUtils;

import logging.Logger2;

public final class AlbumPermissionCallback implements PermissionCallback {

    public final AlbumActvity activity;

    public AlbumPermissionCallback(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onDenied(List deniedList, boolean hasForeverDenied) {
        // A permanent denial can no longer be prompted for, so the user is told to grant storage
        // access by hand and is sent to the settings screen with the denied list.
        if (hasForeverDenied) {
            Toast.makeText(activity.getApplicationContext(), "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_LONG)
                    .show();
            PermissionUtils.openSettings(activity.getApplicationContext(), deniedList);
        } else {
            Toast.makeText(activity.getApplicationContext(), "获取存储权限失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGranted(List permissions, boolean granted) {
        // granted false means only part of the request came through, and the save is not run.
        if (!granted) {
            Toast.makeText(this.activity.getApplicationContext(), "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG)
                    .show();
        } else {
            Logger2.log("AlbumActvity", "保存到手机 doOperate() " +
                                            "准备");
            // saveOperator is read without a null check, so it must be set on the activity before
            // the permission request starts.
            activity.saveOperator.doOperate(activity);
        }

    }
}
