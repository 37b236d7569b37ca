/*
 * Runs one file job, chosen by the "progressType" extra (1 delete, 2 download, 3 copy, 4 save), on
 * a worker thread and shows its progress in a dialog-style activity. onCreate takes the file list
 * from the static StorageUtils.fileItems, reads the task ids and prepares the views. It then
 * starts DeleteThread, DownloadThread, CopyThread or SaveThread with this activity as the
 * argument. MessageHandler, bound to the main thread, turns numbered messages into text, progress
 * ticks and, at a job's end, a result Intent plus finish(). The cancelled flag, id lists and
 * success flags are public fields reachable from the thread through that activity reference.
 */
package com.selnelor.cameralib.ui.dialog;

import text.StringBuilderUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import app.support.AppHelper;

import record.RecordController;

import java.util.ArrayList;

import app.dialog2.CopyThread;
import app.dialog2.DeleteThread;
import app.dialog2.DownloadThread;
import app.dialog2.SaveThread;

import camera.CameraDevice;

import logging.Logger2;

public class DlgForProcessActivity extends Activity {

    public Button cancelButton;
    public TextView messageView;
    public TextView titleView;
    /**
     * Text added to the toast and to logUrl.txt when a single-file download ends in failure
     * (message 2 with arg2 equal to 1 and arg1 not 1).
     */
    public StringBuffer downloadLog = null;
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * are handled on the main thread and may touch views.
     */
    public MessageHandler handler = new MessageHandler();
    public DialogReceiver receiver;

    /**
     * Row ids from the "nTaskIDArray" extra for delete, copy and save; never set for downloads.
     */
    public ArrayList<Integer> taskIds = null;
    public ProgressBar progressBar;
    /**
     * Per-job result lists, cleared in onCreate for the matching job and handed by reference to
     * StorageUtils.selectedIndexes when that job's ending message arrives.
     */
    public final ArrayList<Integer> deleteIds = new ArrayList<>();
    public final ArrayList<Integer> copyIds = new ArrayList<>();
    public final ArrayList<Integer> saveIds = new ArrayList<>();
    public ArrayList<FileItem> fileItems;
    public boolean deleteSuccess = false;
    public boolean copySuccess = false;
    public boolean saveSuccess = false;

    /**
     * Set by the Cancel button, the Back key and DialogReceiver; for delete, copy and save,
     * setting it does not close the dialog.
     */
    public boolean cancelled = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from the "option" extra for downloads only, 1 when absent.
     */
    public int downloadOption;

    public int progressType;


    /**
     * Message codes: 0 and 1 are delete progress and end; 4, 2 and 3 are download progress, end
     * and cancel; 10 and 11 copy; 20 and 21 save; 5 is one tick of the timed progress bar. For 10
     * and 20, arg1 is the 1-based number of the current file, as the get(arg1 - 1) calls show.
     */
    public final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // arg2 equal to 1 marks a single-file download, where arg1 equal to 1 means
                    // success. Otherwise arg1 and arg2 fill the two slots of download_finish, and
                    // the result is always reported as success.
                    if (msg.arg2 == 1) {
                        if (msg.arg1 == 1) { //实际下载成功
                            AppHelper.writeLogFile("DlgForProcessActivity", "下载成功", "logUrl.txt");
                            ToastHelper.showShort(DlgForProcessActivity.this, R.string.download_finish2);
                        } else { //实际下载失败
                            AppHelper.writeLogFile("DlgForProcessActivity", StringBuilderUtil.create("下载失败 ").append(downloadLog.toString()).toString(), "logUrl.txt");
                            ToastHelper.showShort(DlgForProcessActivity.this, getString(R.string.download_finish_failed) + " " + downloadLog.toString());
                        }
                        setDownloadResult(DlgForProcessActivity.this, msg.arg1 == 1);
                    } else {
                        setDownloadResult(DlgForProcessActivity.this, true);
                        String msgStr = String.format(getString(R.string.download_finish), msg.arg1, msg.arg2);
                        ToastHelper.showShort(DlgForProcessActivity.this, msgStr);
                    }
                    // Releases RecordController's active state and callback before closing, as the
                    // delete and copy endings and the cancel message also do.
                    RecordController.getInstance().setActive(false);
                    RecordController.getInstance().setCallback(null);
                    DlgForProcessActivity.this.finish();

                    break;

                case 0:
                    // For example, arg1 2 with five items fills the format as 2 and 5; fileItems
                    // must be non-null here.
                    String deleMsg = String.format(getString(R.string.deletefile_msg2), msg.arg1, fileItems.size());
                    messageView.setText(deleMsg);
                    break;

