/*
 * Shows camera files one at a time, full screen, from a list that StorageUtils.fileItems supplies,
 * and lets the user page through them, download, share, delete or play them. Three bitmap slots
 * (previous, current, next) and the parallel bitmapLoaded and decodeSuccess arrays move together
 * whenever pageHandler pages or navigationHandler removes an entry. pageHandler message 3 fills a
 * missing neighbour slot and may start a background download of the current file, which reports
 * through progressHandler; progressHandler then decodes the file again into the current slot. A
 * delete runs onActivityResult, then deleteHandler, then navigationHandler, and the removed paths
 * go back to the caller through prepareResult. MessageReceiver closes or redirects the screen when
 * the device broadcasts certain state changes.
 */
package com.taldeza.dv.activitys.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.y0_2;

import app.support.AppHelper;

import app.activate.DownloadHelper;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.draggable.library.core.photoview.PhotoView;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.SwitchImageView;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import app.album.AlbumListenerHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import sync.SyncMessage;

import filemanager.ContextHolder;

import share.ShareHelper;

import logging.Logger2;

/**
 * Its state is public and is read by the Handlers below, by one download thread and by the UI
 * callbacks, so onCreate must have filled filePaths, fileItems and the views before any handler
 * message is processed.
 */
public class PhotoActivity extends Activity {
    /**
     * Guards the show and dismiss decisions for toolbarWindow so that they are made under one
     * monitor.
     */
    public final Object lock = new Object();
    public TextView titleText;
    public SwitchImageView switchImageView;
    /**
     * currentBitmap, nextBitmap and previousBitmap match slots 1, 2 and 0 of bitmapLoaded and
     * decodeSuccess; lastBitmap only holds a replaced current bitmap until it can be recycled.
     */
    public Bitmap currentBitmap = null;
    public Bitmap lastBitmap = null;
    public Bitmap nextBitmap = null;
    /**
     * Set by decodeBitmap to true when a slot's path is not an image file, which is the case in
     * which the play button is shown.
     */
    public boolean[] bitmapLoaded = new boolean[3];
    public Bitmap previousBitmap = null;
    public ImageView playVideoButton = null;
    public View backLayout = null;
    public PhotoView photoView;
    public ArrayList<String> filePaths = null;
    public ArrayList<FileItem> fileItems = null;
    /**
     * Index into filePaths of the file on screen; -1 means nothing is left to show.
     */
    public int curIndex = -1;
    /**
     * Count of entries in filePaths; it is decremented together with each removal in
     * navigationHandler.
     */
    public int pathCount = -1;
    /**
     * Becomes true once anything is deleted, which makes prepareResult report the deleted paths.
     */
    public boolean editFile = false;
    /**
     * Paths removed from filePaths; stays null until deleteHandler creates it, and
     * navigationHandler does nothing while it is null.
     */
    public ArrayList<String> deletedFiles = null;
    /**
     * True while a full-size download runs; it blocks paging, and clearing it stops the download
     * loop after its current chunk.
     */
    public boolean loading = false;
    public PopupWindow menuWindow;
    public PopupWindow toolbarWindow;
    public LinearLayout fileInfoButton;
    public LinearLayout deleteButton;
    public LinearLayout downloadButton;
    public LinearLayout shareButton;
    public LinearLayout transcodeButton;
    public LinearLayout clipShareButton;
    public LinearLayout saveButton;
    /**
     * Per slot, true once decodeBitmap considers the slot's picture final; when decodeSuccess[1]
     * is true, pageHandler message 3 skips the download.
     */
    public boolean[] decodeSuccess = new boolean[3];
    public AlbumListenerHolder wifiReceiver;
    public View topView;
    public ImageView settingIcon;
    public LinearLayout settingLayout;
    public TextView progressText;
    public ProgressBar progressBar;
    public String ssid;
    public DisplayMetrics displayMetrics;
    public DownloadHelper downloader = new DownloadHelper();
    public ContextHolder fileDeleter = new ContextHolder();
    public MessageReceiver messageReceiver;
    public String nextUri;
    public String previousUri;
    /**
     * Offsets used to place menuWindow below topView, recomputed from the display metrics in
     * onCreate and onConfigurationChanged.
     */
    public int popupYOffset = 0;
    public int popupXOffset = 0;
    /**
     * Decided only by the first item: an empty HTTP path means the whole list is treated as local
     * files.
     */
    public boolean isLocalFile = false;
    public String currentUri;
    /**
     * Runs after the user confirms a delete. It removes the local copy and advances at once, or
     * passes the item to fileDeleter and waits for its result in onActivityResult.
     */
    public Handler deleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            Logger2.d("PhotoActivity", "删除 DeleteHandle");
            // fileItems is indexed with the same curIndex as filePaths.
            FileItem fileItem = fileItems.get(curIndex);
            if (fileItem == null) {
                Logger2.error("PhotoActivity", "删除失败 fileItem == null");
                return;
            }

