/*
 * Base holder for album grid rows that turns a tap on a file row into a preview, a GPS download or
 * a selection toggle in AlbumActvity. The constructor looks up only the views its item type uses:
 * type 1 gets titleView, and any other type gets the thumbnail, time, select, download and
 * last-click views, so the fields for the other type stay null. Each tap reads and changes the
 * activity's state through the listener, which must be an AlbumActvity.ActivityRef. operType 0
 * opens the item, sometimes after a GPS download, while other operType values toggle selection and
 * keep selectedCount in step.
 */
package app.ui.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.album.GpsDownloadCallback;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.prirolix.base.ui.HiImageView;

import java.io.File;

import app.album.handlers.VideoGpsDownloadTask;
import listener.ActionListener;
import logging.Logger2;

/**
 * 相册项视图持有者
 */
// 抽象相册项视图持有者类
public abstract class AlbumItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ActionListener itemListener;

    public TextView titleView;
    public TextView timeView;
    public RelativeLayout itemLayout;
    public HiImageView pictureView;
    public ImageView downloadView;
    public ImageView selectView;
    public View lastClickView;

    public AlbumItemViewHolder(View itemView, int itemType, ActionListener listener) {
        super(itemView);
        itemListener = listener;
        if (itemType == 1) {
            titleView = itemView.findViewById(R.id.title_textview);
        } else {
            timeView = itemView.findViewById(R.id.videoTime);
            selectView = itemView.findViewById(R.id.imgSelect);
            pictureView = itemView.findViewById(R.id.show_picture_img_id);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            downloadView = itemView.findViewById(R.id.imgDownload);
            lastClickView = itemView.findViewById(R.id.lastClick);
        }
        // Every row, title rows included, is a click target; onClick ignores rows that are not
        // files.
        itemView.setOnClickListener(this);
    }

    /**
     * Fills the views for one item; it may use only the views found for this holder's type.
     */
    public abstract void bind(T t);

    public void onClick(View itemView) {
        if (itemListener != null) {
            // NO_POSITION comes back while the holder has no adapter position, and such taps are
            // ignored below.
            int position = getAdapterPosition();
            AlbumActvity.ActivityRef handler = (AlbumActvity.ActivityRef) itemListener;
            y0_2.j(new StringBuilder("onItemClick 查看图片 position ").append(position).append(" operType "),
                    handler.activity.operType, "AlbumActvity");
            // Only file rows (view type 0) react, and only after isDirectoryLoaded is set.
            if (position != RecyclerView.NO_POSITION && handler.activity.listPathCon.get(position).getViewType() == 0) {
                if (handler.activity.isDirectoryLoaded) {
                    // The resolved path serves the photo check and the logs: a local album prefers
                    // the local file, then the transcode file, else it stays null, and a remote
                    // album uses the http path.
                    String url = null;

                    if (handler.activity.isLocalAlbum) {
                        if (new File(handler.activity.listPathCon.get(position).getFileItem().getFileLocalPath
                                ()).exists()) {
                            url = handler.activity.listPathCon.get(position).getFileItem().getFileLocalPath();

                        } else if (new File(handler.activity.listPathCon.get(position).getFileItem()
                                .getTranscodePath()).exists()) {
                            url = handler.activity.listPathCon.get(position).getFileItem().getTranscodePath();
                        }
                    } else {
                        url = handler.activity.listPathCon.get(position).getFileItem().getFileHttpPath();
                    }

                    y0_2.j(new StringBuilder("onItemClick operType = "), handler.activity.operType,
                            "AlbumActvity");
                    // A nonzero operType is a selection mode.
                    if (handler.activity.operType != 0) {
                        // In mode 2 (share), a file that is not a photo is refused once something is
                        // already selected.
                        if (2 == handler.activity.operType && (url == null || !StorageUtils.helper.getProtocol().isImageFile
                                (url)) && handler.activity.selectedCount > 0) {
                            ToastHelper.showShort(handler.activity.getApplicationContext(), R.string
                                    .multi_file_sharing_only_supports_photos);
                            m_2.g(new StringBuilder("onItemClick:2 operType startImageDetail = ").append(url != null && url
                                    .endsWith(".JPG")), " >", "AlbumActvity");
                        } else if (3 == handler.activity.operType && itemView.findViewById(R.id.imgDownload).getVisibility() != 8) {
                            ToastHelper.showShort(handler.activity.getApplicationContext(), R.string.downloaded);
                        } else {
                            // Otherwise the row's selection flips, with the bSelect flag, the
                            // check icon (8 GONE, 0 VISIBLE) and selectedCount moving together
                            // before the confirm button is refreshed. Example: with selectedCount
                            // 2, tapping a selected row hides its icon and leaves 1.
                            View selectImage = itemView.findViewById(R.id.imgSelect);
                            if (handler.activity.listPathCon.get(position).isbSelect()) {
                                handler.activity.listPathCon.get(position).setbSelect(false);
                                selectImage.setVisibility(8);
                                handler.activity.selectedCount -= 1;
                            } else {
                                handler.activity.listPathCon.get(position).setbSelect(true);
                                selectImage.setVisibility(0);
                                handler.activity.selectedCount += 1;
                            }

                            AlbumActvity.updateConfirmButton(handler.activity);


                        }
                    } else {
                        handler.activity.listPathCon.get(position).getFileItem().getVideoGpsLocalPath();
                        if (!handler.activity.isLocalAlbum) {

                            String gpsUrl = handler.activity.listPathCon.get(position).getFileItem()
                                    .getVideoGpsHttpPath();
                            // A remote item with a GPS path, when GPS model is on, downloads that
                            // file on a new thread and returns; openItem is not called here, and
                            // the GpsDownloadCallback receives the handler and position.
                            if (!TextUtils.isEmpty(gpsUrl) && PreferenceStore.isGpsModel(handler.activity
                                    .getApplicationContext())) {

                                Logger2.info("AlbumActvity", "gps123 开始下载GSP文件 " + gpsUrl);
                                //下载中,禁止下载
                                if (handler.activity.progressBar.getVisibility() == 0) {
                                    return;

                                }
                                // Progress is reset to "0" and a waiting dialog with code 888 is
                                // shown before the download thread starts.
                                handler.activity.showProgress("0");
                                handler.activity.showSimpleDialog(handler.activity.getString(R.string.waiting),
                                        handler.activity.getString(R.string.list_header_loading), 888);
                                GpsDownloadCallback gpsDownloadCallback = new GpsDownloadCallback
                                        (handler, position);
                                Runnable gpsDownloadRunnable = new VideoGpsDownloadTask(handler.activity.listPathCon.get
                                        (position).getFileItem(), gpsDownloadCallback);
                                new Thread(gpsDownloadRunnable).start();
                                return;
                            } else {
                                // Remote items without a GPS path or GPS model fall through to
                                // openItem, as local albums always do.
                                Logger2.info("AlbumActvity", "gps123 设备不支持GPS");
                            }
                        }
                        // Opens the file item; this runs for local albums and for remote items
                        // that did not start a GPS download.
                        AlbumActvity.openItem(handler.activity, handler.activity.listPathCon.get(position).getFileItem(), position);
                        m_2.g(new StringBuilder("onItemClick:1 operType startImageDetail = ").append(url), " >",
                                "AlbumActvity");
                    }

                }
            }


        }


    }
}