                case 1:
                    Intent deleteIntent = new Intent();
                    deleteIntent.putExtra("dlgType", 4);
                    // arg1 goes back to the caller as "imgPathLen"; the ids travel through the
                    // static StorageUtils.selectedIndexes, not the Intent.
                    int size = msg.arg1;
                    deleteIntent.putExtra("imgPathLen", size);
                    Logger2.log("112233", StringBuilderUtil.create("mListDeleteID ").append(deleteIds.size()).toString());
                    StorageUtils.selectedIndexes = deleteIds;
                    deleteIntent.putExtra("bDeleteSuccess", deleteSuccess);
                    setResult(RESULT_OK, deleteIntent);
                    RecordController.getInstance().setActive(false);
                    RecordController.getInstance().setCallback(null);
                    DlgForProcessActivity.this.finish();
                    break;

                case 4:
                    String msgStr;
                    // A single download shows a fixed message instead of an "n of total" count.
                    if (fileItems.size() == 1) {
                        msgStr = getString(R.string.download_message);
                    } else {
                        msgStr = String.format(getString(R.string.download_tip), msg.arg1, fileItems.size());
                    }
                    messageView.setText(msgStr);
                    break;

                case 3:
                    // No result is set on cancel, so the caller gets whatever result was set
                    // before, by default RESULT_CANCELED.
                    RecordController.getInstance().setActive(false);
                    RecordController.getInstance().setCallback(null);
                    ToastHelper.showShort(DlgForProcessActivity.this, R.string.download_cancel);
                    DlgForProcessActivity.this.finish();
                    break;

                case 5:
                    progressBar.setProgress(msg.arg1);
                    break;
                case 10:
                    String copyMsg = String.format(getString(R.string.copy_file_msg2), msg.arg1, fileItems.size());
                    messageView.setText(copyMsg);

                    //刷新进度
                    CameraDevice device = StorageUtils.helper;
                    String versionType = device.deviceAttr.getVersionPackageName();
                    boolean emmc = o_2.isEmmcDevice();
                    // The timed progress animation runs only when o_2.isEmmcDevice() returns true, and
                    // only while CopyThread has not yet emptied the list (a quick reply can end it first).
                    if (emmc && msg.arg1 <= fileItems.size()) {
                        Logger2.log("DlgForProcessActivity", StringBuilderUtil.create("fileSize ").append(fileItems.get(msg.arg1 - 1)).toString());
                        String url = fileItems.get(msg.arg1 - 1).getFileHttpPath();
                        DlgForProcessActivity mActivity = DlgForProcessActivity.this;
                        FileItem fileItem = device.getProtocol().getCachedFileItem(url);

                        //人为添加的进度条.
                        long maxValue = fileItem.getFileSize() == 0 ? 20000L : fileItem.getFileSize() * 1000L / 1024 / 1024 / 9;
                        long stepTime = (long) (maxValue / 100);
                        // Drops ticks still pending from the previous file so two animations do
                        // not interleave on the bar.
                        mActivity.handler.removeMessages(5);
                        for (int i = 0; i < 100; i++) {
                            Message msg2 = new Message();
                            msg2.what = 5;
                            msg2.arg1 = i;
                            mActivity.handler.sendMessageDelayed(msg2, stepTime * i);
                        }
                    }
                    break;

                case 11:
                    Intent copyIntent = new Intent();
                    copyIntent.putExtra("dlgType", 7);
                    copyIntent.putExtra("imgPathLen", msg.arg1);
                    Logger2.log("112233", StringBuilderUtil.create("mListDeleteID ").append(copyIds.size()).toString());
                    StorageUtils.selectedIndexes = copyIds;
                    copyIntent.putExtra("bCopySuccess", copySuccess);
                    setResult(RESULT_OK, copyIntent);
                    RecordController.getInstance().setActive(false);
                    RecordController.getInstance().setCallback(null);
                    DlgForProcessActivity.this.finish();
                    break;

                case 20:
                    String saveMsg = String.format(getString(R.string.save_file_msg2), msg.arg1, fileItems.size());
                    messageView.setText(saveMsg);
                    // An empty list skips the lookup that would otherwise use index arg1 - 1;
                    // these checks only write error logs and never change the flow.
                    if (fileItems.size() < 1) {
                        Logger2.error("DlgForProcessActivity", "保存到手机失败 mListStrPath.size() < 1");
                    } else {
                        String itemStrPath = fileItems.get(msg.arg1 - 1).getFileLocalPath();
                        if (TextUtils.isEmpty(itemStrPath)) {
                            Logger2.error("DlgForProcessActivity", "保存到手机 本地路径为空");
                        } else {
                            boolean exist = y0_2.k(itemStrPath);
                            if (!exist) {
                                Logger2.error("DlgForProcessActivity", m_2.e("保存到手机 本地路径文件不存在 ", itemStrPath));
                            }
                        }
                    }
                    break;

