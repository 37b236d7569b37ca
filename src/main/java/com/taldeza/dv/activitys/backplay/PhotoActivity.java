/*
 * Displays one photo from the shared StorageUtils.fileItems list, picked by the CurIndex extra.
 * onCreate first puts any cached thumbnail for the photo's file name into the PhotoView. If y0_2.k
 * accepts the item's local path, Glide loads that file. Otherwise the photo is downloaded from the
 * item's HTTP path into the local path's directory, and the saved file is loaded once the download
 * completes. Download progress, completion and failure arrive through a FileCallback and are moved
 * onto the UI thread before they touch the progress views or the image.
 */
package com.taldeza.dv.activitys.backplay;

import text.StringBuilderUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.n_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import app.activity.BaseActivity;
import app.filelist.FileCallback;
import app.filelist.FileUtils;
import app.playback.ui.PhotoBackClickListener;

import com.bumptech.glide.Glide;
import com.chewei.hicam.R;
import com.taldeza.dv.app.DashCamApp;
import com.draggable.library.core.photoview.PhotoView;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.CacheImageLoader;
import com.selnelor.cameralib.utils.StorageUtils;

import java.io.File;
import java.util.List;

import logging.Logger2;

public class PhotoActivity extends BaseActivity {
    public PhotoView photoView;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Starts at -1 and is replaced in onCreate by the CurIndex extra, which defaults to 0 when the
     * extra is absent.
     */
    public int curIndex = -1;
    public String fileHttpPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        boolean isChecked = getIntent().getBooleanExtra("", false);
        // remoteMode becomes the negation of the boolean extra, so a launch without that extra
        // sets it to true.
        DashCamApp.remoteMode = !isChecked;

        ((TextView) findViewById(R.id.title_content)).setText(R.string.photo);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new PhotoBackClickListener(this));

        List<FileItem> fileItems = StorageUtils.fileItems;

        // 获取当前索引
        Intent intent = getIntent();
        // CurIndex must be a valid position in StorageUtils.fileItems, because List.get throws
        // IndexOutOfBoundsException otherwise, both here and again when the local path is read.
        curIndex = intent.getIntExtra("CurIndex", 0);
        fileHttpPath = fileItems.get(curIndex).getFileHttpPath();

        this.progressBar = (ProgressBar) findViewById(R.id.ibPBarProgress);
        this.progressText = (TextView) findViewById(R.id.ibprogress);
        this.photoView = (PhotoView) findViewById(R.id.photo_view);

        // The thumbnail cache is keyed by the file name taken from the HTTP path, and the next log
        // line records whether the lookup returned null.
        String cacheKey = StorageUtils.helper.getProtocol().getFileNameFromPath(fileHttpPath);
        Logger2.info("PhotoActivity", "缩略图缓存 取 key " + cacheKey + " path " + fileHttpPath);
        // 获取缓存
        Bitmap cache = CacheImageLoader.decodeCachedBitmap(cacheKey);
        Logger2.info("PhotoActivity", n_2.c("缩略图缓存 取 key ", cacheKey, " 结果 ").append(cache == null).toString());
        photoView.setImageBitmap(cache);

        // 下载照片
        String localFile = fileItems.get(curIndex).getFileLocalPath();
        // 照片是否存在
        if (y0_2.k(localFile)) {
            Logger2.info("PhotoActivity", "本地文件已经存在 " + localFile);
            Glide.with(getApplicationContext()).load(localFile).into(photoView);
        } else {
            m_2.g(StringBuilderUtil.c("本地文件不存在 开始下载..."), this.fileHttpPath, "PhotoActivity");

            // The saved file keeps the name from the HTTP path but goes in the directory of the
            // item's local path. That directory is created first so the download has somewhere to
            // write.
            String saveFileName = com.selnelor.cameralib.utils.FileUtils.getFileNameFromPath(fileHttpPath);
            String saveFilDirectoryPath = com.selnelor.cameralib.utils.FileUtils.getDirectoryFromPath(localFile);
            File file = new File(saveFilDirectoryPath);
            if (!file.exists()) {
                //如果文件夹不存在，则创建新的的文件夹
                file.mkdirs();
            }

            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // Every view change in these callbacks is wrapped in runOnUiThread, since Android
            // views may only be changed on the UI thread.
            FileUtils.downloadFile(fileHttpPath, saveFilDirectoryPath, saveFileName, new FileCallback() {
                @Override
                public void onMessage(String path) {
                    StringBuilderUtil.log("下载完成 ", path, "PhotoActivity");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(path).into(photoView);
                        }
                    });
                }

                @Override
                public void onProgress(float total, float progress) {
                    Logger2.info("PhotoActivity", "下载进度 " + progress);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is truncated to an int for both the bar and the label, so
                            // 42.7 shows as 42.
                            progressBar.setProgress((int) progress);
                            progressText.setText(StringBuilderUtil.c("").append((int) progress).toString());
                        }
                    });
                }

                @Override
                public void onResult(int code, String message) {
                    // onResult is handled as a failure: the progress views are hidden, and the
                    // thumbnail set earlier stays on screen.
                    StringBuilderUtil.log("下载失败 ", message, "PhotoActivity");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            progressText.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    public void onRefresh() {
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, and only when the array is non-empty.
        if (grantResults.length > 0) {
            int returnCode = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
