/*
 * Handles a long press on one album row by opening PopupWinforPreviewActivity for the file at that
 * position, with extras that choose which actions the popup shows. It reads and writes
 * AlbumActvity state reached through the owner adapter's longClickListener, which must be an
 * AlbumActvity.ItemLongClickHandler or the cast fails. Whenever a listener is set the press is
 * consumed, even when nothing opens; it is passed on only when there is none. After the launch,
 * the activity's longPressIndex records the position.
 */
package app.ui.album;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.o_2;

import com.taldeza.dv.activitys.album.AlbumActvity;
import com.selnelor.cameralib.ui.dialog.PopupWinforPreviewActivity;

import java.io.File;

import app.support.AppHelper;
import logging.Logger2;

/**
 * 长按监听器 - 处理相册项的长按操作
 */
// 长按监听器
// 长按事件
public final class AlbumItemLongClickListener implements View.OnLongClickListener {
    public final BaseRecyclerAdapter owner;
    /**
     * Row index fixed at construction; it indexes handler.activity.listPathCon, so it must stay
     * valid for that list.
     */
    public final int position;

    public AlbumItemLongClickListener(BaseRecyclerAdapter owner, int pos) {
        this.owner = owner;
        this.position = pos;
    }

    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) {
            AlbumActvity.ItemLongClickHandler handler = (AlbumActvity.ItemLongClickHandler) owner.longClickListener;

            Logger2.info("AlbumActvity", "onItemLongClick");
            Logger2.info("AlbumActvity", "7345643 长按");
            // Rows whose view type is not 0 consume the press and do nothing.
            if (handler.activity.listPathCon.get(position).getViewType() != 0) {
                return true;
            }
            // Nothing opens until isDirectoryLoaded is set and operationType is 0.
            if (handler.activity.isDirectoryLoaded) {
                if (handler.activity.operType == 0) {
                    String url = handler.activity.listPathCon.get(position).getFileItem().getFileHttpPath();
                    // Logs the raw http path to logUrl.txt before any fallback is applied.
                    AppHelper.writeLogFile("AlbumActvity", "长按 " + url, "logUrl.txt");
                    Intent intent = new Intent(handler.activity, PopupWinforPreviewActivity.class);

                    // An empty http path becomes the local path when the local file or the
                    // transcode file exists (then that file). Otherwise the http path is kept, even if it is empty.
                    url = TextUtils.isEmpty(url) && new File(handler.activity.listPathCon.get(position)
                            .getFileItem().getFileLocalPath()).exists() ? handler.activity.listPathCon.get
                            (position).getFileItem().getFileLocalPath() : (TextUtils
                            .isEmpty(url) && new File(handler.activity.listPathCon.get(position).getFileItem().getTranscodePath()).exists() ? handler.activity.listPathCon.get
                            (position).getFileItem().getTranscodePath() : url);


                    // OriFileName carries the resolved path, which may still be empty when neither
                    // local file exists.
                    intent.putExtra("OriFileName", url);

                    Logger2.info("AlbumActvity", "7345643 选中文件 " + url);


                    // Remote album: download is offered only when the file item reports it does
                    // not exist, push is always on, and share, edit and save are off.
                    if (!handler.activity.isLocalAlbum) {
                        //未下载,显示下载按钮
                        boolean exists = handler.activity.listPathCon.get(position).getFileItem().exists();
                        intent.putExtra("bDownloadVisiable", !exists);
                        //没有下载，不能分享
                        intent.putExtra("bShareVisiable", false);
                        intent.putExtra("bPushVisiable", true);

                        //不能编辑
                        intent.putExtra("bEditVisiable", false);
                        intent.putExtra("bSaveVisiable", false);
                        // Copy is offered only when o_2.isEmmcDevice() holds and the current storage is
                        // "emmc_internal_storage".
                        if (o_2.isEmmcDevice() && handler.activity.currentStorageTag.equals("emmc_internal_storage")) {
                            intent.putExtra("bCopyVisiable", true);
                        } else {
                            intent.putExtra("bCopyVisiable", false);
                        }
                    } else {

                        // Local album: share, push and copy are off and save is on; edit starts on
                        // and is turned off below for some photo paths.
                        intent.putExtra("bShareVisiable", false);
                        intent.putExtra("bPushVisiable", false);

                        //数据在本地，不能下载
                        intent.putExtra("bEditVisiable", true);
                        intent.putExtra("bCopyVisiable", false);
                        intent.putExtra("bSaveVisiable", true);
                        // Example: a path ending ".JPG" sets bEditVisiable false; ".png" or ".Jpg"
                        // leaves it true, since only those two exact suffixes are checked.
                        if (!TextUtils.isEmpty(url) && (url.endsWith(".jpg") || url.endsWith(".JPG"))) {
                            intent.putExtra("bEditVisiable", false);
                        }

                    }

                    handler.activity.startActivityForResult(intent, 0);

                    // Set after startActivityForResult returns, which is before any result from
                    // the popup can arrive.
                    handler.activity.longPressIndex = position;

                }
            }
            return true;
        }
        return false;
    }
}