                case 21:
                    Logger2.log("DlgForProcessActivity", "保存到手机 结束");
                    Intent saveIntent = new Intent();
                    // Same shape as the delete and copy endings: dlgType 9, arg1 as "imgPathLen",
                    // ids through the static list and the success flag in the Intent.
                    saveIntent.putExtra("dlgType", 9);
                    saveIntent.putExtra("imgPathLen", msg.arg1);
                    StorageUtils.selectedIndexes = saveIds;
                    saveIntent.putExtra("bSaveSuccess", saveSuccess);
                    setResult(RESULT_OK, saveIntent);
                    DlgForProcessActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    }

    //取消下载
    public final class DialogReceiver extends BroadcastReceiver {
        /**
         * The filter admits only these two actions. The home key sets cancelled but leaves the
         * dialog open, other close-dialog reasons are ignored, and the custom cancel action also
         * finishes the activity.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    //按home键退出
                    Logger2.log("DlgForProcessActivity", "home健");
                    cancelled = true;
                }
            } else if (intent.getAction().equals("action.cancel.download")) {
                cancelled = true;
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the screen on while this window is shown, so the display does not time out during
        // a long job.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dialog_progress);
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        cancelButton = (Button) findViewById(R.id.btnDialogCancel);
        progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
        Intent intent = getIntent();

        // Precondition: the launcher stores the list in StorageUtils.fileItems before starting
        // this activity; clearing the static afterwards keeps the next dialog from picking up a
        // stale list.
        fileItems = StorageUtils.fileItems;
        StorageUtils.fileItems = null;

        String SSID = intent.getStringExtra("SSID");
        // A missing extra defaults to 1, the delete job.
        progressType = intent.getIntExtra("progressType", 1);

        y0_2.j(StringBuilderUtil.create("mProgressType "), progressType, "112233");
        switch (progressType) {
            case 1:
                // The player and the photo pager delete without row ids (null): DeleteThread then
                // reports deleteSuccess instead of ids.
                taskIds = intent.getIntegerArrayListExtra("nTaskIDArray");
                Logger2.log("112233", StringBuilderUtil.create("mListID ").append(taskIds).toString());
                titleView.setText(R.string.deletefile_tip);
                deleteIds.clear();
                deleteSuccess = false;
                // Delete and save show only pbDialogProgress, copy shows it together with the
                // tick-driven bar, and download shows only the bar.
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                new DeleteThread(DlgForProcessActivity.this).start();
                break;

            case 2:
                findViewById(R.id.pbDialogProgress).setVisibility(View.GONE);
                downloadOption = intent.getIntExtra("option", 1);
                progressBar.setVisibility(View.VISIBLE);
                titleView.setText(R.string.download_title);
                // Without a list no thread starts, and the dialog stays until closed through Back,
                // Cancel or the cancel broadcast.
                if (fileItems != null)
                    new DownloadThread(DlgForProcessActivity.this).start();
                break;

            case 3:
                taskIds = intent.getIntegerArrayListExtra("nTaskIDArray");
                // Unlike delete, copy calls size() on the ids, so this extra must be present.
                Logger2.log("112233", StringBuilderUtil.create("mListID ").append(taskIds.size()).toString());
                titleView.setText(R.string.copy_to_sd_tip);
                copyIds.clear();
                copySuccess = false;
                progressBar.setVisibility(View.VISIBLE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                new CopyThread(DlgForProcessActivity.this).start();
                break;

            case 4:
                taskIds = intent.getIntegerArrayListExtra("nTaskIDArray");
                Logger2.log("112233", StringBuilderUtil.create("mListID ").append(taskIds.size()).toString());
                titleView.setText(R.string.to_phone_tip);
                saveIds.clear();
                saveSuccess = false;
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                Logger2.log("DlgForProcessActivity", "saveToPhone StartSaveToSdThread()");
                new SaveThread(DlgForProcessActivity.this).start();
                break;

            default:
                break;
        }

        // Touches outside the window do not close it, so the job is left only through the handled
        // paths.
        setFinishOnTouchOutside(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消下载
                cancelled = true;
                // Only downloads close at once; other jobs keep the dialog until their ending
                // message.
                if (progressType == 2) {
                    finish();
                }
            }
        });

        receiver = new DialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); //监视home键
        filter.addAction("action.cancel.download");//中断下载事件
        registerReceiver(receiver, filter);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelled = true;
            if (progressType == 2) {
                finish();
            } else {
                // Returning false without calling super skips the default Back handling, so
                // delete, copy and save dialogs stay open.
                return false;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Uses result code 54 rather than RESULT_OK, so the caller must test for 54 to read dlgType 6
     * and "bDownloadSuccess".
     */
    public static void setDownloadResult(DlgForProcessActivity activity, boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 6);
        intent.putExtra("bDownloadSuccess", isSuccess);
        activity.setResult(54, intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes pending progress ticks so none reaches the bar after the activity is gone.
        handler.removeMessages(5);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
