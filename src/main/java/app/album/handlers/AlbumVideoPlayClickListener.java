/*
 * Opens the long-pressed video in BackPlayVlcActivity with transcoding on. It builds the image
 * item list from listPathCon, hands it over through a static cache, and passes the entry's
 * position as the start index.
 */
package app.album.handlers;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;

import logging.Logger2;

public final class AlbumVideoPlayClickListener implements View.OnClickListener {
    public final AlbumActvity activity;

    public AlbumVideoPlayClickListener(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onClick(View v) {
        // Only browserType 1 acts; with any other value the click does nothing.
        if (activity.browserType == 1) {
            // longPressIndex must already be a valid index into listPathCon, set by an earlier
            // long press.
            FileItem fileItem = activity.listPathCon.get(activity.longPressIndex).getFileItem();
            Logger2.log("AlbumActvity", "查看视频 goVideoPlayActivityToTranscode");
            ArrayList list = activity.fileListManager.getImageItems(activity.listPathCon);
            Intent intent = new Intent(activity, BackPlayVlcActivity.class);
            // If fileItem is missing from the built list, indexOf yields -1 and that value is sent
            // as start.
            intent.putExtra("start", list.indexOf(fileItem));
            // 播放列表通过静态字段交给播放页
            StorageUtils.fileItemsCache = list;
            intent.putExtra("isTranscode", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
        }
    }
}
