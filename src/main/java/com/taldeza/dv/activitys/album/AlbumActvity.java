/*
 * Runs the album screen, which lists media either from a phone folder or from the connected
 * camera, chosen by the filebrowserType extra (2 means the camera; anything else means the local
 * album). onCreate wires the views, the popup menu, the refresh layout and a grid whose rows,
 * listPathCon, are rebuilt by loadFileList on a worker thread. The adapter, item decoration and
 * toast host receive the new rows only when MessageHandler later handles message 50 on the UI
 * thread. The popup menu enters a selection mode by setting operType, ActivityRef toggles items,
 * and btnConfirm runs doOperate. Dialog results come back through onActivityResult, keyed by
 * dlgType.
 */
package com.taldeza.dv.activitys.album;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.n_2;
import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.album.AlbumColumnAdapter;
import app.ui.album.ThumbnailAdapter;

import app.activity.BaseActivity;

import bean.DirectoryBean;
import sync.SyncMessage;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.w1_2;
import com.amap.api.col._3sl.StatusLineReader;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;
import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.taldeza.dv.activitys.backplay.PhotoActivity;
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;
import com.taldeza.dv.app.DashCamApp;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import config.AutoTestConfig;

import app.ui2.ConnectionItemDecoration;
import app.ui2.ToastHost;

import camera.CameraDevice;

import app.filelist.DirectoryLoadThread;
import app.filelist.FileListManager;
import app.filelist.RefreshThread;
import app.filelist.ThumbnailLoader;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import app.album.handlers.AlbumBackAction;
import app.album.handlers.AlbumPermissionCallback;
import app.album.handlers.AlbumRefreshAction;
import app.album.handlers.AlbumStorageConfirmListener;
import app.album.handlers.AlbumOptionEClickListener;
import app.album.handlers.AlbumOptionAClickListener;
import app.album.handlers.AlbumOptionCClickListener;
import app.album.handlers.AlbumOptionDClickListener;
import app.album.handlers.AlbumOptionBClickListener;
import app.album.handlers.TranscodeShareConfirmListener;
import app.album.handlers.VideoTranscodeTask;

import com.scwang.smart.refresh.header.ClassicsHeader;

import app.album.AlbumListenerHolder;

import listener.ActionListener;
import listener.LongClickCallback;

import logging.Logger2;

import filemanager.ContextHolder;
import permission.PermissionCallback;
import permission.PermissionUtils;

import protocol.DeviceProtocol;
import record.RecordController;

import app.activate.DownloadHelper;

import share.ShareHelper;

import app.support.AppHelper;