            if (deletedFiles == null) {
                deletedFiles = new ArrayList<String>();
                if (deletedFiles == null) {
                    Logger2.error("PhotoActivity", "删除 strFileList == null ");
                    return;
                }
            }
            // For an existing item, the local copy is deleted and the list is advanced at once.
            // Otherwise the item is handed to fileDeleter, and a dlgType 4 result with
            // bDeleteSuccess advances the list.
            if (fileItem.exists()) {

                if (!TextUtils.isEmpty(fileItem.getFileLocalPath())) {
                    File file = new File(fileItem.getFileLocalPath());
                    if (file.delete()) {
                        Logger2.d("PhotoActivity", "删除成功 " + file.getAbsolutePath());
                    } else {
                        Logger2.error("PhotoActivity", "删除失败 " + file.getAbsolutePath());
                    }
                }
                editFile = true;
                navigationHandler.sendEmptyMessage(0);
            } else {
                Logger2.error("PhotoActivity", "删除失败，文件不存在");
                ArrayList<FileItem> list = new ArrayList<FileItem>();
                list.add(fileItem);
                fileDeleter.deleteFiles(list, null, PhotoActivity.this);
            }

        }
    };
    /**
     * Removes the current entry after a delete and shows the entry that now sits at curIndex, or
     * closes the screen when the list is empty.
     */
    public Handler navigationHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Without a deletedFiles list there is nowhere to record the removal, so nothing is
            // changed.
            if (deletedFiles == null) {
                return;
            }

            Logger2.d("PhotoActivity", filePaths.get(curIndex));
            deletedFiles.add(filePaths.get(curIndex));
            // Removing index curIndex moves every later entry down by one, so curIndex now names
            // the former next entry.
            filePaths.remove(curIndex);
            pathCount--;
            // Example: with 3 entries and curIndex 2, the removal leaves pathCount 2; 2 > 1, so
            // curIndex wraps to 0. With 1 entry it drops to 0 and curIndex becomes -1.
            if (curIndex > pathCount - 1) {
                if (pathCount > 0) {
                    curIndex = 0;
                } else {
                    curIndex = -1;
                }
                y0_2.j(new StringBuilder("CurFileIndex="), curIndex, "PhotoActivity");
            }
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
            editFile = true;


            if (curIndex >= 0) {
                // The entry now at curIndex was the next neighbour in both cases, including the
                // wrap to 0, so the decoded next slot is reused and only a new next is decoded.
                currentBitmap = nextBitmap;
                currentUri = nextUri;
                bitmapLoaded[1] = bitmapLoaded[2];
                decodeSuccess[1] = decodeSuccess[2];
                nextBitmap = decodeBitmap(getNextUri(), 2,
                        getNextThumbPath());
                nextUri = getNextUri();
                if (currentBitmap != null) {
                    switchImageView.setBitmaps(currentBitmap,
                            nextBitmap, previousBitmap,
                            bitmapLoaded[1], true);
                }
            } else {
                // With no files left the result is set first, so the caller receives the deleted
                // paths when the activity finishes.
                prepareResult();
                finish();
            }
            ToastHelper.showShort(PhotoActivity.this, R.string.delete_finish2);
        }
    };
    /**
     * Message 1 pages back, message 2 pages forward, and message 3 loads missing neighbours and
     * the full current file; switchImageView is given this handler in onCreate.
     */
    public Handler pageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Paging is refused while a download runs, because the download thread and
                    // progressHandler use curIndex when they finish.
                    if (loading || pathCount == 1) {
                        return;
                    }
                    curIndex--;
                    y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
                    // Paging back from index 0 wraps to the last entry, for example to 4 in a list
                    // of 5.
                    if (curIndex < 0) {
                        curIndex = pathCount - 1;
                        y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
                    }
                    // The old next bitmap is dropped from the window, so it is recycled; current
                    // moves into the next slot and previous into current.
                    if (nextBitmap != null) {
                        nextBitmap.recycle();
                    }

                    nextBitmap = currentBitmap;
                    nextUri = currentUri;
                    bitmapLoaded[2] = bitmapLoaded[1];
                    decodeSuccess[2] = decodeSuccess[1];

                    currentBitmap = previousBitmap;
                    currentUri = previousUri;
                    bitmapLoaded[1] = bitmapLoaded[0];
                    decodeSuccess[1] = decodeSuccess[0];

                    // The new previous slot stays empty until a later message 3 decodes it.
                    previousBitmap = null;
                    previousUri = null;

                    switchImageView.setBitmaps(currentBitmap,
                            nextBitmap, previousBitmap,
                            bitmapLoaded[1], true);
                    updateTitle(curIndex);
                    break;
                }
                // The same window shift in the other direction: previous is recycled, current
                // becomes previous, next becomes current, and next is left empty.
                case 2: {
                    if (loading || pathCount == 1) {
                        return;
                    }
                    curIndex++;
                    y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
                    if (curIndex > pathCount - 1) {
                        curIndex = 0;
                        y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
                    }
                    // Recycling is safe here only because previousBitmap is reassigned on the
                    // following line.
                    if (previousBitmap != null) {
                        previousBitmap.recycle();
                    }

                    previousBitmap = currentBitmap;
                    previousUri = currentUri;
                    bitmapLoaded[0] = bitmapLoaded[1];
                    decodeSuccess[0] = decodeSuccess[1];

                    currentBitmap = nextBitmap;
                    currentUri = nextUri;
                    bitmapLoaded[1] = bitmapLoaded[2];
                    decodeSuccess[1] = decodeSuccess[2];

                    // An empty next slot is what makes the next message 3 decode it.
                    nextBitmap = null;
                    nextUri = null;

                    switchImageView.setBitmaps(currentBitmap,
                            nextBitmap, previousBitmap, bitmapLoaded[1],
                            true);
                    updateTitle(curIndex);
                    break;
                }
                // Fills at most one missing neighbour per message, previous first, then next, and
                // after that decides whether to download the full current file.
                case 3:
                    Logger2.d("PhotoActivity", "Pagehandler HiDefine.DOWNLOAD");
                    // Example: right after paging forward, previousBitmap is set and nextBitmap is
                    // null, so only the next neighbour is decoded this time.
                    if (previousBitmap == null) {
                        previousBitmap = decodeBitmap(getPreviousUri(), 0, getPreviousThumbPath());
                        previousUri = getPreviousUri();
                        if (previousBitmap != null) {
                            switchImageView.backBitmap = previousBitmap;
                            switchImageView.refreshBackBitmap();
                            Logger2.d("SwitchImageView", "backBitmap.viewWidth = " + previousBitmap.getWidth()
                                    + "backBitmap.getHeight = " + previousBitmap.getHeight());
                        }
                    } else if (nextBitmap == null) {
                        nextBitmap = decodeBitmap(getNextUri(), 2, getNextThumbPath());
                        nextUri = getNextUri();
                        if (nextBitmap != null) {
                            switchImageView.nextBitmap = nextBitmap;
                            switchImageView.refreshNextBitmap();
                            Logger2.d("SwitchImageView", "nextBitmap.viewWidth = " + nextBitmap.getWidth()
                                    + "nextBitmap.getHeight = " + nextBitmap.getHeight());
                        }
                    }

                    // A current picture that is already final needs no download, so loading is
                    // marked as finished on the view.
                    if (decodeSuccess[1]) {
                        Logger2.d("PhotoActivity", " bDecodeSuccess[1] " + decodeSuccess[1]);
                        switchImageView.loadFinished = true;
                        return;
                    }
                    // Guards against an empty or shrunken list before the thread reads
                    // filePaths.get(curIndex).
                    if (curIndex == -1 || filePaths == null || curIndex >= pathCount) {
                        y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
                        return;
                    }

                    // Set before the thread starts so that no second message 3 or paging request
                    // can begin while the file is fetched.
                    loading = true;
                    new Thread() {
                        public void run() {
                            String tmpPath;
                            tmpPath = filePaths.get(curIndex);
                            // For a non-image entry, the item's thumbnail URL is downloaded
                            // instead of the file itself.
                            if (!StorageUtils.helper.getProtocol().isImageFile(tmpPath)) {
                                tmpPath = fileItems.get(curIndex).getThmPath();
                            }

                            Logger2.d("PhotoActivity", " downLoadImg " + tmpPath);
                            // The file is written to a ".tmp" name next to the cache path and
                            // renamed only after the transfer ends, so decodeBitmap never reads a
                            // partly written file under the final name.
                            String fileLocalPath = resolveLocalPath(tmpPath);
                            if (fileLocalPath != null) {
                                String tmpFilePath = fileLocalPath + ".tmp";

                                HttpURLConnection urlConnection = null;
                                BufferedInputStream in = null;
                                File tmp = null;
                                BufferedOutputStream out = null;
                                int total = 0;
                                int fileLength = 0;
                                // Message 1 shows the progress views, 2 carries a percentage in
                                // arg1, and 3 reports the end, whether or not the transfer
                                // succeeded.
                                Message msg = progressHandler.obtainMessage();
                                msg.what = 1;
                                progressHandler.sendMessage(msg);
                                try {
                                    URL url = new URL(tmpPath);
                                    urlConnection = (HttpURLConnection) url.openConnection();
                                    // A connection must open within 15 seconds, and each read must
                                    // return within 16 seconds, or the exception ends the
                                    // transfer.
                                    urlConnection.setConnectTimeout(15000);
                                    urlConnection.setReadTimeout(16000);
                                    urlConnection.setDoInput(true);
                                    urlConnection.setDoOutput(false);
                                    in = new BufferedInputStream(urlConnection.getInputStream());
                                    tmp = new File(tmpFilePath);
                                    out = new BufferedOutputStream(new FileOutputStream(tmp));
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    fileLength = urlConnection.getContentLength();
                                    // Each 1 KB chunk is flushed and then reported, so progress
                                    // updates follow the bytes actually written.
                                    while ((len = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, len);
                                        out.flush();
                                        total += len;
                                        msg = progressHandler.obtainMessage();
                                        msg.what = 2;
                                        // Example: 51200 bytes read of a Content-Length of 102400
                                        // gives 0.5 * 100 = 50, shown as "50%".
                                        msg.arg1 = (int) ((total * 1f / fileLength) * 100);
                                        progressHandler.sendMessage(msg);
                                        // cancelDownload clears loading from the UI thread; the
                                        // loop notices after the current chunk, and the byte count
                                        // then no longer matches the length, so the temp file is
                                        // deleted.
                                        if (!loading) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (in != null) {
                                            in.close();
                                        }
                                        if (out != null) {
                                            out.close();
                                        }
                                        if (urlConnection != null) {
                                            urlConnection.disconnect();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Message 3 is sent after the temp file has been handled, even if
                                // the transfer failed, so progressHandler always clears loading
                                // and hides the progress views.
                                msg = progressHandler.obtainMessage();
                                msg.what = 3;
                                if (tmp != null) {
                                    // A transfer whose byte count differs from a known Content-Length
                                    // is thrown away. A full transfer is renamed to the cache
                                    // path, and the delete that follows acts on the temp name that
                                    // has already been moved.
                                    if ((fileLength >= 0 && total != fileLength) || tmp.renameTo(new File(resolveLocalPath(tmpPath)))) {
                                        tmp.delete();
                                    } else {
                                        Logger2.d("PhotoActivity", tmp.getAbsolutePath() + " renameTo failed");
                                    }
                                }
                                progressHandler.sendMessage(msg);
                            }
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps a remote path to a file under the app's external cache directory, in a subfolder named
     * after ssid. It returns null for an empty input or when StorageUtils.storageDir is null.
     */
    public final String resolveLocalPath(String url) {
        String fileLocalPath = null;
        if (!TextUtils.isEmpty(url)) {
            // When y0_2.k accepts the input, it is returned unchanged as the local path.
            if (y0_2.k(url)) {
                fileLocalPath = url;
            } else {
                String fileName = StorageUtils.helper.getProtocol().getFileNameFromPath(url);

                // Only the null check on StorageUtils.storageDir decides this branch; the path
                // itself is built from getExternalCacheDir().
                if (StorageUtils.storageDir != null) {
                    String imageDir = getExternalCacheDir().getAbsolutePath();
                    Logger2.d("PhotoActivity", " imageDir " + imageDir);
                    File fileDir = new File(imageDir + File.separator + ssid);
                    if (!fileDir.exists()) {
                        if (!fileDir.mkdirs()) {
                            Logger2.d("PhotoActivity", fileDir.getAbsolutePath() + " mkdirs() failed");
                        }
                    }
                    // Example: with cache dir "/cache", ssid "CAM" and file name "a.jpg", the
                    // result is "/cache/CAM/a.jpg"; the folder is created first if it is missing.
                    fileLocalPath = imageDir + File.separator + ssid + File.separator + fileName;
                }
            }
        }
        return fileLocalPath;
    }

    /**
     * Runs on the main thread with the download thread's progress: 1 shows the bar, 2 updates the
     * text, and 3 hides them and decodes the current file again from its cached copy.
     */
    public Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    progressText.setText(msg.arg1 + "%");
                    break;
                case 3:
                    progressText.setText("");
                    progressText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The play button is shown again only for a non-image current entry.
                    if (bitmapLoaded[1]) {
                        playVideoButton.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                    // The replaced current bitmap is kept in lastBitmap and recycled at the next
                    // completion or in onDestroy, not at once.
                    if (lastBitmap != null) {
                        lastBitmap.recycle();
                    }
                    lastBitmap = currentBitmap;
                    // After a delete has emptied the list, curIndex is -1 and there is nothing to
                    // decode again.
                    if (curIndex != -1) {
                        currentUri = filePaths.get(curIndex);
                        currentBitmap = decodeBitmap(
                                filePaths.get(curIndex), 1,
                                fileItems.get(curIndex).getThmPath());

                        if (currentBitmap != null) {
                            switchImageView.currentBitmap = currentBitmap;
                            // Gives switchImageView the new current picture, sets its drawState to
                            // 7 and asks it to redraw.
                            switchImageView.drawState = 7;
                            switchImageView.invalidate();
                        } else {
                            switchImageView.loadFinished = true;
                        }
                        // photoView gets the same bitmap, which is null when decoding failed.
                        photoView.setImageBitmap(currentBitmap);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the top bar under topView if it is hidden, and asks switchImageView to hide it after
     * 10 seconds by posting its hideToolbarRunnable on its timerHandler with a counter reset.
     */
    public final void showToolbar() {
        try {
            synchronized (lock) {
                Logger2.d("PhotoActivity", " title123 toolbarWindow.isShowing() " + toolbarWindow.isShowing());
                if (!toolbarWindow.isShowing()) {
                    topView.setVisibility(View.VISIBLE);
                    toolbarWindow.showAsDropDown(topView);
                    // The counter is reset before the delayed hide is posted, so the hide delay
                    // starts again from zero.
                    switchImageView.hideCounter = 0;
                    switchImageView.timerHandler.postDelayed(switchImageView.hideToolbarRunnable, 10000L);
                }
            }
        } catch (Exception e) {
            Logger2.d("PhotoActivity", " title123 Exception " + e);
            e.printStackTrace();
        }
    }

    /**
     * Message 1 toggles the toolbar, message 3 hides it only while the menu is closed, and message
     * 2 is ignored.
     */
    public Handler toolbarHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // showToolbar takes lock again from inside this block; Java monitors are
                    // reentrant, so the same thread does not block itself.
                    synchronized (lock) {
                        Logger2.d("PhotoActivity", " title123 toolbarWindow.isShowing() " + toolbarWindow.isShowing());
                        if (toolbarWindow.isShowing()) {
                            topView.setVisibility(View.INVISIBLE);
                            toolbarWindow.dismiss();
                            switchImageView.cancelHideTimer();
                        } else {
                            showToolbar();
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Keeps the toolbar up while menuWindow is open, because the menu is anchored
                    // under topView.
                    synchronized (lock) {
                        if (toolbarWindow.isShowing() && !menuWindow.isShowing()) {
                            topView.setVisibility(View.INVISIBLE);
                            toolbarWindow.dismiss();
                            switchImageView.cancelHideTimer();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posted with a delay by onRestoreInstanceState so that the toolbar comes back after a
     * restore.
     */
    public Runnable showToolbarTask = new Runnable() {
        public void run() {
            showToolbar();
        }
    };
    /**
     * Shows the menu again after a restore, at the offsets computed in onCreate.
     */
    public Runnable showMenuTask = new Runnable() {
        public void run() {
            menuWindow.showAsDropDown(topView, popupXOffset,
                    popupYOffset);
        }
    };

    /**
     * Redraws the three slots and moves an open menu to offsets recomputed for the new screen
     * width.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Logger2.d("PhotoActivity", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        switchImageView.setBitmaps(currentBitmap,
                nextBitmap, previousBitmap, bitmapLoaded[1], false);
        // Example: at density 2.0 and width 1080 px, the Y offset is 80 and the X offset is 1080 -
        // 226 = 854.
        popupYOffset = (int) (40 * displayMetrics.density);
        popupXOffset = displayMetrics.widthPixels - (int) (113 * displayMetrics.density);
        // A menu that is showing keeps its old position, so it is dismissed and shown again at the
        // new offsets.
        if (menuWindow.isShowing()) {
            menuWindow.dismiss();
            menuWindow.showAsDropDown(topView, popupXOffset,
                    popupYOffset);
        }
    }

    /**
     * Builds filePaths from StorageUtils.fileItems, creates the views and the two popups, decodes
     * the three starting slots and wires the buttons. The intent must carry "CurIndex", "PathNum"
     * and "wifiSSID".
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without a shared list there is nothing to show, so the activity finishes before any view
        // is set up.
        fileItems = StorageUtils.fileItems;
        if (fileItems == null) {
            finish();
            Logger2.d("PhotoActivity", "mAllURIs == null");
            return;
        }
        // Only item 0 is looked at; fileItems must not be empty here, or get(0) throws.
        if (TextUtils.isEmpty(fileItems.get(0).getFileHttpPath())) {
            isLocalFile = true;
        }
        filePaths = new ArrayList<String>();
        // A local item uses its file if it exists, otherwise its transcoded copy; an item with
        // neither is left out of filePaths.
        for (FileItem fileItem : fileItems) {
            if (isLocalFile) {
                if (new File(fileItem.getFileLocalPath()).exists()) {
                    filePaths.add(fileItem.getFileLocalPath());
                } else if (new File(fileItem.getTranscodePath()).exists()) {
                    filePaths.add(fileItem.getTranscodePath());
                }
            } else {
                filePaths.add(fileItem.getFileHttpPath());
            }
        }

        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.image_lookover);

        switchImageView = (SwitchImageView) findViewById(R.id.switch_image_view);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        playVideoButton = (ImageView) findViewById(R.id.playVideo);
        progressText = (TextView) findViewById(R.id.ibprogress);
        progressBar = (ProgressBar) findViewById(R.id.ibPBarProgress);
        switchImageView.setPlayBtn(playVideoButton);
        View menuView = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0));
        View topBar = View.inflate(getApplicationContext(), R.layout.title_layout, null);
        displayMetrics = getResources().getDisplayMetrics();
        // The toolbar popup is full width and 45 dp high, for example 90 px at density 2.0, and it
        // is not focusable.
        toolbarWindow = new PopupWindow(topBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * displayMetrics.density), false);
        toolbarWindow.setBackgroundDrawable(new ColorDrawable(0));
        backLayout = topBar.findViewById(R.id.backLayout);
        settingIcon = topBar.findViewById(R.id.ibsetting);
        settingLayout = topBar.findViewById(R.id.layout_ibsetting);
        settingIcon.setImageResource(R.drawable.menu_icon_more);
        titleText = topBar.findViewById(R.id.title_content);

        topView = findViewById(R.id.topView);
        popupYOffset = (int) (40 * displayMetrics.density);
        popupXOffset = displayMetrics.widthPixels - (int) (113 * displayMetrics.density);
        downloadButton = (LinearLayout) menuView.findViewById(R.id.ibdownload);
        shareButton = (LinearLayout) menuView.findViewById(R.id.ibshare);
        deleteButton = (LinearLayout) menuView.findViewById(R.id.ibdelete);
        fileInfoButton = (LinearLayout) menuView.findViewById(R.id.ibfileInfo);
        transcodeButton = (LinearLayout) menuView.findViewById(R.id.ibTranscode);
        clipShareButton = (LinearLayout) menuView.findViewById(R.id.ibClipShare);
        saveButton = (LinearLayout) menuView.findViewById(R.id.ibSave);
        // Transcode, clip-share and save entries are hidden in every case on this screen.
        transcodeButton.setVisibility(View.GONE);
        clipShareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        Intent intent = getIntent();
        // curIndex and pathCount must be set before updateTitle and the neighbour lookups, which
        // index filePaths with them.
        curIndex = intent.getIntExtra("CurIndex", 0);
        pathCount = intent.getIntExtra("PathNum", 0);
        ssid = getIntent().getStringExtra("wifiSSID");
        updateTitle(curIndex);
        Intent intent2 = getIntent();
        curIndex = intent2.getIntExtra("CurIndex", 0);
        pathCount = intent2.getIntExtra("PathNum", 0);
        ssid = getIntent().getStringExtra("wifiSSID");
        // The neighbours are decoded before the current file, and each decodeBitmap call writes
        // its own slot of bitmapLoaded and decodeSuccess.
        nextBitmap = decodeBitmap(getNextUri(), 2,
                getNextThumbPath());
        nextUri = getNextUri();
        previousBitmap = decodeBitmap(getPreviousUri(), 0,
                getPreviousThumbPath());
        previousUri = getPreviousUri();

        // currentUri is what progressHandler, the play button and onResume use to know which file
        // is on screen.
        currentUri = filePaths.get(curIndex);
        currentBitmap = decodeBitmap(filePaths.get(curIndex), 1,
                fileItems.get(curIndex).getThmPath());
        // The overflow menu button is shown only for paths that do not start with "http".
        if (!currentUri.startsWith("http")) {
            settingLayout.setVisibility(View.VISIBLE);
        }
        switchImageView.setBitmaps(currentBitmap,
                nextBitmap, previousBitmap, bitmapLoaded[1], false);
        // switchImageView gets these handlers to send paging and toolbar messages.
        switchImageView.pageHandler = pageHandler;
        switchImageView.toolbarHandler = toolbarHandler;
        // Local files can be shared but not downloaded; remote files can be downloaded but not
        // shared.
        if (curIndex != -1) {
            if (isLocalFile) {
                downloadButton.setVisibility(View.GONE);
                if (wifiReceiver != null) {
                    wifiReceiver.release();
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
        fileInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.dismiss();
                AppHelper.showFileInfo(PhotoActivity.this, filePaths.get(curIndex));
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.dismiss();
                // Only asks fileDeleter for confirmation; the actual delete starts when its answer
                // arrives in onActivityResult as dlgType 3.
                fileDeleter.confirmDelete(PhotoActivity.this);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<FileItem> selectList = new ArrayList<FileItem>();
                selectList.add(fileItems.get(curIndex));
                // Downloads just the item on screen, with ssid passed along to downloader.
                downloader.prepareDownload(selectList, ssid, PhotoActivity.this);
                menuWindow.dismiss();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Wi-Fi receiver is released and unregistered before sharing, so onStop later
                // finds it null and skips it.
                if (wifiReceiver != null) {
                    wifiReceiver.release();
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
                ArrayList<String> selectList = new ArrayList<String>();
                selectList.add(filePaths.get(curIndex));
                ShareHelper.shareFiles(PhotoActivity.this, selectList);
                menuWindow.dismiss();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first press cancels a running download; only a press with nothing loading
                // sets the result and closes the screen.
                if (!cancelDownload()) {
                    prepareResult();
                    finish();
                }
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow.showAsDropDown(topView, popupXOffset,
                        popupYOffset);
            }
        });
        playVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                ArrayList<FileItem> videoItems = new ArrayList<FileItem>();
                String suffix;
                for (int i = 0; i < filePaths.size(); i++) {
                    suffix = filePaths.get(i);
                    // Only uppercase ".LRV" and ".MP4" paths are collected, and filePaths index i
                    // is paired with fileItems index i.
                    if (suffix.endsWith(".LRV") || suffix.endsWith(".MP4")) {
                        list.add(suffix);
                        videoItems.add(fileItems.get(i));
                    }
                }
                // The player reads its list from StorageUtils.fileItemsCache.
                StorageUtils.fileItemsCache = videoItems;
                Logger2.d("PhotoActivity", "All URI num = " + list.size());
                Logger2.d("PhotoActivity", "Current URI = " + currentUri);
                Logger2.d("PhotoActivity", "current URI index = " + list.indexOf(currentUri));
                Intent intent = new Intent(PhotoActivity.this, BackPlayIjkActivity.class);
                // The start index is the position of currentUri among the videos, or -1 when the
                // current file is not in that list.
                intent.putExtra("start", list.indexOf(currentUri));
                intent.putStringArrayListExtra("list", list);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles the results of the delete flow and of the download option dialog, all keyed by the
     * "dlgType" extra. Results without data or extras are logged and ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.d("PhotoActivity", "删除 onActivityResult");
        if (data == null) {
            Logger2.error("PhotoActivity", "删除 data == null");
            return;
        }
        Bundle mars = data.getExtras();
        if (mars == null) {
            Logger2.error("PhotoActivity", "删除 MarsBuddle == null");
            return;
        }
        // 3 is a delete confirmation, 4 is the result of a remote delete by fileDeleter, and 5 is
        // the option chosen for a download; other types are ignored.
        switch (mars.getInt("dlgType")) {
            case 3: {
                boolean bConfirm = mars.getBoolean("oprateType", false);
                Logger2.d("PhotoActivity", "删除 processDeleteConfirm " + bConfirm);
                // A confirmed delete is posted to deleteHandler, not run here, so it runs in its
                // own main-thread message.
                if (bConfirm) {
                    Message message = deleteHandler.obtainMessage();
                    deleteHandler.sendMessage(message);
                } else {
                    Logger2.error("PhotoActivity", "删除 bConfirm " + bConfirm);
                }
                break;
            }
            // Only a successful remote delete advances the list; a failure leaves everything in
            // place and shows a toast.
            case 4: {
                boolean bDeleteSuccess = mars.getBoolean("bDeleteSuccess");
                if (!bDeleteSuccess) {
                    ToastHelper.showShort(PhotoActivity.this, R.string.delete_finish_failed);
                } else {
                    navigationHandler.sendMessage(navigationHandler.obtainMessage());
                }
                break;
            }
            // The "Option" value is passed on to downloader together with ssid.
            case 5: {
                int sd = mars.getInt("Option");
                downloader.launchProcessDialog(PhotoActivity.this, ssid, sd);
                break;
            }
        }
    }

    /**
     * Key code 4 is Android's Back key and 82 is the Menu key; both fall through to the default
     * handling unless the download cancel consumes Back.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first cancels a running download and consumes the key; otherwise the result is
            // set and super.onKeyDown finishes the activity.
            case 4: {
                if (cancelDownload()) {
                    return true;
                } else {
                    prepareResult();
                    break;
                }
            }
            // The menu opens only while the toolbar it hangs from is showing.
            case 82: {
                if (toolbarWindow.isShowing()) {
                    menuWindow.showAsDropDown(topView, popupXOffset,
                            popupYOffset);
                }
                break;
            }
        }
        // The Menu key still goes to the default handling after the popup is shown.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the list state written by onSaveInstanceState, decodes the three slots again and
     * brings the popups back 10 seconds later. The view fields used here come from onCreate, which
     * runs first.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        ssid = savedInstanceState.getString("SSID");
        editFile = savedInstanceState.getBoolean("bEditFile");
        curIndex = savedInstanceState.getInt("CurFileIndex");
        y0_2.j(new StringBuilder("CurFileIndex = "), curIndex, "PhotoActivity");
        if (editFile) {
            deletedFiles = savedInstanceState.getStringArrayList("strFileList");
        }

        // fileItems is still the list that onCreate took from StorageUtils.fileItems.
        filePaths = savedInstanceState.getStringArrayList("strpathList");

        pathCount = savedInstanceState.getInt("nPathListlen");
        boolean menuIsShowing = savedInstanceState
                .getBoolean("menuIsShowing");
        boolean toolbarIsShowing = savedInstanceState
                .getBoolean("toorbarIsShowing");

        // Neighbours are decoded before currentUri is set again, and each call fills its own slot.
        nextBitmap = decodeBitmap(getNextUri(), 2,
                getNextThumbPath());
        nextUri = getNextUri();
        previousBitmap = decodeBitmap(getPreviousUri(), 0,
                getPreviousThumbPath());
        previousUri = getPreviousUri();

        currentBitmap = decodeBitmap(filePaths.get(curIndex), 1,
                fileItems.get(curIndex).getThmPath());
        if (!(currentUri = filePaths.get(curIndex)).startsWith("http")
                && !StorageUtils.helper.ip.equals("192.168.0.1")) {
            settingLayout.setVisibility(View.VISIBLE);
        }

        switchImageView.setBitmaps(currentBitmap,
                nextBitmap, previousBitmap, bitmapLoaded[1], false);
        if (curIndex != -1) {
            if (isLocalFile) {
                downloadButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }

        // The menu is shown again only if the toolbar was also showing, and both wait 10 seconds.
        if (toolbarIsShowing) {
            Handler handler = new Handler();
            handler.postDelayed(showToolbarTask, 10000);
            if (menuIsShowing) {
                handler.postDelayed(showMenuTask, 10000);
            }
        }
        // After the checks above, the overflow button is visible whatever they decided.
        settingLayout.setVisibility(View.VISIBLE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppHelper.writeLogFile("PhotoActivity", "进入查看照片界面 " + currentUri, "logUrl.txt");
        // Sends message 1 after 100 ms, which toggles the toolbar; after a fresh start it is
        // hidden, so this shows it.
        toolbarHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Returns the entry after curIndex, wrapping from the last entry to 0; with one or no entries
     * there is no neighbour and the result is null.
     */
    public final String getNextUri() {
        if (pathCount <= 1) {
            return null;
        }
        return curIndex >= pathCount - 1 ? filePaths.get(0)
                : filePaths.get(curIndex + 1);
    }

    /**
     * Returns the entry before curIndex, wrapping from 0 to the last entry; example: with 5
     * entries and curIndex 0 it returns entry 4.
     */
    public final String getPreviousUri() {
        if (pathCount <= 1) {
            return null;
        }
        return curIndex == 0 ? filePaths.get(pathCount - 1)
                : filePaths.get(curIndex - 1);
    }

    /**
     * Returns the same path that getNextUri returns and logs it; decodeBitmap uses it as the
     * fallback path for slot 2.
     */
    public final String getNextThumbPath() {
        String strTHMIamge = null;
        if (pathCount <= 1) {
            return null;
        }
        strTHMIamge = curIndex >= pathCount - 1 ? filePaths.get(0)
                : filePaths.get(curIndex + 1);
        Logger2.d("PhotoActivity", "strTHMIamge = " + strTHMIamge);
        return strTHMIamge;
    }

    /**
     * Same choice of entry as getPreviousUri, used as the fallback path for slot 0.
     */
    public final String getPreviousThumbPath() {
        if (pathCount <= 1) {
            return null;
        }
        return curIndex == 0 ? filePaths.get(pathCount - 1)
                : filePaths.get(curIndex - 1);
    }

    /**
     * Writes the result the caller receives: dlgType 2, whether anything was deleted, and if so
     * the count and list of deleted paths. It also stops the toolbar hide timer.
     */
    public final void prepareResult() {
        Intent mIntent = new Intent();
        mIntent.putExtra("dlgType", 2);
        if (editFile) {
            mIntent.putExtra("isDeletefile", true);
            if (deletedFiles != null) {
                mIntent.putExtra("imgPathLen", deletedFiles.size());
                mIntent.putStringArrayListExtra("imgPath", deletedFiles);
            } else {
                mIntent.putExtra("imgPathLen", 0);
            }
        } else {
            mIntent.putExtra("isDeletefile", false);
        }
        switchImageView.cancelHideTimer();
        setResult(Activity.RESULT_OK, mIntent);
    }

    /**
     * Returns true and stops the download when one is running, so that Back and the back button
     * are used up by the cancel; returns false when nothing is loading.
     */
    public final boolean cancelDownload() {
        if (loading) {
            if (bitmapLoaded[1]) {
                playVideoButton.setVisibility(View.VISIBLE);
            }
            loading = false;
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the bitmap for slot nIdex (0 previous, 1 current, 2 next) and sets that slot's
     * bitmapLoaded and decodeSuccess. It tries the cached full image, then the fallback file, then
     * a video thumbnail or a drawable, and finally widens narrow results to 320 dp.
     */
    public final Bitmap decodeBitmap(String img, int nIdex, String strTmptp) {
        Bitmap mp = null;
        long fileSize = 0L;
        Logger2.d("PhotoActivity", "decodeSampledBitmapFromResource");
        if (img == null) {
            return null;
        }
        // bitmapLoaded is written before any early return, so a slot whose path cannot be mapped
        // still keeps its image/non-image flag.
        if (!StorageUtils.helper.getProtocol().isImageFile(img)) {
            bitmapLoaded[nIdex] = true;
        } else {
            bitmapLoaded[nIdex] = false;
        }

        // Both the full file and the fallback file are looked up through the same cache mapping.
        String strFile = resolveLocalPath(img);
        if (strFile == null) {
            return null;
        }
        Logger2.d("PhotoActivity", "strFile = " + strFile);
        // Only image files are decoded directly; a video path goes straight to the fallbacks
        // below.
        if (StorageUtils.helper.getProtocol().isImageFile(strFile)) {
            InputStream is = null;
            try {
                File file = new File(strFile);
                if (file.exists()) {
                    fileSize = file.length();
                    is = new BufferedInputStream(new FileInputStream(file));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Each dimension is halved and RGB_565 uses 2 bytes per pixel, so for example
                    // a 4000x3000 photo decodes to 2000x1500, about 6 MB.
                    options.inSampleSize = 2;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    mp = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }
        // decodeSuccess stays true when the direct decode worked; on every fallback path except
        // the early return below it is set again.
        decodeSuccess[nIdex] = true;
        Logger2.d("PhotoActivity", "bDecodeSuccess[nIdex] = true 3");
        if (mp == null) {
            Logger2.d("PhotoActivity", "thmImage = " + strTmptp);
            // With no usable fallback path, null is returned and decodeSuccess keeps the true set
            // above.
            String strFileTmp = resolveLocalPath(strTmptp);
            if (TextUtils.isEmpty(strFileTmp)) {
                return null;
            }
            File file = new File(strFileTmp);
            // A picture from a fallback counts as not final, so pageHandler message 3 will still
            // try to download the full file.
            decodeSuccess[nIdex] = false;
            if (file.exists()) {
                try {
                    InputStream fis = new BufferedInputStream(new FileInputStream(
                            file));
                    mp = BitmapFactory.decodeStream(fis);
                    fis.close();
                    // When the fallback file cannot be decoded, the pic_fail_view_img drawable is
                    // shown instead.
                    if (mp == null) {
                        InputStream fisTmp = getResources()
                                .openRawResource(R.drawable.pic_fail_view_img);
                        mp = BitmapFactory.decodeStream(fisTmp);
                        fisTmp.close();
                    } else {
                        // For a video, a decoded fallback file is all there is to show, so the
                        // slot counts as final.
                        if (!StorageUtils.helper.getProtocol().isImageFile(strFile)) {
                            Logger2.d("PhotoActivity", "bDecodeSuccess[nIdex] = true 1");
                            decodeSuccess[nIdex] = true;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a fallback file, a video whose path does not contain the device-info
                // string gets a thumbnail made from its cached file.
                if (!StorageUtils.helper.getProtocol().isImageFile(strFile)
                        && !img.contains(StorageUtils.helper.getDeviceInfo())) {
                    // The thumbnail is cropped to a 320 dp square, for example 960x960 px at
                    // density 3.0; the frame it was made from is recycled by
                    // OPTIONS_RECYCLE_INPUT.
                    final int THUMBSIZE_W = (int) (320 * displayMetrics.density);
                    final int THUMBSIZE_H = (int) (320 * displayMetrics.density);
                    Bitmap videobmp = null;
                    try {
                        videobmp = ThumbnailUtils.createVideoThumbnail(strFile, MediaStore.Video.Thumbnails.MINI_KIND);
                        mp = ThumbnailUtils.extractThumbnail(videobmp, THUMBSIZE_W, THUMBSIZE_H, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    Logger2.d("PhotoActivity", "bDecodeSuccess[nIdex] = true 2");
                    decodeSuccess[nIdex] = true;
                }
                // When nothing else worked, the pic_default_view_img drawable is used.
                if (mp == null) {
                    try {
                        InputStream fisTmp = getResources().openRawResource(R.drawable.pic_default_view_img);
                        mp = BitmapFactory.decodeStream(fisTmp);
                        fisTmp.close();
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Small source files on this device type are treated as not fully decoded
        if (a_2.e(StorageUtils.helper, "HimDvr") && fileSize < 102400L) {
            Logger2.d("PhotoActivity", "图片大小 " + fileSize);
            decodeSuccess[nIdex] = false;
        }
        // Bitmaps narrower than 320 dp are scaled up to that width with the aspect ratio kept, and
        // the source is recycled.
        if (mp != null && mp.getWidth() < 320 * displayMetrics.density) {
            int width = (int) (320 * displayMetrics.density);
            try {
                // Example: at density 3.0 the width is 960; a 480x360 source gives 960 * 360 / 480
                // = 720 rows and a scale of 2.0 on both axes.
                Bitmap bitmap = Bitmap.createBitmap(width, width * mp.getHeight() / mp.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postScale((float) width / mp.getWidth(), (float) width / mp.getWidth());
                canvas.drawBitmap(mp, matrix, null);
                canvas.save();
                canvas.restore();
                mp.recycle();
                return bitmap;
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                return null;

            }

        }
        return mp;
    }

    /**
     * Shows the part of the path after the last "/" with a 1-based position; example:
     * "/DCIM/a.jpg" at index 1 of 5 gives "a.jpg(2/5)".
     */
    public final void updateTitle(int index) {
        String fileUri = filePaths.get(index);
        String fileTitle = fileUri.substring(fileUri.lastIndexOf("/") + 1,
                fileUri.length());
        int positon = index + 1;
        fileTitle = fileTitle + "(" + positon + "/" + filePaths.size() + ")";
        titleText.setText(fileTitle);
    }

    /**
     * Recycles every bitmap the activity still holds, including the parked lastBitmap, and stops
     * the toolbar hide timer.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
        if (nextBitmap != null) {
            nextBitmap.recycle();
        }
        if (previousBitmap != null) {
            previousBitmap.recycle();
        }
        if (lastBitmap != null) {
            lastBitmap.recycle();
        }
        if (switchImageView != null) {
            switchImageView.cancelHideTimer();
        }
    }

    /**
     * Saves the list and index state with the keys that onRestoreInstanceState reads; the two sets
     * of key strings must stay the same.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("bEditFile", editFile);
        outState.putInt("CurFileIndex", curIndex);
        outState.putStringArrayList("strFileList", deletedFiles);
        outState.putStringArrayList("strpathList", filePaths);
        outState.putInt("nPathListlen", pathCount);
        outState.putBoolean("menuIsShowing", menuWindow.isShowing());
        // The key is spelled "toorbarIsShowing" here and in onRestoreInstanceState, and the two
        // must match.
        outState.putBoolean("toorbarIsShowing",
                toolbarWindow.isShowing());
        outState.putString("SSID", ssid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers the network-state receiver only for local files with a valid index, and always
     * registers MessageReceiver; onStop removes both.
     */
    @Override
    public final void onStart() {
        if (curIndex != -1 && isLocalFile) {
            wifiReceiver = new AlbumListenerHolder(this);
            IntentFilter filter = new IntentFilter(
                    WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(wifiReceiver, filter);
        }
        // Each start creates a new receiver, which onStop unregisters and sets to null.
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        super.onStart();
    }

    /**
     * Unregisters both receivers when they exist and sets them to null, so a later stop, or the
     * share button's earlier release, never unregisters one twice.
     */
    @Override
    public final void onStop() {
        if (wifiReceiver != null) {
            wifiReceiver.release();
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onStop();
    }


    /**
     * Reacts to the device broadcast: some events close the screen, and storage faults and some
     * events open the live or preview screen instead.
     */
    public final class MessageReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String receiverString = intent.getStringExtra("data");
            Logger2.d("PhotoActivity", "MessageReceiver");
            // Anything other than a non-null message of type 0 is ignored.
            Message message = d1.K0(receiverString);
            if (message == null) {
                return;
            }
            // Only messages of type 0 carry a SyncMessage payload
            if (message.what != 0) {
                return;
            }
            SyncMessage syncMsg = (SyncMessage) message.obj;
            // A switch to playback, UVC or USB-storage mode, a power-off or a start event only
            // closes this screen.
            if ("STATEMNG_SWITCH_WORKMODE".equals(syncMsg.eventId) && "PLAYBACK".equals(syncMsg.mode)
                    || "STATEMNG_SWITCH_WORKMODE".equals(syncMsg.eventId) && "UVC".equals(syncMsg.mode)
                    || "STATEMNG_SWITCH_WORKMODE".equals(syncMsg.eventId) && "USB_STORAGE".equals(syncMsg.mode)
                    || "STATEMNG_POWEROFF".equals(syncMsg.eventId)
                    || "STATEMNG_START".equals(syncMsg.eventId)) {
                finish();
                return;
            }
            String action = syncMsg.eventId;
            Intent mIntent = null;
            switch (action) {
                // Storage faults open the preview screen, or the live screen when the stored model
                // is 3, without calling finish here.
                case "STORAGEMNG_DEV_UNPLUGED":// 存储设备被拔除
                case "STORAGEMNG_FS_CHECK_FAILED":// SD卡文件系统校验失败
                case "STORAGEMNG_MOUNT_FAILED":// SD卡挂载失败
                case "STORAGEMNG_DEV_ERROR":// SD卡故障
                case "STORAGEMNG_FS_EXCEPTION":// SD卡文件系统异常
                    if (PreferenceStore.getPreModel(getApplicationContext()).intValue() != 3) {
                        mIntent = new Intent(PhotoActivity.this, PreviewActivity.class);
                    } else {
                        mIntent = new Intent(PhotoActivity.this, LiveActivity.class);
                    }
                    break;
                // Only an arg1 of "1" closes this screen and opens the live or preview screen;
                // other values are ignored.
                case "MD_MOTIONSTATE_CHANGE":
                    if ("1".equals(syncMsg.arg1)) {
                        finish();
                        if (PreferenceStore.getPreModel(getApplicationContext()).intValue() != 3) {
                            mIntent = new Intent(PhotoActivity.this, PreviewActivity.class);
                        } else {
                            mIntent = new Intent(PhotoActivity.this, LiveActivity.class);
                        }
                    }
                    break;
                // Closes this screen and opens the live or preview screen, chosen by the stored
                // model in the same way.
                case "STATEMNG_EMR_BEGIN":
                    finish();
                    if (PreferenceStore.getPreModel(getApplicationContext()).intValue() != 3) {
                        mIntent = new Intent(PhotoActivity.this, PreviewActivity.class);
                    } else {
                        mIntent = new Intent(PhotoActivity.this, LiveActivity.class);
                    }
                    break;
            }
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target screen and
            // clears the activities above it.
            if (mIntent != null) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            }
        }
    }
}