import app.device.DeviceUtils;
import app.device.SyncLocks;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumActvity extends BaseActivity {
    public static final int PLACEHOLDER_INDEX = 0;
    private static final String TAG = "AlbumActvity";
    public ImageView ivPreviewMenu;
    public PopupWindow popupWindow;
    public View imgBack;
    public Button btnConfirm;
    public Button btnUndo;
    public LinearLayout layoutDelete;
    public LinearLayout layoutCopyToSd;
    public LinearLayout layoutShare;
    public LinearLayout layoutSave;
    public LinearLayout layoutDownload;
    public LinearLayout layoutFileInfo;
    public LinearLayout layoutTranscode;
    public LinearLayout layoutClipShare;
    public RelativeLayout titleBack;
    public RelativeLayout btnFrontLayout;
    public RelativeLayout btnAfterLayout;
    public RelativeLayout btnInsideLayout;
    public TextView tvSelectAll;
    public TextView tvTitle;
    public LinearLayout frontAfterToggleLayout;
    public LinearLayout storageBtnLayout;
    public LinearLayout copyToSdLayout;
    public Button btnFront;
    public Button btnAfter;
    public Button btnCopyToSd;
    public Button btnInside;
    public Button btnMemoryStorage;
    public Button btnExternalStorage;
    public ArrayList<Button> cameraButtons;
    public ArrayList<Button> storageButtons;
    public ArrayList<RelativeLayout> cameraButtonLayouts;
    public RecyclerView gridView;
    /**
     * Rows shown in the grid, including title rows (viewType 1), file rows (0) and the empty
     * placeholder (2). The field is null until the first load finishes. The loader thread replaces
     * the whole reference, and the adapter, decoration and toast host pick up the new list only in
     * message 50, so for a short time they can hold an older list.
     */
    public CopyOnWriteArrayList<PathConnection> listPathCon = null;
    public ThumbnailAdapter thumbnailAdapter;
    /**
     * Holds the camera list dvList, the local list photoList, the two loader threads and the
     * bIdle, bBusy and mFileCount fields that loadFileList, onStop and processDeleteFresh read and
     * write directly.
     */
    public FileListManager fileListManager = new FileListManager();
    /**
     * Timestamp of the last accepted camera or storage toggle click, used by selectStorageOrDir
     * for its 500 ms throttle; rejected clicks do not update it.
     */
    public long lastClickTime = 0L;
    /**
     * Read from the intent with a default of 1. The code compares it with 2 everywhere to choose
     * the camera path over the local path, and it is passed to every fileListManager selection
     * call.
     */
    public int browserType = 0;
    /**
     * 0 means no selection mode. The menu sets 1 for delete, 2 for share, 3 for download, 7 for
     * copy and 8 for save; the confirm button, the item clicks, the back key and
     * updateConfirmButton all branch on this value.
     */
    public int operType = 0;
    public boolean isSelectAll = false;
    /**
     * The delete, copy and save helpers share one type but are kept as separate instances, each
     * reached from its own branch in doOperate and the dialog handlers.
     */
    public final ContextHolder deleteOperator = new ContextHolder();
    public final ContextHolder copyOperator = new ContextHolder();
    public final DownloadHelper downloadOperator = new DownloadHelper();
    public final ContextHolder saveOperator = new ContextHolder();
    /**
     * Count of checked rows, as returned by fileListManager. updateConfirmButton turns it into the
     * confirm label and enabled state, so it must be reset whenever the selection is cleared.
     */
    public int selectedCount = 0;
    public n_2 wifiHelper;
    public String currentFilePath = null;
    public AlbumListenerHolder wifiListener;
    /**
     * -1 means the current action applies to a multi-selection. Any other value is the grid
     * position picked by a long press, which the dialog handlers read from listPathCon or dvList
     * before setting it back to -1.
     */
    public int longPressIndex = -1;
    public GridLayoutManager gridLayoutManager;
    public StorageStateReceiver storageReceiver;
    /**
     * Together with visibleEnd, bounds the range whose bitmaps clearBitmaps releases on exit, on
     * opening an item and on storage events; message 12 resets both to 0 when the tab changes.
     */
    public int visibleStart;
    public int visibleEnd;
    /**
     * Set after a delete, copy or save reports at least one affected index. onStart (camera album)
     * or onResume consumes it to reload the list, and a result from the photo viewer clears it.
     */
    public boolean isRefresh = false;
    /**
     * Set when an item is opened and by dlgType 6. On resume of the camera album without a pending
     * reload, it causes a single full redraw and is then cleared.
     */
    public boolean isNotifyDataSetChanged = false;
    /**
     * Ensures the DirectoryLoadThread starts only on the first onResume of this activity instance.
     */
    public boolean isDirectoryLoaded = false;
    public boolean isFirstLoad = true;
    /**
     * Last storage event id seen by StorageStateReceiver; message 8 chooses its toast from it and
     * retries empty lists only while it is STORAGEMNG_MOUNTED.
     */
    public String storageState = "";
    public RecyclerView directoryRecyclerView;
    public ConnectionItemDecoration itemDecoration;
    public ToastHost toastHost;
    public AlbumColumnAdapter albumColumnAdapter;
    /**
     * Shared by reference with albumColumnAdapter. loadDirectoryList clears and refills this same
     * object so the adapter sees the new entries after notifyDataSetChanged.
     */
    public AbstractList<DirectoryBean> directoryBeanList = new LinkedList<>();

    /**
     * The three current tags stay null until loadDirectoryList sets them to the first entry of
     * each protocol list. The toggles and message 12 change them afterwards, and every load reads
     * all three.
     */
    public String currentDirectory;
    public String currentFileTypeTag;
    public String currentStorageTag;
    public RelativeLayout loadingLayout = null;
    public ProgressBar progressBar;
    public TextView loadingText;
    /**
     * Raised by refreshFileList and lowered only in message 50. While it is true, further
     * refreshFileList calls and tab changes from message 12 are dropped, which stops overlapping
     * full reloads.
     */
    public boolean isListRefreshing = false;

    /**
     * Checked before saving on devices below API 30; on API 30 and above, MANAGE_EXTERNAL_STORAGE
     * is requested instead.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public SmartRefreshLayout refreshLayout;
    public MessageHandler messageHandler;
    public boolean isLocalAlbum = true;
    /**
     * Set by onPermissionGranted and consumed by the next onResume, which enters save mode once
     * the activity is in the foreground again.
     */
    public boolean pendingSave = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.waylink_file_browser_gridview);
        // A missing extra yields 1, so the screen opens as the local album unless the caller
        // passes 2.
        browserType = getIntent().getIntExtra("filebrowserType", 1);
        isLocalAlbum = browserType != 2;
        AppHelper.writeLogFile(TAG, isLocalAlbum ? "本地相册" : "网络相册", "logBackPlayList.txt");
        // Must be created before findView, because findView hands this handler to fileListManager.
        messageHandler = new MessageHandler(this);
        findView();
        findMenuView();
        wifiHelper = new n_2(AlbumActvity.this);
        directoryRecyclerView = findViewById(R.id.recycler_view);
        directoryRecyclerView.setHasFixedSize(true);
        // One grid column per file directory reported by the protocol, so three directories give a
        // tab row of three equal cells.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, StorageUtils.helper.getProtocol().getFileDirs().size());
        manager.setItemPrefetchEnabled(true);
        directoryRecyclerView.setLayoutManager(manager);
        directoryRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The adapter gets the handler so that tab clicks can arrive as message 12.
        albumColumnAdapter = new AlbumColumnAdapter(this, messageHandler, directoryBeanList);
        directoryRecyclerView.setAdapter(albumColumnAdapter);
        // Must run before the button lists below are filled, because it assigns the toggle buttons
        // and their layouts that those lists hold.
        findLoading();
        cameraButtons = new ArrayList<>();
        cameraButtons.add(btnFront);
        cameraButtons.add(btnAfter);
        cameraButtons.add(btnInside);
        cameraButtonLayouts = new ArrayList<>();
        cameraButtonLayouts.add(btnFrontLayout);
        cameraButtonLayouts.add(btnAfterLayout);
        cameraButtonLayouts.add(btnInsideLayout);
        storageBtnLayout = findViewById(R.id.storageBtnLayout);
        copyToSdLayout = findViewById(R.id.copyToSdLayout);
        storageButtons = new ArrayList<>();
        storageButtons.add(btnMemoryStorage);
        storageButtons.add(btnExternalStorage);
        // The camera toggle row is shown only when the protocol lists more than one camera
        // directory. Button i receives the display name of directory i; cameraButtons holds three
        // entries, so the code expects at most three camera directories here.
        if (StorageUtils.helper.getProtocol().getCameraDirs(isLocalAlbum).size() > 1) {
            frontAfterToggleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < StorageUtils.helper.getProtocol().getCameraDirs(isLocalAlbum).size(); i++) {
                String note = ((FileDir) StorageUtils.helper.getProtocol().getCameraDirs(isLocalAlbum).get(i)).getDirNoteName();
                cameraButtons.get(i).setText(note);
                cameraButtons.get(i).setVisibility(View.VISIBLE);
                // The wrapper layouts are looked up by id and may be absent from the layout, so
                // each one is shown only when found.
                if (null != cameraButtonLayouts.get(i)) {
                    cameraButtonLayouts.get(i).setVisibility(View.VISIBLE);
                }
            }
        } else {
            frontAfterToggleLayout.setVisibility(View.GONE);
        }
        // Storage buttons are labelled in the same index order that selectStorageOrDir uses to map
        // a clicked button back to getStorageDirs; there are two buttons.
        if (StorageUtils.helper.getProtocol().getStorageDirs().size() > 1) {
            for (int i = 0; i < StorageUtils.helper.getProtocol().getStorageDirs().size(); i++) {
                String note = ((FileDir) StorageUtils.helper.getProtocol().getStorageDirs().get(i)).getDirNoteName();
                storageButtons.get(i).setText(note);
                storageButtons.get(i).setVisibility(View.VISIBLE);
            }
        }
        // For the camera album, the storage toggle and copy-to-SD follow o_2.isEmmcDevice(). The local album
        // never offers copy-to-SD, and shows the storage toggle only when the preferences report
        // several storages.
        if (!isLocalAlbum) {
            if (o_2.isEmmcDevice()) {
                storageBtnLayout.setVisibility(View.VISIBLE);
                btnCopyToSd.setVisibility(View.VISIBLE);
                if(null != copyToSdLayout){
                    copyToSdLayout.setVisibility(View.VISIBLE);
                }
            } else {
                storageBtnLayout.setVisibility(View.GONE);
                btnCopyToSd.setVisibility(View.GONE);
                if(null != copyToSdLayout){
                    copyToSdLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // The local album takes its several-storages flag from the saved preference rather
            // than from the device.
            boolean isFrontBack = PreferenceStore.isEmmcCamera(this);
            if(isFrontBack){
                storageBtnLayout.setVisibility(View.VISIBLE);
            }else{
                storageBtnLayout.setVisibility(View.GONE);
            }
            btnCopyToSd.setVisibility(View.GONE);
            if(null != copyToSdLayout){
                copyToSdLayout.setVisibility(View.GONE);
            }
        }
        // Each toggle gets its own listener object from the handlers package, constructed with
        // this activity.
        btnFront.setOnClickListener(new AlbumOptionAClickListener(this));
        btnAfter.setOnClickListener(new AlbumOptionBClickListener(this));
        btnInside.setOnClickListener(new AlbumOptionCClickListener(this));
        btnCopyToSd.setOnClickListener(new AlbumStorageConfirmListener(this));
        btnMemoryStorage.setOnClickListener(new AlbumOptionDClickListener(this));
        btnExternalStorage.setOnClickListener(new AlbumOptionEClickListener(this));


        // Sets the title to the camera or phone gallery text, based on browserType.
        updateTitle();

        // Menu entries differ by source: the local album offers share and save, while the camera
        // album offers download and, depending on o_2.isEmmcDevice(), copy to SD.
        if (isLocalAlbum) {
            layoutDownload.setVisibility(View.GONE);
            layoutShare.setVisibility(View.VISIBLE);
            layoutCopyToSd.setVisibility(View.GONE);
            layoutSave.setVisibility(View.VISIBLE);
        } else {
            layoutDownload.setVisibility(View.VISIBLE);
            layoutShare.setVisibility(View.GONE);
            layoutSave.setVisibility(View.GONE);

            if(!o_2.isEmmcDevice()){
                layoutCopyToSd.setVisibility(View.GONE);
            }else{
                layoutCopyToSd.setVisibility(View.VISIBLE);
            }
        }
        // A device on the DeviceUtils whitelist gets an 8-column grid; others get 4. getSpanSize
        // below must use the same width so that title rows fill a whole line.
        if(DeviceUtils.isWhitelistedDevice()){
            gridLayoutManager = new GridLayoutManager(this, 8);
        }else{
            gridLayoutManager = new GridLayoutManager(this, 4);
        }
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter can still be drawing a longer, older list after listPathCon has been
                // replaced, so positions past its end get one cell instead of throwing. A null
                // listPathCon is not handled here.
                if (position >= listPathCon.size()) {
                    return 1;
                }

                if (listPathCon.size() == 0) {
                    return 1;
                }

                // 标题行占满一整行
                if(DeviceUtils.isWhitelistedDevice()){
                    // Any row whose view type is not 0 (titles of type 1 and the empty placeholder
                    // of type 2) spans all 8 columns; file rows take one. A day with 5 files
                    // therefore shows a full-width title row followed by 5 cells.
                    return listPathCon.get(position).getViewType() != 0 ? 8 : 1;
                } else {
                    return listPathCon.get(position).getViewType() != 0 ? 4 : 1;
                }
            }
        });

        // listPathCon is still null at this point. These three objects receive the real list only
        // when message 50 is handled after the first load.
        thumbnailAdapter = new ThumbnailAdapter(this, listPathCon);
        itemDecoration = new ConnectionItemDecoration(listPathCon);
        toastHost = new ToastHost(this, listPathCon);

        gridView.addItemDecoration(itemDecoration);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(thumbnailAdapter);

        // These are static fields of ClassicsHeader and ClassicsFooter, so the texts set here
        // apply to every header and footer created afterwards in the process, not just this
        // screen's.
        ClassicsHeader.REFRESH_HEADER_PULLING = AlbumActvity.this.getString(R.string.dropdown_can_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = AlbumActvity.this.getString(R.string.waiting);
        ClassicsHeader.REFRESH_HEADER_LOADING = AlbumActvity.this.getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = AlbumActvity.this.getString(R.string.release_immediate_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = AlbumActvity.this.getString(R.string.refresh_completed);
        ClassicsHeader.REFRESH_HEADER_FAILED = AlbumActvity.this.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "";
        ClassicsHeader.REFRESH_HEADER_UPDATE = AlbumActvity.this.getString(R.string.last_refresh_time);

        ClassicsFooter.REFRESH_FOOTER_PULLING = AlbumActvity.this.getString(R.string.pull_up_to_load_more);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = AlbumActvity.this.getString(R.string.release_and_load_immediately);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = AlbumActvity.this.getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = AlbumActvity.this.getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = AlbumActvity.this.getString(R.string.loading_completed);
        ClassicsFooter.REFRESH_FOOTER_FAILED = AlbumActvity.this.getString(R.string.loading_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = AlbumActvity.this.getString(R.string.no_more_data_left);

        refreshLayout = findViewById(R.id.srf_layout);
        ClassicsHeader preview = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(preview);
        ClassicsFooter previewFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(previewFooter);
        SmartRefreshLayout layout = refreshLayout;
        // Pull-down runs AlbumRefreshAction and pull-up runs AlbumBackAction, both constructed
        // with this activity.
        layout.setOnRefreshListener(new AlbumRefreshAction(this));
        layout.setOnLoadMoreListener(new AlbumBackAction(this));
        layout.setEnableRefresh(true);
        // Load-more is enabled only when a_2.e returns true for one of the three protocol name
        // strings checked here.
        if (!androidx.fragment.app.a_2.e(StorageUtils.helper, "eeasytechDvr")
                && !androidx.fragment.app.a_2.e(StorageUtils.helper, "HimDvr")
                && !androidx.fragment.app.a_2.e(StorageUtils.helper, "HiDvr")) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The local album lists the whole folder at once, so both gestures are switched off here,
        // overriding the load-more setting chosen above.
        if (isLocalAlbum){
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }

        getResources().getDisplayMetrics();
        // Both callbacks are empty, but the listener must not be null: processDeleteFresh releases
        // a removed row's bitmap only when fileListManager.listener is set.
        fileListManager.listener = new FileListManager.FileListListener() {
            @Override
            public void onItemRemoved(int index, int type) {
            }

            @Override
            public void onReset() {
            }
        };
        // Routes plain clicks and selection toggles to ActivityRef.onItemClick.
        thumbnailAdapter.itemListener = new ActivityRef(this);
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int first;
                switch (newState) {
                    // Thumbnails load only once scrolling stops. Each attached child view is asked
                    // to load its image, so only what is on screen is fetched.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        thumbnailAdapter.isScrolling = false;
                        first = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        Logger2.info(TAG, "滑动停止1 总数量： " + recyclerView.getChildCount() + " 当前位置 " + first);
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View view2 = recyclerView.getChildAt(i);
                            thumbnailAdapter.loadThumbnail(view2);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    // While a drag or fling is in progress, isScrolling is raised and every
                    // pending thumbnail task is cancelled so fast scrolling does not queue loads
                    // for rows already gone.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        thumbnailAdapter.isScrolling = true;
                        Logger2.info("onScrollStateChanged", "1 2");
                        thumbnailAdapter.cancelAllTasks2();
                        break;
                }
            }
        });
        thumbnailAdapter.longClickListener = new ItemLongClickHandler(this);
        ivPreviewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.info(TAG, "vendor_fun showMenu()");
                // The menu popup hides the file info, transcode and clip share entries; those
                // results are handled through dlgType 1 in processPopupForWin.
                layoutFileInfo.setVisibility(View.GONE);
                layoutTranscode.setVisibility(View.GONE);
                layoutClipShare.setVisibility(View.GONE);

                // 等待弹出框完成测量
                while (popupWindow.getWidth() == 0) {
                    Logger2.info(TAG, "showMenu");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The popup opens 60 dp to the left of and 10 dp above the anchor's default
                // drop-down point, converted with the display density; at density 3.0 that is an
                // offset of -180 px and -30 px.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                popupWindow.showAsDropDown(ivPreviewMenu, -(int)(60 * dm.density), (int)(dm.density * -10));
            }
        });

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the mode that is already active only closes the popup, so the current
                // selection is kept.
                if (operType == 2) {
                    popupWindow.dismiss();
                    return;
                }
                findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
                btnConfirm.setText(R.string.share);
                operType = 2;
                // Share mode hides select-all, unlike delete, download, copy and save, so share
                // selections are built one item at a time.
                tvSelectAll.setVisibility(View.GONE);
                btnConfirm.setEnabled(false);
                popupWindow.dismiss();

                // Every mode switch clears the previous selection in fileListManager and resets
                // the count, the long-press index and the select-all flag, so a selection never
                // carries over between modes.
                selectedCount = 0;
                fileListManager.selectAll(browserType, false, operType);

                thumbnailAdapter.notifyDataSetChanged();
                longPressIndex = -1;
                isSelectAll = false;
            }
        });
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operType == 8) {
                    popupWindow.dismiss();
                    return;
                }
                // enterSaveMode applies the same reset pattern with operType 8 and is also reused
                // by onResume after the permission grant.
                enterSaveMode();
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operType == 1) {
                    popupWindow.dismiss();
                    return;
                }
                Logger2.info(TAG, "vendor_fun menuDelete()");
                findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
                btnConfirm.setText(R.string.action_delete);
                operType = 1;
                tvSelectAll.setVisibility(View.VISIBLE);
                btnConfirm.setEnabled(false);
                popupWindow.dismiss();

                selectedCount = 0;
                fileListManager.selectAll(browserType, false, operType);

                thumbnailAdapter.notifyDataSetChanged();
                longPressIndex = -1;
                isSelectAll = false;
            }
        });

        layoutCopyToSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operType == 7) {
                    popupWindow.dismiss();
                    return;
                }
                // Copy mode is entered only while the current storage tag equals
                // emmc_internal_storage; for any other storage a toast is shown and the popup
                // closes.
                if (!currentStorageTag.equals("emmc_internal_storage")) {
                    ToastHelper.showShort(getApplicationContext(), R.string.current_select_not_emmc);
                    popupWindow.dismiss();
                } else {
                    enterCopyMode(AlbumActvity.this);
                }
            }
        });
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                y0_2.j(new StringBuilder("operType = "), operType, TAG);
                if (operType == 3) {
                    popupWindow.dismiss();
                    return;
                }
                // menuDownload switches to operType 3 with the same selection reset as the other
                // modes.
                menuDownload();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doOperate();
            }
        });
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoOperate();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.writeLogFile(TAG, "回放列表页面按了左上角返回", "logUrl.txt");
                exitActivity();
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title area simply forwards to the back icon, so both run exitActivity.
                imgBack.performClick();
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap marks every row for the current operType and uses the count
                // fileListManager returns; the next tap clears them. updateConfirmButton then
                // recomputes the enabled state from selectedCount, which disables the button again
                // if select-all found 0 rows.
                selectedCount = 0;
                if (!isSelectAll) {
                    selectedCount = fileListManager.selectAll(browserType, true, operType);

                    btnConfirm.setEnabled(true);
                    isSelectAll = true;
                } else {
                    fileListManager.selectAll(browserType, false, operType);
                    selectedCount = 0;
                    isSelectAll = false;
                }
                updateConfirmButton(AlbumActvity.this);
                thumbnailAdapter.notifyDataSetChanged();
            }
        });
    }




    @Override
    public final void onDestroy() {
        Logger2.info(TAG, "background onDestroy");
        // Releases the bitmaps of the last visible range and cancels the loader's timer, nulling
        // it so that nothing later finds a cancelled Timer.
        thumbnailAdapter.clearBitmaps(visibleStart, visibleEnd);
        ThumbnailLoader loader = thumbnailAdapter.imageLoader;
        Timer timer = loader.timer;
        if (timer != null) {
            timer.cancel();
            loader.timer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        AppHelper.writeLogFile(TAG, "进入了回放界面", "logBackPlayList.txt");
        AppHelper.writeLogFile(TAG, "进入了回放界面", "logUrl.txt");
        // The camera album turns Wi-Fi monitoring on and, unless a_2.e matches the protocol name
        // checked here, sends a stop command for recording on a background thread through
        // StopRunnable.
        if (!isLocalAlbum) {
            DashCamApp.monitorWifi = true;
            if (!androidx.fragment.app.a_2.e(StorageUtils.helper, "HiDvr")) {
                new Thread(new StopRunnable()).start();
            }
        }else{
            DashCamApp.monitorWifi = false;
        }

        // A permission granted while the permission screen was up takes effect here, once the
        // activity is resumed, by re-entering save mode.
        if (pendingSave){
            enterSaveMode();
            pendingSave = false;
        }

        // First resume only: starts the directory loader, whose result comes back as message 11,
        // and resets any selection mode, which also sets the title.
        if (!isDirectoryLoaded) {
            Logger2.info("FileListManager", "vendor_fun getImageDirectory()  ");
            new DirectoryLoadThread(fileListManager).start();
            isDirectoryLoaded = true;
            undoOperate();
        }

        Logger2.info(TAG, "1236 isRefresh " + isRefresh + " isNotifyDataSetChanged " + isNotifyDataSetChanged);
        // The local album reloads on every resume. The camera album reloads only when isRefresh is
        // still set, and otherwise just redraws if an item was opened or a download finished.
        if (isLocalAlbum || isRefresh) {
            isRefresh = false;
            refreshFileList(2);
        } else if (isNotifyDataSetChanged) {
            Logger2.info(TAG, "刷新");
            Logger2.debug("2475245 刷新1 ");
            thumbnailAdapter.notifyDataSetChanged();
            isNotifyDataSetChanged = false;
        }
        super.onResume();
    }
    @Override
    public final void onStart() {
        Logger2.info(TAG, "vendor_fun starListenWifi()");
        // The Wi-Fi receiver is registered only for the camera album and only once.
        // stopWifiListener nulls the field, so a later onStart registers it again.
        if (browserType == 2 && null == wifiListener) {
            wifiListener = new AlbumListenerHolder(AlbumActvity.this);
            wifiListener.wifiStateListener = new AlbumCallback(AlbumActvity.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(wifiListener, intentFilter);
        }
        if (!isLocalAlbum) {
            // onStart runs before onResume and clears isRefresh here after asking fileListManager
            // to refresh. For the camera album this keeps onResume from starting a second reload
            // for the same flag.
            if (listPathCon != null && isRefresh) {
                fileListManager.refreshList(5, currentDirectory, currentFileTypeTag, currentStorageTag);
                isRefresh = false;
            }
        }
        // A new receiver is created on every start and unregistered in onStop, so exactly one is
        // registered while the activity is visible.
        storageReceiver = new StorageStateReceiver();
        registerReceiver(storageReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        super.onStart();
    }

    @Override
    public final void onStop() {
        Logger2.info(TAG, "vendor_fun onStop()");
        stopWifiListener();
        FileListManager manager = fileListManager;
        // bIdle is raised before both loader threads are joined. The joins block the UI thread
        // until those threads return, and the fields are then nulled so the next full refresh
        // starts from scratch.
        manager.bIdle = true;
        try {
            Thread directoryThread = manager.loadThread;
            if (directoryThread != null) {
                directoryThread.join();
            }
            Thread fileListThread = manager.refreshThread;
            if (fileListThread != null) {
                fileListThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        manager.loadThread = null;
        manager.refreshThread = null;
        // Pending thumbnail tasks are cancelled as well, so none finish while the activity is
        // stopped.
        thumbnailAdapter.cancelAllTasks2();
        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }
        super.onStop();
    }

    /**
     * Receives the device broadcasts registered in onStart. Only dataType 1 payloads are handled;
     * d1.K0 converts the data string to a Message whose obj is a SyncMessage, and a null result
     * ends handling.
     */
    public final class StorageStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            int dataType = intent.getIntExtra("dataType", 1);
            if (dataType != 1){
                return;
            }
            Message msg = d1.K0(data);
            if (msg == null) {
                return;
            }
            SyncMessage syncStateMessage = (SyncMessage) msg.obj;
            m_2.g(new StringBuilder("syncStateMessage.eventId is "), syncStateMessage.eventId, TAG);
            switch (syncStateMessage.eventId) {
                // For storage mount and failure events, the camera album drops its visible bitmaps
                // and asks for a refresh of the current directory. The event id is stored in every
                // case so that message 8 can choose the toast later.
                case "STORAGEMNG_MOUNTED":
                case "STORAGEMNG_DEV_UNPLUGED":
                case "STORAGEMNG_FS_CHECK_FAILED":
                case "STORAGEMNG_MOUNT_FAILED":
                case "STORAGEMNG_DEV_ERROR":
                case "STORAGEMNG_FS_EXCEPTION":
                    if (browserType == 2) {
                        thumbnailAdapter.clearBitmaps(visibleStart, visibleEnd);
                        fileListManager.refreshList(8, currentDirectory, currentFileTypeTag, currentStorageTag);
                    }
                    storageState = syncStateMessage.eventId;
                    break;
                case "STATEMNG_EMR_BEGIN":
                    // This event sends the package-local action.cancel.download broadcast before
                    // closing the screen, so any download started from here is told to stop.
                    Intent startIntent = new Intent();
                    startIntent.setPackage(getPackageName());
                    startIntent.setAction("action.cancel.download");
                    sendBroadcast(startIntent);
                    finish();
                    break;
                case "MD_MOTIONSTATE_CHANGE":
                    // The activity closes only when arg1 is the string 1; other values leave it
                    // open.
                    if ("1".equals(syncStateMessage.arg1)) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppHelper.logToFile(TAG, "离开了回放列表界面");
    }

    /**
     * Starts a full reload. The argument becomes loadFileList's getFileListType, while the
     * completion message is fixed at 50 so that the adapter swap, which also lowers
     * isListRefreshing, always follows.
     */
    public final void refreshFileList(int what) {
        Logger2.info(TAG, " 开始缩略图线程 ");
        // A reload is still waiting for message 50, so this call is dropped rather than queued.
        if(isListRefreshing){
            Logger2.error("774411", " isListResrefhing 1  ");
            return;
        }else{
            Logger2.info(TAG,"显示加载");
            // The camera album shows the spinner and arms message 40 to hide it after 30 s as a
            // timeout; a type-3 load skips both. loadFileList repeats this step, and
            // removeMessages keeps only one timeout pending.
            if (browserType == 2 && what != 3) {
                showProgress(getString(R.string.list_header_loading));
                messageHandler.removeMessages(40);
                messageHandler.sendEmptyMessageDelayed(40, 30000);
            }
            isListRefreshing = true;
            if (browserType == 1){
                // The local album has no directory loader thread, so the tab list is built here
                // the first time, which also fills the three current tags the load needs.
                if(directoryBeanList != null && directoryBeanList.size() <= 0){
                    loadDirectoryList();
                    albumColumnAdapter.notifyDataSetChanged();
                    m_2.g(new StringBuilder().append(" 获取对应目录下的文件 ").append(currentDirectory).append(" ")
                            .append(currentFileTypeTag).append(" "), currentStorageTag, "774411");
                }
            }
            loadFileList(browserType, currentDirectory, currentFileTypeTag, currentStorageTag, true, 50, what);
        }
    }

    /**
     * The parameter named what is the message posted when loading finishes, and getFileListType is
     * passed to RefreshThread and decides whether old rows are appended back. For example,
     * refreshFileList(2) arrives here as what 50 and getFileListType 2.
     */
    public final void loadFileList(final int bDV, final String diretory, final String fileTypeTag, final String storageTag, final boolean bRefresh, final int what, final int getFileListType) {
        w1_2.h(" getImageUrlThread what", what, TAG);
        boolean bDownloadState = false;
        // While the spinner shows the connecting text, the load is refused with a toast; no thread
        // starts and no completion message is posted.
        if ((progressBar.getVisibility() == View.VISIBLE) && loadingText.getText().toString().equals(getString(R.string.connecting))) {
            Logger2.info(TAG, "ivBrowseFile Click " + "正在加载...");
            bDownloadState = true;
        }
        if (bDownloadState) {
            ToastHelper.showShort(getApplicationContext(), getString(R.string.dev_connecting));
        } else {
            if (browserType == 2 && getFileListType != 3) {
                showProgress(getString(R.string.list_header_loading));
                messageHandler.removeMessages(40);
                messageHandler.sendEmptyMessageDelayed(40, 30000);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(null != listPathCon){
                        Logger2.info(TAG, "2475245 start listPathCon size " + listPathCon.size());
                    }

                    m_2.g(new StringBuilder(" 开始搜索目录 ").append(diretory).append(" ").append(fileTypeTag).append(" "),
                            storageTag, "774411");
                    FileListManager manager = fileListManager;
                    // The current list reference is read once, before the full refresh below swaps
                    // dvList, so the snapshot holds the rows shown before the reload.
                    CopyOnWriteArrayList<PathConnection> currentList = listPathCon;
                    StringBuilder builder = new StringBuilder();
                    builder.append("vendor_fun getImageUrl()  bDV");
                    builder.append(bDV);
                    builder.append(" diretory ");
                    builder.append(diretory);
                    builder.append(" ");
                    builder.append(fileTypeTag).append(" ").append(storageTag).append(" ");
                    Logger2.info("FileListManager", builder.append(bRefresh).append(bRefresh).toString());
                    // The snapshot is taken before a full refresh replaces dvFileList; only the
                    // type-3 append below reads it.
                    CopyOnWriteArrayList<PathConnection> oldList = new CopyOnWriteArrayList<>();
                    if (currentList != null) {
                        oldList.addAll(currentList);
                    }
                    // A full refresh stops and joins both loader threads, then gives the manager a
                    // new empty list under SyncLocks.writeLock, the same lock the adapter swap in
                    // message 50 takes. The adapter keeps drawing the old list until then.
                    if (bRefresh) {
                        manager.bIdle = true;
                        try {
                            Thread directoryThread = manager.loadThread;
                            if (directoryThread != null) {
                                directoryThread.join();
                            }
                            Thread fileListThread = manager.refreshThread;
                            if (fileListThread != null) {
                                fileListThread.join();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        manager.loadThread = null;
                        manager.refreshThread = null;
                        manager.bIdle = false;
                        synchronized (SyncLocks.writeLock) {
                            manager.dvList = new CopyOnWriteArrayList<>();
                            manager.nLastCount = 0;
                        }
                        // Setting mFileCount to -1 marks the device's file count as unknown, so
                        // the paging checks below are skipped and a RefreshThread always starts
                        // after a full refresh.
                        manager.mFileCount = -1;
                        manager.bBusy = false;
                    }
                    CopyOnWriteArrayList<PathConnection> result;
                    if (bDV == 2) {
                        load:
                        {
                            // Once the count is known, a page is fetched only if dvList holds
                            // fewer rows than the protocol page size and fewer than mFileCount,
                            // and no fetch is in flight. With page size 50 and 50 rows already
                            // held, the block exits without starting a thread.
                            if (manager.mFileCount > 0) {
                                if (StorageUtils.helper.getProtocol().getPageSize() <= manager.dvList.size()
                                        || manager.dvList.size() == manager.mFileCount) {
                                    Logger2.info("FileListManager", "2475245 return mstrDVListFile" + manager.dvList.size());
                                    break load;
                                }
                                if (manager.bBusy) {
                                    Logger2.info("FileListManager", "2475245 return mstrDVListFile1" + manager.dvList.size());
                                    break load;
                                }
                                // bBusy is raised before the thread starts; a full refresh lowers
                                // it again.
                                manager.bBusy = true;
                                Logger2.info("FileListManager", "mstrDVListFile.size = " + manager.dvList.size());
                            }
                            (manager.refreshThread = new RefreshThread(manager, diretory, fileTypeTag, storageTag, getFileListType)).start();
                            Logger2.info("FileListManager", "2475245 return mstrDVListFile2 " + manager.dvList.size());
                            // Only for type 3 are the rows captured before this call appended onto
                            // dvList, after the fetch thread has already started.
                            if (getFileListType == 3) {
                                manager.dvList.addAll(oldList);
                            }
                        }
                        result = manager.dvList;
                    } else {
                        // The local album is rebuilt synchronously from disk on this worker thread
                        // into photoList, which is cleared first.
                        manager.photoList.clear();
                        CameraDevice helper = StorageUtils.helper;
                        String dirPath = helper.getProtocol().getLocalPath(diretory, fileTypeTag, storageTag);
                        Logger2.info("FileListManager", "dir == " + dirPath);
                        Logger2.info("774411", "dir == " + dirPath);
                        File root = new File(dirPath);
                        // A missing folder is created. If that fails it is only logged, and the
                        // listing below returns null, which leads to the empty-placeholder branch.
                        if (!root.exists() && !root.mkdir()) {
                            Logger2.info("FileListManager", root.getAbsolutePath() + " mkdir failed");
                        }
                        Logger2.info("FileListManager", "fileRoot2 == " + root.getAbsolutePath());
                        String[] extensions = {".MP4", ".JPG", ".lrv", ".mov", ".ts", ".h264"};
                        String[] names = root.list(new FileListManager.SuffixFilter(extensions));
                        if (names != null && names.length != 0) {
                            List<String> nameArray = Arrays.asList(names);
                            ArrayList<String> nameList = new ArrayList<>(nameArray);
                            // Sorted with FileListManager.ReverseStringComparator. The first
                            // sorted name supplies the time of the leading title row.
                            Collections.sort(nameList, new FileListManager.ReverseStringComparator());
                            String absolutePath = root.getAbsolutePath();
                            Logger2.info("FileListManager", "strPath == " + absolutePath + " imageUrls.length " + nameList.size());
                            // Every title row shares this one FileItem, whose http path is
                            // item_title, and carries its own nameTime.
                            FileItem titleItem = new FileItem();
                            titleItem.setFileHttpPath("item_title");
                            PathConnection title = new PathConnection();
                            // The title row takes its ID from manager.mPathIDCreat, while file rows
                            // use their loop index as nPathID.
                            title.setnPathID(manager.mPathIDCreat++);
                            String firstName = FileUtils.getFileNameFromPath(absolutePath + "/" + nameList.get(0));
                            title.setNameTime(helper.getProtocol().parseNameTime(firstName));
                            title.setViewType(1);
                            title.setFileItem(titleItem);
                            manager.photoList.add(title);
                            long nameTime = title.getNameTime();
                            for (int i = 0; i < nameList.size(); i++) {
                                File file = new File(dirPath + "/" + nameList.get(i));
                                FileItem fileItem = new FileItem();
                                CameraDevice itemHelper = StorageUtils.helper;
                                DeviceProtocol protocol = itemHelper.getProtocol();
                                String name = file.getName();
                                // The GPS sidecar name is built from the file name without its
                                // last extension, so clip01.MP4 passes clip01 to toTxtFileName,
                                // and the sidecar is expected in the same folder.
                                String gpsFileName = protocol.toTxtFileName(name.substring(0, name.lastIndexOf(".")));
                                fileItem.setVideoGpsFileName(gpsFileName);
                                File parentFile = file.getParentFile();
                                Objects.requireNonNull(parentFile);
                                String gpsLocalPath = parentFile.getAbsolutePath() + File.separator + gpsFileName;
                                Logger2.info("FileListManager", "gps123 拼接本地路径 " + gpsLocalPath);
                                fileItem.setVideoGpsLocalPath(gpsLocalPath);
                                fileItem.setFileLocalPath(file.getAbsolutePath());
                                fileItem.setFileName(file.getName());
                                // The length is cast to int, so a file of 2 GiB or more wraps to a
                                // wrong or negative size.
                                fileItem.setFileSize((int) file.length());
                                // Any path whose lowercase form contains .ts is flagged for
                                // transcoding. The transcode path replaces only lowercase .ts, so
                                // /d/a.ts becomes /d/a.mp4, while /d/A.TS is flagged but keeps its
                                // path unchanged.
                                fileItem.setNeedTranscoding(fileItem.getFileLocalPath().toLowerCase().contains(".ts"));
                                fileItem.setTranscodePath(fileItem.getFileLocalPath().replace(".ts", ".mp4"));
                                Logger2.info("FileListManager", "本地文件 " + fileItem);
                                String fileName = fileItem.getFileName();
                                long endTime = itemHelper.getProtocol().parseNameTime(fileName);
                                fileItem.setEndTimeStamp(endTime);
                                Logger2.info("FileListManager",
                                        "设置本地路径 " + fileName + "\n " + endTime + "\n "
                                        + nameList.get(i) + "\n " + s9_2.p(fileItem.getEndTimeStamp(), null));
                                PathConnection connection = new PathConnection();
                                connection.setFileItem(fileItem);
                                connection.setViewType(0);
                                // nPathID is the index in the sorted name list and does not count
                                // title rows, so it differs from the row's grid position once any
                                // title is present.
                                connection.setnPathID(i);
                                connection.setNameTime(connection.getFileItem().getEndTimeStamp());
                                // 日期变化时插入新的分组标题
                                if (!s9_2.o(nameTime, connection.getNameTime())) {
                                    PathConnection header = new PathConnection();
                                    header.setViewType(1);
                                    header.setFileItem(titleItem);
                                    header.setNameTime(connection.getNameTime());
                                    manager.photoList.add(header);
                                }
                                manager.photoList.add(connection);
                                nameTime = connection.getNameTime();
                            }
                        } else {
                            // photoList was cleared above, so this branch always leaves exactly
                            // one viewType 2 row, which the grid draws full width.
                            Logger2.error("FileListManager", "imageUrls == null");
                            CopyOnWriteArrayList<PathConnection> photoFileList = manager.photoList;
                            if (photoFileList == null || photoFileList.size() < 1) {
                                PathConnection empty = new PathConnection();
                                empty.setViewType(2);
                                manager.photoList.add(empty);
                            }
                        }
                        result = manager.photoList;
                    }
                    // listPathCon is reassigned here, off the UI thread; the adapter keeps drawing
                    // its own reference until the posted message swaps it.
                    listPathCon = result;
                    m_2.g(new StringBuilder(" 结束搜索目录 ").append(diretory).append(" ").append(fileTypeTag).append(" "),
                            storageTag, "774411");

                    if(null != listPathCon){
                        Logger2.info(TAG, "2475245 end listPathCon size " + listPathCon.size());
                    }
                    // The completion message is posted before finishRefresh runs on the UI thread,
                    // so the pull-down indicator closes after the list handoff has been queued.
                    messageHandler.sendEmptyMessage(what);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Enters save mode with the same selection reset as the other modes. onResume calls it after a
     * storage permission grant, and the layoutSave click calls it when save mode is not already
     * active.
     */
    public final void enterSaveMode() {
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_save_to_phone);
        operType = 8;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);
        popupWindow.dismiss();

        selectedCount = 0;
        fileListManager.selectAll(browserType, false, operType);

        thumbnailAdapter.notifyDataSetChanged();
        longPressIndex = -1;
        isSelectAll = false;
    }

    /**
     * 初始化控件
     */
    private void findView() {
        Logger2.info(TAG, "vendor_fun findView()");
        gridView = findViewById(R.id.ibImgGridView);
        ivPreviewMenu = findViewById(R.id.ibPreviewMenu);
        tvSelectAll = findViewById(R.id.ibSelectAll);
        tvTitle = findViewById(R.id.ibtvTitle);
        titleBack = findViewById(R.id.title_back);
        btnConfirm = findViewById(R.id.ibConfirm);
        btnUndo = findViewById(R.id.ibUndo);
        imgBack = findViewById(R.id.imgBack);
        // Gives fileListManager the handler it uses for its result messages, which is why
        // messageHandler must exist before this runs.
        fileListManager.handler = messageHandler;
    }

    /**
     * 初始化按钮和弹出框
     */
    private void findMenuView() {

        // The menu is inflated with the application context, and its entries are shown or hidden
        // per album type in onCreate.
        View view = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        layoutDownload = view.findViewById(R.id.ibdownload);
        layoutShare = view.findViewById(R.id.ibshare);
        layoutSave = view.findViewById(R.id.ibSave);
        layoutDelete = view.findViewById(R.id.ibdelete);
        layoutCopyToSd = view.findViewById(R.id.ibCopyToSd);
        layoutFileInfo = view.findViewById(R.id.ibfileInfo);
        layoutTranscode = view.findViewById(R.id.ibTranscode);
        layoutClipShare = view.findViewById(R.id.ibClipShare);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set on the focusable popup; without a background drawable,
        // PopupWindow does not dismiss on outside touches on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));


    }

    /**
     * 加载提示和切换按钮
     */
    private void findLoading() {
        // Also looks up the camera and storage toggle buttons, which onCreate collects into lists
        // right after this call.
        loadingLayout = findViewById(R.id.layoutEmrRecording);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingText = (TextView) findViewById(R.id.textEmrRecording);
        btnMemoryStorage = findViewById(R.id.btnMemoryStorage);
        btnExternalStorage = findViewById(R.id.btnExternalStorage);

        frontAfterToggleLayout = findViewById(R.id.frontAfterToggleLayout);
        btnFront = findViewById(R.id.btnFront);
        btnAfter = findViewById(R.id.btnAfter);
        btnInside = findViewById(R.id.btnInside);
        btnCopyToSd = findViewById(R.id.btnCopyToSd);

        btnFrontLayout = findViewById(R.id.btnFrontLayout);
        btnAfterLayout = findViewById(R.id.btnAfterLayout);
        btnInsideLayout = findViewById(R.id.btnInsideLayout);
    }

    private void doOperate() {
        Logger2.info(TAG, "copy doOperate()");
        switch (operType) {
            case 1:
                Logger2.info(TAG, "vendor_fun doOperate() 准备删除");
                // Delete runs through a confirmation. For the camera album, processDeleteConfirm
                // later builds the list from the selection or the long-pressed row.
                deleteOperator.confirmDelete(this);
                break;
            case 3:
                AppHelper.logToFile(TAG, "下载 ");
                Logger2.info(TAG, "vendor_fun doOperate() 准备下载");
                // Download takes the current selection and starts at once, then leaves selection
                // mode and redraws so the check marks disappear.
                ArrayList<FileItem> listStrPath = fileListManager.getSelectedPaths(browserType, false, null);
                downloadOperator.prepareDownload(listStrPath, wifiHelper.c(), this);
                Message message = messageHandler.obtainMessage();
                message.what = 0;
                message.arg1 = 1;
                messageHandler.sendMessage(message);

                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                selectedCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                this.updateTitle();
                isSelectAll = false;
                Logger2.debug("2475245 刷新2 ");
                thumbnailAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Share stops the Wi-Fi receiver before opening the share sheet.
                stopWifiListener();
                ArrayList<FileItem> list = fileListManager.getSelectedPaths(browserType, false, null);

                ArrayList<String> filePathArr = new ArrayList<>();
                // For each selected item, the local path is used when y0_2.k accepts it, otherwise
                // the transcode path; an item for which neither is accepted is left out.
                for (FileItem fileItem : list) {
                    String localPath = fileItem.getFileLocalPath();
                    String transcodePath = fileItem.getTranscodePath();
                    if (y0_2.k(localPath)) {
                        filePathArr.add(localPath);
                    } else if (y0_2.k(transcodePath)) {
                        filePathArr.add(transcodePath);
                    }
                }
                // Only the first path is tested. If it needs transcoding, the whole share is
                // replaced by that file's mp4 in the app's videoEdit folder, or refused with a
                // toast when y0_2.k rejects that output path; selection mode is then kept.
                if (StringUtils.needsTranscode(getApplicationContext(), filePathArr.get(0))) {
                    String outFilePath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameWithoutExtension(filePathArr.get(0)) + ".mp4";
                    if (!y0_2.k(outFilePath)) {
                        ToastHelper.showShort(getApplicationContext(), getString(R.string.ts_not_supper_share));
                        return;
                    } else {
                        filePathArr.clear();
                        filePathArr.add(outFilePath);
                    }
                }
                ShareHelper.shareFiles(this, filePathArr);
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                selectedCount = 0;
                tvSelectAll.setVisibility(View.GONE);
                this.updateTitle();
                isSelectAll = false;
                break;
            case 7:
                Logger2.info(TAG, "copy doOperate() 准备复制");
                copyOperator.confirmCopy(this);
                break;
            case 8:
                // On API 30 and above, saving needs MANAGE_EXTERNAL_STORAGE. Wi-Fi monitoring is
                // switched off before the request, and AlbumPermissionCallback continues from
                // there. Older releases check the two storage permissions and save at once.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    DashCamApp.monitorWifi = false;

                    Logger2.info(TAG, "申请权限 android.permission.MANAGE_EXTERNAL_STORAGE");
                    PermissionUtils permissionUtils = new PermissionUtils(AlbumActvity.this);
                    permissionUtils.addPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    permissionUtils.request(new AlbumPermissionCallback(this));
                }else{
                    Logger2.info(TAG, "申请权限 android.permission.WRITE_EXTERNAL_STORAGE");
                    if(!checkPermissions(storagePermissions)) {
                        ToastHelper.showShort(this, getString(R.string.missing_permission));
                    } else {
                        Logger2.info(TAG, "保存到手机 doOperate() 准备");
                        saveOperator.doOperate(this);
                    }
                }
                break;
        }
    }

    private void menuDownload() {
        Logger2.info(TAG, "menuDownload()");
        findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.action_download);
        operType = 3;
        tvSelectAll.setVisibility(View.VISIBLE);
        btnConfirm.setEnabled(false);
        popupWindow.dismiss();

        selectedCount = 0;
        fileListManager.selectAll(browserType, false, operType);

        thumbnailAdapter.notifyDataSetChanged();
        longPressIndex = -1;
        isSelectAll = false;
    }

    /**
     * Leaves any selection mode: resets operType, hides the bottom toolbar and select-all, clears
     * fileListManager's marks and redraws. Used by the back key, exit and the first resume.
     */
    public final void undoOperate() {
        Logger2.info(TAG, "vendor_fun UndoOperate()");
        operType = 0;
        findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.GONE);
        this.updateTitle();
        fileListManager.selectAll(browserType, false, operType);

        thumbnailAdapter.notifyDataSetChanged();
        isSelectAll = false;
        selectedCount = 0;
    }

    @Override
    public final void onPermissionGranted(int nDlgType) {
        Logger2.info(TAG, "权限被允许");
        // The save is not started from this callback; onResume re-enters save mode because
        // pendingSave is set.
        pendingSave = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(TAG, "vendor_fun onActivityResult() requestCode " + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the photo viewer opened by openItem and clears a pending reload. Code
        // 33 is the video player; its row is redrawn when it reports a download.
        if (requestCode == 0) {
            isRefresh = false;
        } else if (requestCode == 33) {
            if (data != null) {
                boolean isDownload = data.getBooleanExtra("isDownload", false);
                if (isDownload) {
                    int pos = data.getIntExtra("pos", 0);
                    thumbnailAdapter.notifyItemChanged(pos);
                }
            }
        }
        // Results from dialogs carry a dlgType in their extras; a result without data or extras
        // ends handling after the request-code checks above.
        if (null == data) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return;
        }
        int nDlgType = bundle.getInt("dlgType");
        w1_2.h("1236 onActivityResult nDlgType ", nDlgType, TAG);
        switch (nDlgType) {
            case 1:
                processPopupForWin(bundle);
                break;
            case 2: // 切换图片
                processSwitchImage(bundle);
                break;
            case 3: // 文件操作 删除
                processDeleteConfirm(bundle);
                break;
            case 4:// 删除后刷新界面
                processDeleteFresh();
                break;

            case 5:// 下载选项
                processDownloadOption(bundle);
                break;
            case 6:
                // This only records the flag; the redraw happens on the next onResume of the
                // camera album.
                boolean isNotifyDataSetChanged = bundle.getBoolean("bDownloadSuccess");
                this.isNotifyDataSetChanged = isNotifyDataSetChanged;
                Logger2.info(TAG, "1236 isNotifyDataSetChanged " + this.isNotifyDataSetChanged);
                break;
            case 7:// 复制后刷新界面
                processCopyFresh();
                break;
            case 8:// 点了复制按钮
                processCopyConfirm(bundle);
                break;

            case 9:
                processSaveFresh();
                break;
            case 10:
                processSaveConfirm(bundle);
                break;
            default:
                break;
        }
    }

    private void processSaveConfirm(final Bundle bundle) {
        Logger2.info(TAG, "申请权限 android.permission.MANAGE_EXTERNAL_STORAGE");
        // On API 30 and above, the save continues only after every requested permission is
        // granted. A permanent denial opens the app settings, and a partial grant ends with a
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DashCamApp.monitorWifi = false;
            PermissionUtils permissionUtils = new PermissionUtils ( AlbumActvity.this ) ;
            permissionUtils.addPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) ;
            permissionUtils.request(new PermissionCallback(){
                @Override
                public void onDenied(List denied, boolean never) {
                    if (never) {
                        Toast.makeText( getApplicationContext ( ) , "被永久拒绝授权，请手动授予存储权限" , Toast.LENGTH_LONG ).show ( ) ;
                        PermissionUtils.openSettings ( getApplicationContext ( ) , denied ) ;
                    } else {
                        Toast.makeText( getApplicationContext ( ) , "获取存储权限失败" , Toast.LENGTH_LONG ).show ( ) ;
                    }
                }

                @Override
                public void onGranted(List permissions, boolean all) {
                    if (!all) {
                        Toast.makeText( getApplicationContext ( ) , "获取部分权限成功，但部分权限未正常授予" , Toast.LENGTH_LONG ).show ( ) ;
                    } else {
                        Logger2.info(TAG, "保存到手机 doOperate() 准备");
                        processSaveConfirm2(bundle);
                    }
                }
            });
        }else{
            if(!checkPermissions(storagePermissions)) {
                ToastHelper.showShort(this, getString(R.string.missing_permission));
            } else {
                processSaveConfirm2(bundle);
            }
        }
    }

    /**
     * Runs the confirmed save. A confirmed multi-select also leaves selection mode. Only the local
     * album collects files; a long-press save sends the row's item with ID 0 rather than its
     * nPathID.
     */
    public final void processSaveConfirm2(Bundle bundle) {
        Logger2.info(TAG, "点了保存到手机按钮 ");
        Logger2.info(TAG, "processSaveConfirm() 点了保存到手机按钮");
        ArrayList<FileItem> listStrPath = null;
        ArrayList<Integer> listArrayListID = null;
        boolean oprateType = bundle.getBoolean("oprateType", false);
        if (oprateType) {
            if (longPressIndex == -1) {// 多选
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                this.updateTitle();
                isSelectAll = false;
            }
            if (isLocalAlbum) {
                listArrayListID = new ArrayList<>();
                if (longPressIndex == -1) {// 多选
                    Logger2.info(TAG, "保存到手机 多选 ");
                    listStrPath = fileListManager.getSelectedPaths(browserType, false, listArrayListID);
                } else {// 长按
                    Logger2.info(TAG, "保存到手机 长按 ");
                    listStrPath = new ArrayList<>();
                    listStrPath.add(listPathCon.get(longPressIndex).getFileItem());
                    int nID = 0;

                    listArrayListID.add(nID);
                }

                Logger2.info(TAG, "保存到手机  listStrPath.size() " + listStrPath.size());
                Logger2.info("保存到手机", "arrayListID " + listArrayListID.size());
                saveOperator.saveFiles(listStrPath, listArrayListID, this);
            }
        }
        // Reset on every path, including a cancelled dialog, so the next action starts as a
        // multi-select.
        longPressIndex = -1;
    }

    private void processSaveFresh() {
        ArrayList<Integer> listArrayListID;
        // StorageUtils.selectedIndexes holds the indexes reported by the save helper. Any entry
        // marks the list for reload on the next resume and shows the success toast.
        listArrayListID = StorageUtils.selectedIndexes;
        Logger2.info("112233", "listArrayListID " + listArrayListID.size());
        if (listArrayListID.size() > 0) {
            Logger2.info(TAG, "isRefresh = true;");
            isRefresh = true;
            Logger2.info(TAG, "1236 delete success isRefresh " + isRefresh);
            ToastHelper.showShort(this, R.string.save_file_success);
        }
        thumbnailAdapter.notifyDataSetChanged();
    }

    private void processCopyConfirm(Bundle bundle) {
        Logger2.info(TAG, "7345643 点了复制按钮 ");
        Logger2.info(TAG, "copy processCopyConfirm() 点了复制按钮");
        ArrayList<FileItem> listStrPath = null;
        boolean oprateType = bundle.getBoolean("oprateType", false);
        // For the camera album, a multi-select copy collects items and their IDs from
        // fileListManager, while a long-press copy sends only the row's item with an empty ID
        // list.
        if (oprateType) {
            if (longPressIndex == -1) {// 多选复制
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                this.updateTitle();
                isSelectAll = false;
            }
            if (browserType == 2) {
                ArrayList<Integer> listArrayListID = new ArrayList<>();
                if (longPressIndex == -1) {// 多选复制
                    Logger2.info(TAG, "7345643 多选复制 ");
                    listStrPath = fileListManager.getSelectedPaths(browserType, false, listArrayListID);
                } else {// 长按复制
                    Logger2.info(TAG, "7345643 长按复制 ");
                    listStrPath = new ArrayList<>();
                    listStrPath.add(listPathCon.get(longPressIndex).getFileItem());
                }

                Logger2.info(TAG, "7345643  listStrPath.size() " + listStrPath.size());
                Logger2.info("7345643", "arrayListID " + listArrayListID.size());
                copyOperator.copyFiles(listStrPath, listArrayListID, this);
            } else {
                if (longPressIndex == -1) {// 多选复制
                    fileListManager.deleteSelected(browserType);
                } else {
                    String strUrl = listPathCon.get(longPressIndex).getFileItem().getFileHttpPath();
                    File file = new File(strUrl);
                    if (file.exists()) {
                        boolean blnRet = file.delete();
                        if (!blnRet) {
                            Logger2.info(TAG, file.getAbsolutePath() + " delete failed");
                        }
                    }

                    String strThm = strUrl.substring(0, strUrl.length() - 4) + ".THM";
                    File fileThm = new File(strThm);

                    fileThm.delete();

                    thumbnailAdapter.clearBitmaps(longPressIndex, 1);
                    listPathCon.remove(longPressIndex);
                }
                thumbnailAdapter.notifyDataSetChanged();
                ToastHelper.showShort(this, R.string.copy_file_success);
            }
        }
        longPressIndex = -1;
    }

    private void processCopyFresh() {
        Logger2.info(TAG, "vendor_fun processDeleteFresh()");
        ArrayList<Integer> listArrayListID;
        // Same pattern as the save result: a non-empty StorageUtils.selectedIndexes schedules a
        // reload on resume and shows the copy success toast.
        listArrayListID = StorageUtils.selectedIndexes;
        Logger2.info("112233", "listArrayListID " + listArrayListID.size());
        if (listArrayListID.size() > 0) {
            Logger2.info(TAG, "isRefresh = true;");
            isRefresh = true;
            Logger2.info(TAG, "1236 delete success isRefresh " + isRefresh);
            ToastHelper.showShort(this, R.string.copy_file_success);
        }
        thumbnailAdapter.notifyDataSetChanged();
    }

    private void processDownloadOption(Bundle bundle) {
        Logger2.info(TAG, "vendor_fun processDownloadOption()");
        int nOption = bundle.getInt("Option");
        // The chosen option and wifiHelper.c() go to the download helper, which opens its progress
        // dialog.
        downloadOperator.launchProcessDialog(this, wifiHelper.c(), nOption);
    }

    private void processDeleteFresh() {
        {
            Logger2.info(TAG, "vendor_fun processDeleteFresh()");
            ArrayList<Integer> listArrayListID;
            // Removes each deleted ID from dvList. The first guess is position min(nID, size-1),
            // because rows are ordered by ascending nPathID; if that row has a different ID, a
            // binary search runs over positions 0 up to that guess.
            listArrayListID = StorageUtils.selectedIndexes;
            Logger2.info("112233", "listArrayListID " + listArrayListID.size());
            for (int i = 0; i < listArrayListID.size(); i++) {
                int nID = listArrayListID.get(i);
                Logger2.info("FileListManager", "112233 想删除ID " + nID);
                Logger2.info("FileListManager", "vendor_fun deleteDVFileList()  nID " + nID);
                CopyOnWriteArrayList<PathConnection> arrayPath = fileListManager.dvList;
                int high;
                // Example: IDs [0,1,2,4,5] and nID 4 give a guess of position 4, which holds ID 5.
                // The search then checks mid 2 (ID 2, so low becomes 3) and mid 3 (ID 4), and
                // finds position 3.
                if (arrayPath.size() - 1 < nID) {
                    high = arrayPath.size() - 1;
                } else {
                    high = nID;
                }
                Logger2.info("FileListManager", " high " + high + " arrayPath.size " + arrayPath.size());
                int found = high;
                if (high < 0) {
                    found = -1;
                } else if (arrayPath.get(high).getnPathID() != nID) {
                    Logger2.info("FileListManager", "" + (nID - (arrayPath.get(high).getnPathID() - nID)) + ":" + nID
                            + ":" + arrayPath.get(high).getnPathID());
                    // 列表按 ID 升序排列，二分查找
                    found = -1;
                    int low = 0;
                    while (low <= high) {
                        int mid = (high + low) / 2;
                        if (arrayPath.get(mid).getnPathID() == nID) {
                            found = mid;
                            break;
                        }
                        if (arrayPath.get(mid).getnPathID() < nID) {
                            low = mid + 1;
                        } else {
                            high = mid - 1;
                        }
                    }
                }
                // An ID that is not found is skipped. A found row is removed from dvList, its
                // bitmap released and mFileCount lowered by one, so the paging check in
                // loadFileList still matches the device.
                if (found != -1) {
                    if (fileListManager.listener != null) {
                        thumbnailAdapter.clearBitmaps(found, 1);
                    }
                    w1_2.h("112233 实际删除ID ", nID, "FileListManager");
                    fileListManager.dvList.remove(found);
                    fileListManager.mFileCount--;
                }
            }
            if (listArrayListID.size() > 0) {
                Logger2.info(TAG, "isRefresh = true;");
                isRefresh = true;
                Logger2.info(TAG, "1236 delete success isRefresh " + isRefresh);
                ToastHelper.showShort(this, R.string.deletefile_success);
            }
        }
        thumbnailAdapter.notifyDataSetChanged();
    }

    private void processDeleteConfirm(Bundle bundle) {
        Logger2.info(TAG, "文件操作 点了删除按钮");
        boolean oprateType = bundle.getBoolean("oprateType", false);
        if (oprateType) {
            if (longPressIndex == -1) {
                operType = 0;
                findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                this.updateTitle();
                isSelectAll = false;
            }
            // The camera album builds the item and ID lists passed to the delete helper: the
            // selection from fileListManager for a multi-select, or the long-pressed row of dvList
            // for a long press. An index outside dvList leaves both lists empty.
            if (browserType == 2) {
                ArrayList<FileItem> listStrPath;
                ArrayList<Integer> listArrayListID = new ArrayList<>();
                int index = longPressIndex;
                if (index == -1) {// 多选删除
                    listStrPath = fileListManager.getSelectedPaths(browserType, true, listArrayListID);
                } else {// 长按删除
                    CopyOnWriteArrayList<PathConnection> dvFileList = fileListManager.dvList;
                    listStrPath = new ArrayList<>();
                    Logger2.info("FileListManager", "7345643 长按复制1 ");
                    if (index >= 0 && index < dvFileList.size()) {
                        Logger2.info("FileListManager", "7345643 长按复制3 ");
                        PathConnection connection = dvFileList.get(index);
                        listStrPath.add(connection.getFileItem());
                        listArrayListID.add(connection.getnPathID());
                        Logger2.info("FileListManager", "7345643 长按复制4 ");
                        if (index != 0) {
                            Logger2.info("FileListManager", "7345643 长按复制6 ");
                            PathConnection previous = dvFileList.get(index - 1);
                            PathConnection current = dvFileList.get(index);
                            Logger2.info("FileListManager", "7345643 长按复制7 ");
                            // 所在分组只剩这一项时，连同分组标题一起删除
                            if (previous.getViewType() == 1) {
                                Logger2.info("FileListManager", "7345643 长按复制8 ");
                                int next = index + 1;
                                boolean removeTitle = true;
                                String step;
                                if (next < dvFileList.size()) {
                                    Logger2.info("FileListManager", "7345643 长按复制9 ");
                                    removeTitle = dvFileList.get(next).getViewType() == 1;
                                    step = "7345643 长按复制10 ";
                                } else {
                                    step = "7345643 长按复制11 ";
                                }
                                if (removeTitle) {
                                    Logger2.info("FileListManager", step);
                                    listStrPath.add(previous.getFileItem());
                                    listArrayListID.add(previous.getnPathID());
                                }
                            }
                        } else {
                            Logger2.info("FileListManager", "7345643 长按复制5 ");
                        }
                    } else {
                        Logger2.info("FileListManager", "7345643 长按复制2 ");
                    }
                }
                Logger2.info("112233", "arrayListID " + listArrayListID.size());
                deleteOperator.deleteFiles(listStrPath, listArrayListID, this);
            } else {
                if (longPressIndex == -1) { // 多选删除
                    fileListManager.deleteSelected(browserType);
                } else {// 长按删除
                    // The path for a local long-press delete is the http path, or the local path
                    // when that is empty, or the transcode path when that is empty too.
                    String strUrl = listPathCon.get(longPressIndex).getFileItem().getFileHttpPath();
                    if (TextUtils.isEmpty(strUrl)) {
                        strUrl = listPathCon.get(longPressIndex).getFileItem().getFileLocalPath();
                    }
                    if (TextUtils.isEmpty(strUrl)) {
                        strUrl = listPathCon.get(longPressIndex).getFileItem().getTranscodePath();
                    }
                    File file = new File(strUrl);
                    if (file.exists()) {
                        boolean blnRet = file.delete();
                        if (!blnRet) {
                            Logger2.info(TAG, file.getAbsolutePath() + " delete failed");
                        }
                    }
                    // The thumbnail file is found by swapping the last four characters for .THM,
                    // so /d/a.MP4 gives /d/a.THM. The row is then removed from listPathCon and its
                    // bitmap released.
                    String strThm = strUrl.substring(0, strUrl.length() - 4) + ".THM";
                    File fileThm = new File(strThm);
                    fileThm.delete();
                    thumbnailAdapter.clearBitmaps(longPressIndex, 1);
                    listPathCon.remove(longPressIndex);
                }
                thumbnailAdapter.notifyDataSetChanged();
                ToastHelper.showShort(this, R.string.deletefile_success);
            }
        }
        longPressIndex = -1;
    }

    private void processPopupForWin(Bundle bundle) {
        Logger2.info(TAG, "vendor_fun processPopupForWin()");
        int oprateType = bundle.getInt("oprateType");
        String videoUrl;
        String videoLocalPath;
        // The local album uses the local path if y0_2.k accepts it, then the transcode path, else
        // null. The camera album always uses the http path.
        if (isLocalAlbum) {
            videoUrl = listPathCon.get(longPressIndex).getFileItem().getFileLocalPath();
            String transcodePath = listPathCon.get(longPressIndex).getFileItem().getTranscodePath();
            if (!y0_2.k(videoUrl)) {
                if (y0_2.k(transcodePath)) {
                    videoUrl = transcodePath;
                } else {
                    videoUrl = null;
                }
            }
        } else {
            videoLocalPath = listPathCon.get(longPressIndex).getFileItem().getFileHttpPath();
            videoUrl = videoLocalPath;
        }
        switch (oprateType) {
            case 1: // 删除
                AppHelper.writeLogFile(TAG, "删除文件 " + videoUrl, "logUrl.txt");
                deleteOperator.confirmDelete(this);
                return;
            case 2: // 分享
                AppHelper.writeLogFile(TAG, "分享 " + videoUrl, "logUrl.txt");
                stopWifiListener();
                ArrayList<String> filePathArr = new ArrayList<>();
                // A file that needs transcoding is shared as its mp4 in the videoEdit folder. When
                // y0_2.k rejects that path, a dialog offers to transcode through
                // TranscodeShareConfirmListener instead, and nothing is shared yet.
                if (StringUtils.needsTranscode(getApplicationContext(), videoUrl)) {
                    // 需转码的文件改为分享转码后的 mp4
                    String outFilePath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameWithoutExtension(videoUrl) + ".mp4";
                    if (!y0_2.k(outFilePath)) {
                        showDialog(getString(R.string.dialog_tips),
                                getString(R.string.dialog_tips_transcode),
                                getString(R.string.cancel),
                                getString(R.string.ok),
                                1, new TranscodeShareConfirmListener(this));
                        return;
                    } else {
                        filePathArr.clear();
                        filePathArr.add(outFilePath);
                    }
                } else {
                    filePathArr.add(videoUrl);
                }
                ShareHelper.shareFiles(this, filePathArr);
                break;
            case 3: // 下载
                AppHelper.writeLogFile(TAG, "... 下载 " + videoUrl, "logUrl.txt");
                ArrayList<FileItem> listStrPath = new ArrayList<>();
                listStrPath.add(listPathCon.get(longPressIndex).getFileItem());
                // A single long-pressed item is downloaded through the same helper as a
                // multi-select.
                downloadOperator.prepareDownload(listStrPath, wifiHelper.c(), this);
                break;
            case 4: // 文件信息
                AppHelper.writeLogFile(TAG, "文件信息 " + videoUrl, "logUrl.txt");
                AppHelper.showFileInfo(this, videoUrl);
                break;
            case 6: // 跳转视频剪辑
                AppHelper.writeLogFile(TAG, "跳转视频剪辑 " + videoUrl, "logUrl.txt");
                // Clip editing needs an mp4. When y0_2.k rejects the converted path, a waiting
                // dialog is shown and VideoTranscodeTask runs on a new thread; otherwise the
                // converted path replaces videoUrl before the editor opens.
                if (StringUtils.needsTranscode(getApplicationContext(), videoUrl)) {
                    String outFilePath = getApplication().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameWithoutExtension(videoUrl) + ".mp4";
                    if (!y0_2.k(outFilePath)) {
                        // 先转码
                        showSimpleDialog(getString(R.string.dialog_tips), getString(R.string.waiting), -1);
                        Thread thread = new Thread(new VideoTranscodeTask(this, outFilePath, videoUrl));
                        thread.start();
                        return;
                    } else {
                        videoUrl = outFilePath;
                    }
                }
                //直接进入编辑界面
                Intent intent = new Intent();
                intent.setClass(this, VideoClipsActivity.class);
                intent.putExtra("video_path", videoUrl);
                startActivity(intent);
                return;
            case 7: // 复制
                AppHelper.writeLogFile(TAG, "复制文件 " + videoUrl, "logUrl.txt");
                copyOperator.confirmCopy(this);
                return;
            case 8: // 保存到SD卡
                AppHelper.writeLogFile(TAG, "保存到SD卡 " + videoUrl, "logUrl.txt");
                String phonePath = listPathCon.get(longPressIndex).getFileItem().getFileLocalPath();
                // The save to SD card is abandoned with a toast when replaceFilesDirWithExternal
                // returns an empty path for the row's local file.
                if (TextUtils.isEmpty(FileUtils.replaceFilesDirWithExternal(getApplicationContext(), phonePath))) {
                    ToastHelper.showShort(getApplicationContext(), "error phonePath is null");
                    return;
                }
                saveOperator.doOperate(this);
                return;
            default:
                return;
        }
        // Only share, download and file info reach this reset; every other choice returns earlier
        // and leaves longPressIndex as it was.
        longPressIndex = -1;
    }

    private void processSwitchImage(Bundle bundle) {
        Logger2.info(TAG, "vendor_fun processSwitchImage()");
        // 处理多图切换后的数据
        boolean bSwitch = bundle.getBoolean("isDeletefile");
        // The viewer reports deleted files in imgPath. Each path is removed from the thumbnail
        // cache, then the first row with the same http path is removed from dvList (also lowering
        // mFileCount) or from photoList.
        if (bSwitch && 0 != bundle.getInt("imgPathLen")) {
            ArrayList<String> removePaths = bundle.getStringArrayList("imgPath");
            ThumbnailAdapter adapter = thumbnailAdapter;
            Logger2.debug("num111 removeBitmap()");
            if (removePaths != null) {
                for (int j = 0; j < removePaths.size(); j++) {
                    adapter.imageLoader.removeFromCache(removePaths.get(j));
                }
            }
            if (browserType == 2) {
                for (int j = 0; j < removePaths.size(); j++) {
                    String strPath = removePaths.get(j);
                    Logger2.info("FileListManager", "vendor_fun deleteDVFileList()  strPath" + strPath);
                    for (int k = 0; k < fileListManager.dvList.size(); k++) {
                        if (strPath.equals(fileListManager.dvList.get(k).getFileItem().getFileHttpPath())) {
                            fileListManager.dvList.remove(k);
                            fileListManager.mFileCount--;
                            break;
                        }
                    }
                }
            } else {
                for (int j = 0; j < removePaths.size(); j++) {
                    String strPath = removePaths.get(j);
                    Logger2.info("FileListManager", "vendor_fun deletePhotoFileList()  strPath" + strPath);
                    for (int k = 0; k < fileListManager.photoList.size(); k++) {
                        if (strPath.equals(fileListManager.photoList.get(k).getFileItem().getFileHttpPath())) {
                            fileListManager.photoList.remove(k);
                            break;
                        }
                    }
                }
            }
        }
        // Cleared on every result, so the list handed to the photo viewer is not reused.
        StorageUtils.fileItems = null;
    }

    public final void exitActivity() {
        Logger2.info(TAG, " background exitAcitivty()");
        // Exit is refused while the spinner is visible, so a running load is never left without a
        // screen to report to.
        if(progressBar.getVisibility() == View.VISIBLE){
            // 正在加载
            return;
        }
        if (operType != 0) {
            undoOperate();
        }
        thumbnailAdapter.cancelAllTasks2();
        thumbnailAdapter.clearBitmaps(visibleStart, visibleEnd);
        if (isLocalAlbum) {
            finish();
        } else {
            // For the camera album, a device whose SSID passes StringUtils.isFilteredDevice gets a
            // protocol-specific teardown on a worker thread before the activity finishes; any
            // other device finishes at once.
            if (StringUtils.isFilteredDevice(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getSSID())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CameraDevice helper = StorageUtils.helper;
                        // The branch is chosen by protocol name. One protocol unregisters and
                        // disconnects; another restores USB mode when the device mode is 1;
                        // another shows an exiting dialog, restarts recording and waits 2 s;
                        // another leaves playback. Other names go straight to finish.
                        switch (helper.getProtocol().getProtocolName()) {
                            case "eeasytechDvr": {
                                int nRet = helper.getProtocol().unregister(null, null);
                                helper.getProtocol().disconnect();
                                if (nRet == 0) {
                                    Logger2.info(TAG, "background 反注册成功");
                                } else {
                                    Logger2.info(TAG, "background 反注册失败");
                                }
                                break;
                            }
                            case "HiDvr": {
                                if (browserType == 2 && helper.getProtocol().getDeviceMode() == 1
                                        && helper.setUsbMode("1").index == -1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.showShort(getApplicationContext(), "恢复USB后拉摄像头失败");
                                        }
                                    });
                                    // When restoring USB mode reports index -1, the thread returns
                                    // before finish, so the album stays open after the toast.
                                    return;
                                }
                                break;
                            }
                            case "fvDvr":
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSimpleDialog(getString(R.string.dialog_tips), getString(R.string.exiting), -1);
                                    }
                                });
                                helper.getProtocol().setRecordSwitch(null, "start");
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "novatek":
                                helper.getProtocol().exitPlayback("1");
                                break;
                            default:
                                break;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                        finish();
                    }
                }).start();
            } else {
                finish();
            }
        }
    }

    public final void loadDirectoryList() {
        // Rebuilds the tab list from the protocol's file directories, with only the first entry
        // marked selected. It is refilled in place so albumColumnAdapter, which holds this list,
        // sees the change.
        if (directoryBeanList == null){
            directoryBeanList = new ArrayList<>();
        }
        directoryBeanList.clear();
        Logger2.info(TAG," getDirList()");
        List<DirectoryBean> lisPath = new ArrayList<>();
        List<FileDir> listDir = StorageUtils.helper.getProtocol().getFileDirs();
        Logger2.info(TAG," 获取目录 "+listDir.size());
        for (int i=0;i<listDir.size();i++){
            DirectoryBean directoryBean = new DirectoryBean();
            directoryBean.isSelected = (i == 0);
            directoryBean.noteName = listDir.get(i).getDirNoteName();
            directoryBean.dirName = listDir.get(i).getDirName();
            lisPath.add(directoryBean);
            Logger2.info(TAG," 获取目录 "+listDir.get(i).getDirNoteName());
        }
        directoryBeanList.addAll(lisPath);

        Logger2.info(TAG,"directoryBeanList size "+directoryBeanList.size());

        CameraDevice helper = StorageUtils.helper;
        // Resets all three current tags to the first camera, file-type and storage directory. Each
        // protocol list must therefore have at least one entry.
        currentDirectory = ((FileDir) helper.getProtocol().getCameraDirs(isLocalAlbum).get(0)).getDirName();
        currentFileTypeTag = ((FileDir) helper.getProtocol().getFileDirs().get(0)).getDirName();
        currentStorageTag = ((FileDir) helper.getProtocol().getStorageDirs().get(0)).getDirName();
    }

    /**
     * Enters copy mode with the same selection reset as the other modes. It is static and takes
     * the activity, so code outside this class can call it too.
     */
    public static void enterCopyMode(final AlbumActvity activity) {
        Logger2.info(TAG, "vendor_fun menuCopy()");
        final AlbumActvity albumActvity = activity;
        albumActvity.findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        albumActvity.btnConfirm.setText(R.string.action_copy);
        albumActvity.operType = 7;
        albumActvity.tvSelectAll.setVisibility(View.VISIBLE);
        albumActvity.btnConfirm.setEnabled(false);
        albumActvity.popupWindow.dismiss();

        albumActvity.selectedCount = 0;
        albumActvity.fileListManager.selectAll(albumActvity.browserType, false, albumActvity.operType);
        albumActvity.thumbnailAdapter.notifyDataSetChanged();
        albumActvity.longPressIndex = -1;
        albumActvity.isSelectAll = false;
    }

    /**
     * Sends the stop command for recording. onResume runs it on its own thread, so the protocol
     * call stays off the UI thread.
     */
    static final class StopRunnable implements Runnable {
        @Override
        public void run() {
            StorageUtils.helper.getProtocol().setRecordSwitch(null, "stop");
        }
    }

    /** Holds the album for AlbumItemLongClickListener, which opens a row's action menu. */
    public static class ItemLongClickHandler implements LongClickCallback {
        public final AlbumActvity activity;

        public ItemLongClickHandler(AlbumActvity activity) {
            this.activity = activity;
        }
    }

    /**
     * Handles grid item clicks. The weak reference is read once in the constructor, and the
     * activity field set from it is what onItemClick uses afterwards.
     */
    public static class ActivityRef implements ActionListener {
        final WeakReference<AlbumActvity> weakReference;
        public AlbumActvity activity;

        public ActivityRef(AlbumActvity activity){
            this.weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
        }

        @Override
        public void onItemClick(View view, int index, int pos) {
            if (activity.listPathCon.size() == 0) {
                return;
            }
            // In a selection mode the tap toggles the row, and the count comes back from
            // fileListManager. The enabled state is decided last from getAllSelectIndex, after
            // updateConfirmButton has set the label. pos is passed to notifyItemChanged as the
            // change payload.
            if (activity.operType != 0) {        // 多选下载、分享、复制、删除、保存
                activity.selectedCount = activity.fileListManager.selectOrUnselect(index, pos, activity.browserType, activity.operType);
                updateConfirmButton(activity);
                List<String> selectedPathList = activity.fileListManager.getAllSelectIndex(activity.browserType);
                if (selectedPathList.size() > 0) {
                    activity.btnConfirm.setEnabled(true);
                } else {
                    activity.btnConfirm.setEnabled(false);
                }
                activity.thumbnailAdapter.notifyItemChanged(index, pos);
                return;
            }

            if (activity.listPathCon == null || activity.listPathCon.size() <= 0) {
                return;
            }
            // Outside selection mode, pos indexes listPathCon and the row's FileItem is opened; a
            // null row or item is ignored.
            PathConnection connection = activity.listPathCon.get(pos);
            if (connection == null) {
                return;
            }
            FileItem fileItem = connection.getFileItem();
            if (fileItem == null) {
                return;
            }
            openItem(activity, fileItem, pos);
        }
    }


    /**
     * Runs on the UI thread that created it in onCreate and applies every loader result to the
     * views. Only messages 5, 6 and 60 reach the shared redraw at the end; every other case
     * returns first.
     */
    public final class MessageHandler extends Handler {
        /**
         * Counts the delayed retries that message 8 schedules for an empty list while storage is
         * mounted; it stops at 3 and is reset by any other outcome.
         */
        public int retryCount = 0;

        public MessageHandler(AlbumActvity activity){
            new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                case 6:
                    Logger2.info(TAG, "vendor_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE");
                    // When obj is true, more rows are loaded without clearing the list, with 60 as
                    // the completion message and type 2.
                    if ((Boolean) msg.obj) {
                        loadFileList(browserType,
                                currentDirectory,
                                currentFileTypeTag,
                                currentStorageTag,
                                false,
                                60,
                                2);

                        Logger2.info(TAG, "vendor_fun handler what = HiDefine.PREVIEW_GET_REMAINDER_FILE listPathCon = " + listPathCon);
                    }
                    break;
                case 7:
                    // Redraws, clears the selection count, closes the pull-down indicator and
                    // hides the spinner through finishLoading.
                    Logger2.info(TAG, "2475245 刷新界面 PREVIEW_GET_FILE_LIST");
                    thumbnailAdapter.notifyDataSetChanged();
                    selectedCount = 0;
                    updateConfirmButton(AlbumActvity.this);
                    refreshLayout.finishRefresh();
                    finishLoading(AlbumActvity.this);
                    return;
                case 8:
                    // When obj is true, the list reloads and a toast reflects storageState; an
                    // unplugged card also deletes the cache/ folder named after wifiHelper.c().
                    // When obj is false on a mounted card with an empty list, refreshList is
                    // retried 2 s later, up to 3 times.
                    if ((Boolean) msg.obj) {
                        loadFileList(browserType, currentDirectory,
                                currentFileTypeTag,
                                currentStorageTag, false, 60,
                                2);
                        switch (storageState) {
                            case "STORAGEMNG_DEV_UNPLUGED":
                                String mac = wifiHelper.c();
                                FileListManager.deleteDirFiles("cache/" + mac);
                                ToastHelper.showShort(AlbumActvity.this, R.string.event_sdcard_not_exist);
                                break;
                            case "STORAGEMNG_FS_CHECK_FAILED":
                            case "STORAGEMNG_MOUNT_FAILED":
                            case "STORAGEMNG_DEV_ERROR":
                            case "STORAGEMNG_FS_EXCEPTION":
                                ToastHelper.showShort(AlbumActvity.this, R.string.event_sdcard_error);
                                break;
                            default:
                                return;
                        }
                    } else {
                        if ("STORAGEMNG_MOUNTED".equals(storageState) && listPathCon.size() == 0 && retryCount < 3) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fileListManager.refreshList(8, currentDirectory,
                                            currentFileTypeTag, currentStorageTag);
                                    retryCount++;
                                }
                            }, 2000);
                            return;
                        }
                    }
                    retryCount = 0;
                    return;
                case 10:
                    // Loads more rows, with 70 as the completion message, so the redraw also
                    // clears the adapter's localPath.
                    if ((Boolean) msg.obj) {
                        loadFileList(browserType, currentDirectory, currentFileTypeTag, currentStorageTag, false, 70, 2);
                    }
                    return;
                case 11:
                    // The directory loader has finished: the tabs and the current tags are rebuilt
                    // from the protocol, and a full reload follows.
                    loadDirectoryList();
                    albumColumnAdapter.notifyDataSetChanged();
                    Logger2.debug("PREVIEW_GET_DIRECTORY_LIST");
                    refreshFileList(2);
                    return;
                case 12:
                    // A tab change is ignored while a full reload is still waiting for message 50.
                    // Otherwise obj becomes the file-type tag, the visible range resets, and arg1
                    // becomes the reload's type.
                    if (isListRefreshing){
                        Logger2.error("774411", " isListResrefhing ");
                        return;
                    }
                    if(null != directoryBeanList && directoryBeanList.size() > 0){
                        albumColumnAdapter.notifyDataSetChanged();
                        Logger2.info("774411", " albumColumAdapter.notifyDataSetChanged() ");
                    }
                    currentFileTypeTag = (String) msg.obj;
                    AppHelper.writeLogFile(TAG, "点击了 " + currentFileTypeTag, "logUrl.txt");
                    m_2.g(new StringBuilder().append(" currentDirectory ").append(currentDirectory)
                            .append(" currentFileTypeTag ").append(currentFileTypeTag)
                            .append(" currentStorageTag "), currentStorageTag, "774411");
                    visibleStart = 0;
                    visibleEnd = 0;
                    refreshFileList(msg.arg1);
                    thumbnailAdapter.isScrolling = false;
                    return;
                case 13:
                    Logger2.info(TAG, "2475245 移动到最底部 " + thumbnailAdapter.getItemCount());
                    // Scrolls to the end after a page is appended, loads the first attached
                    // child's thumbnail, closes the load-more footer and hides the spinner.
                    gridView.scrollToPosition(listPathCon.size());
                    View view = gridView.getChildAt(0);
                    thumbnailAdapter.loadThumbnail(view);
                    refreshLayout.finishLoadMore();
                    finishLoading(AlbumActvity.this);
                    return;
                case 40:
                    // Hides the spinner and closes the pull-down indicator. The same message
                    // serves as the 30 s timeout armed by the loaders and as the immediate
                    // completion sent by finishLoading.
                    loadingLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    return;
                case 50: {
                    CopyOnWriteArrayList<PathConnection> list = listPathCon;
                    ThumbnailAdapter adapter = thumbnailAdapter;
                    adapter.cancelAllTasks2();
                    // The adapter's list is swapped under the same lock the loader holds while
                    // replacing dvList. Pending thumbnail tasks are cancelled first because
                    // they belong to the old list.
                    synchronized (SyncLocks.writeLock) {
                        adapter.items = list;
                        if (list != null) {
                            Logger2.debug("recyclerview setFileList " + adapter.items.size());
                        }
                    }
                    itemDecoration.connections = listPathCon;
                    toastHost.pathList = listPathCon;
                    thumbnailAdapter.notifyDataSetChanged();
                    // Lowering the flag here ends the guard raised in refreshFileList, so the next
                    // tab change or reload is accepted.
                    isListRefreshing = false;
                    return;
                }
                case 60:
                    break;
                case 70:
                    thumbnailAdapter.notifyDataSetChanged();
                    // After the redraw, the adapter's localPathHelper.localPath is cleared to an
                    // empty string.
                    thumbnailAdapter.localPathHelper.localPath = "";
                    return;
                default:
                    return;
            }
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops any pending 30 s timeout and posts message 40 at once, so the spinner hides now
     * instead of later. It also clears the RecordController callback.
     */
    public static void finishLoading(AlbumActvity activity) {
        activity.messageHandler.removeMessages(40);
        activity.messageHandler.sendEmptyMessage(40);
        Logger2.info(TAG, "ivBrowseFile Click " + "加载完成");
        RecordController.getInstance().setCallback(null);
    }

    /**
     * With nothing selected, the label falls back to the plain action name and the button is
     * disabled. Otherwise the format string gets the count, for example 3 in delete mode. operType
     * 8 has no case, so its label stays as set on entry.
     */
    public static void updateConfirmButton(AlbumActvity activity) {
        if (activity.selectedCount == 0) {
            switch (activity.operType) {
                case 1:
                    activity.btnConfirm.setText(activity.getString(R.string.action_delete));
                    break;
                case 3:
                    activity.btnConfirm.setText(activity.getString(R.string.action_download));
                    break;
                case 2:
                    activity.btnConfirm.setText(activity.getString(R.string.share));
                    break;
                case 7:
                    activity.btnConfirm.setText(activity.getString(R.string.action_copy));
                    break;
            }
            activity.btnConfirm.setEnabled(false);
        } else {
            switch (activity.operType) {
                case 1:
                    activity.btnConfirm.setText(String.format(activity.getString(R.string.delete_format), activity.selectedCount));
                    break;
                case 3:
                    activity.btnConfirm.setText(String.format(activity.getString(R.string.download_format), activity.selectedCount));
                    break;
                case 2:
                    activity.btnConfirm.setText(String.format(activity.getString(R.string.share_format), activity.selectedCount));
                    break;
                case 7:
                    activity.btnConfirm.setText(String.format(activity.getString(R.string.copy_format), activity.selectedCount));
                    break;
            }
            activity.btnConfirm.setEnabled(true);
        }
    }

    public static void selectStorageOrDir(AlbumActvity activity, int viewId) {
        long curTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted one are rejected with a toast. Accepted
        // clicks at 1000 ms and 1300 ms: the second is refused and the time stays 1000, so a click
        // at 1600 ms is accepted.
        if (curTime - activity.lastClickTime < 500) {
            ToastHelper.showShort(activity.getApplicationContext(), activity.getString(R.string.too_frequent_oper));
            return;
        }
        // The clicked view id decides the group: a storage button changes currentStorageTag, and
        // anything else is matched against the camera buttons and changes currentDirectory.
        boolean isBackStorage = (viewId == activity.btnExternalStorage.getId()) || (viewId == activity.btnMemoryStorage.getId());
        Button btnTemp = null;
        if (!isBackStorage) {
            for (int i = 0; i < activity.cameraButtons.size(); i++) {
                btnTemp = activity.cameraButtons.get(i);
                if (btnTemp.getId() == viewId) {
                    // Button position i maps to camera directory i, the same order onCreate used
                    // to label the buttons; all other buttons in the group are drawn as
                    // unselected.
                    activity.currentDirectory = ((FileDir) StorageUtils.helper.getProtocol().getCameraDirs(activity.isLocalAlbum).get(i)).getDirName();
                    btnTemp.setBackgroundResource(R.drawable.waylink_btn_camera_toggle_selected);
                    btnTemp.setTextColor(activity.getResources().getColor(R.color.anznx_btn_camera_toggle_selected_text_color));
                } else {
                    btnTemp.setBackgroundResource(R.drawable.waylink_btn_camera_toggle_nor);
                    btnTemp.setTextColor(activity.getResources().getColor(R.color.anznx_btn_camera_toggle_nor_text_color));
                }
            }
        } else {
            for (int i = 0; i < activity.storageButtons.size(); i++) {
                final Button bt = activity.storageButtons.get(i);
                if (bt.getId() == viewId) {
                    activity.currentStorageTag = ((FileDir) StorageUtils.helper.getProtocol().getStorageDirs().get(i)).getDirName();
                    bt.setBackgroundResource(R.drawable.btn_storage_toggle_selected);
                    bt.setTextColor(activity.getResources().getColor(R.color.toggle_storage_selected_text_color));
                } else {
                    bt.setBackgroundResource(R.drawable.btn_storage_toggle_nor);
                    bt.setTextColor(activity.getResources().getColor(R.color.toggle_storage_nor_text_color));
                }
            }
        }
        activity.lastClickTime = curTime;
        if (null != activity.albumColumnAdapter){
            // No load starts directly here; the change is passed on through
            // albumColumnAdapter.sendSelectMessage(2).
            activity.albumColumnAdapter.sendSelectMessage(2);
        }
    }

    public final void updateTitle() {
        Logger2.info(TAG, "vendor_fun setTitile() ");
        if (browserType == 2) {
            tvTitle.setText(R.string.back_play);
        } else {
            tvTitle.setText(R.string.phone_gallery);
        }
    }

    /**
     * 显示加载
     * @param showText
     */
    public final void showProgress(final String showText) {
        Logger2.info(TAG, "显示加载 showProgressBar");

        // Posts to the UI thread, so the loader threads can call it too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(showText);
            }
        });
    }

    public final void stopWifiListener() {
        Logger2.info(TAG, "vendor_fun stopLislenWifi()");
        // The receiver is released and unregistered only when registered. The field is then nulled
        // so onStart can register a new one.
        if (null != wifiListener) {
            wifiListener.release();
            unregisterReceiver(wifiListener);
            wifiListener = null;
        }
    }

    public static void openItem(AlbumActvity activity, FileItem fileItem, int index) {
        // Opening an item also releases visible bitmaps and sets isNotifyDataSetChanged, so the
        // grid is redrawn on return. The FileItem's local path decides between the video player
        // and the photo viewer.
        activity.thumbnailAdapter.selectedPath = fileItem.getFileHttpPath();
        activity.isNotifyDataSetChanged = true;
        Logger2.info(TAG, "vendor_fun startImageDetail()");
        activity.thumbnailAdapter.clearBitmaps(activity.visibleStart, activity.visibleEnd);
        CameraDevice helper = StorageUtils.helper;
        boolean isPhoto = helper.getProtocol().isImageFile(fileItem.getFileLocalPath());
        if (!isPhoto) {
            Logger2.debugToFile(TAG, "查看视频 " + fileItem.getFileName(), "logUrl.txt");
            AppHelper.writeLogFile(TAG, "查看视频 " + fileItem.getFileName(), "logUrl.txt");
            ArrayList<FileItem> listStrPath = activity.fileListManager.getImageItems(activity.listPathCon);
            Logger2.info(TAG," 查看视频1 " + listStrPath.get(0).getTranscodePath());
            PlayerInfo playerInfo = helper.getProtocol().getPlayerInfo();
            int range[];
            int curPlayer;
            // The player list and default come from the protocol's PlayerInfo, using its local or
            // http set to match the album. The saved choice is read from preferences with that
            // default as fallback.
            if(activity.isLocalAlbum){
                range = playerInfo.getLocalRange();
                curPlayer = playerInfo.getDefultLocalPlayer();
            }else{
                range = playerInfo.getHttpRange();
                curPlayer = playerInfo.getDefultHttpPlayer();
            }

            int savePlayer ;
            if(activity.isLocalAlbum){
                savePlayer = (Integer) PreferenceStore.getValue(activity.getApplicationContext(), "play_back_model_local", curPlayer);
            }else{
                savePlayer = PreferenceStore.getHttpPlayer(activity.getApplicationContext(), curPlayer);
            }

            boolean hasTheModel = false;
            for (int i = 0, rangeLength = range.length; i < rangeLength; i++) {
                if (savePlayer == range[i]) {
                    hasTheModel = true;
                }
            }
            // 保存的播放器不在可选范围内时恢复默认播放器
            if(!hasTheModel){
                if(!activity.isLocalAlbum){
                    PreferenceStore.putHttpPlayer(activity.getApplicationContext(), curPlayer);
                }else{
                    PreferenceStore.putValue(activity.getApplicationContext(), "play_back_model_local", curPlayer);
                }
                savePlayer = curPlayer;
            }
            Intent intent;
            // Player 5 opens BackPlayVlcActivity; any other value opens BackPlayIjkActivity.
            if(savePlayer == 5){
                intent = new Intent(activity, BackPlayVlcActivity.class);
            }else{
                intent = new Intent(activity, BackPlayIjkActivity.class);
            }
            Logger2.info(TAG,"strUrl " + fileItem.getFileHttpPath() + " pos " + listStrPath.indexOf(fileItem));
            // The start index is the item's position in the list from getImageItems, or -1 if it
            // is not there. The list goes through the static StorageUtils.fileItemsCache rather
            // than the intent, and the result returns with request code 33.
            intent.putExtra("start", listStrPath.indexOf(fileItem));
            StorageUtils.fileItemsCache = listStrPath;
            intent.putExtra("player", savePlayer);
            activity.startActivityForResult(intent, 33);
        } else {
            AppHelper.writeLogFile(TAG, "查看照片 " + fileItem.getFileHttpPath(), "logUrl.txt");
            Intent intent = new Intent(activity, PhotoActivity.class);

            intent.putExtra("", activity.isLocalAlbum);
            Logger2.info(TAG, "vendor_fun getPhotoPosition() position" + index);

            // 去掉前面的标题行得到照片序号
            int photoPosition = index;
            for (int i = 0; i < index; i++) {
                if (activity.listPathCon.get(i).getViewType() == 1) {
                    photoPosition--;
                }
            }
            intent.putExtra("CurIndex", photoPosition);

            // Only file rows (viewType 0) are passed to the viewer, so the index computed above
            // matches this list; it travels through StorageUtils.fileItems, and the result returns
            // with request code 0.
            ArrayList<FileItem> filelist = new ArrayList<>();
            int num = 0;
            for (int i = 0; i < activity.listPathCon.size(); i++) {
                if (activity.listPathCon.get(i).getViewType() == 0) {
                    filelist.add(activity.listPathCon.get(i).getFileItem());
                    num++;
                }
            }
            intent.putExtra("PathNum", num);
            intent.putExtra("wifiSSID", activity.wifiHelper.c());
            Logger2.info(TAG,"mGetLocalPath.wifiSSID = "+activity.wifiHelper.c());
            StorageUtils.fileItems = filelist;
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.info(TAG, "onKeyDown");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back in a selection mode only leaves that mode. Otherwise thumbnails are
                // cancelled and exitActivity runs, which may refuse while loading; the key is
                // consumed either way.
                if (operType != 0) {
                    undoOperate();
                    return true;
                }
                thumbnailAdapter.cancelAllTasks2();
                thumbnailAdapter.clearBitmaps(visibleStart, visibleEnd);
                AppHelper.logToFile(TAG, "回放列表页面按了系统返回");
                exitActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
