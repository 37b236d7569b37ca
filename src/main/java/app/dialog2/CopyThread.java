/*
 * Copies the selected camera files one by one through the camera protocol on a background thread,
 * and reports progress to the dialog activity's handler. It first drops header rows, whose http
 * path is "item_title", from the activity's fileItems. It then walks the remaining files in order,
 * posting a what=10 message before each copy and a what=11 message when the loop ends. Each
 * success is recorded in the activity's copyIds, or through copySuccess when no taskIds list is
 * set. The thread rewrites the activity's shared fileItems, taskIds and copyIds, and clears
 * fileItems when it finishes.
 */
package app.dialog2;

import android.os.Message;

import com.amap.api.col._3sl.ToastHelper;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import camera.CameraDevice;
import logging.Logger2;

public final class CopyThread extends Thread {
    public final DlgForProcessActivity activity;

    public CopyThread(DlgForProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<FileItem> tempFileItems = new ArrayList<>();
        List<Integer> titleIds = new ArrayList<>();
        // When taskIds is present it must be at least as long as fileItems, since both are indexed
        // by the same position; e.g. fileItems [title, a, b] with taskIds [7, 8, 9] gives titleIds
        // [7].
        for (int index =0; index <activity.fileItems.size(); index++) {
            if (!activity.fileItems.get(index).getFileHttpPath().equals("item_title")) {
                tempFileItems.add(activity.fileItems.get(index));
            } else if (activity.taskIds != null) {
                titleIds.add(activity.taskIds.get(index));
            }
        }
        // The title rows' ids leave taskIds too, so that taskIds.get(i) is the id of file i.
        if (activity.taskIds != null) {
            // Continuing the example, taskIds becomes [8, 9] and fileItems becomes [a, b], so
            // position 0 now pairs file a with id 8.
            activity.taskIds.removeAll(titleIds);
        }
        activity.fileItems.clear();
        activity.fileItems.addAll(tempFileItems);
        for (int i = 0; i < activity.fileItems.size(); i++) {
            try {
                Logger2.info("DlgForProcessActivity", "被复制的对像:" + activity.fileItems.get(i));
                //每复制一个文件,向界面发送一条消息
                Message message = activity.handler.obtainMessage();
                message.what = 10;
                // arg1 is the 1-based position of the file being started, so for two files the UI
                // receives 1 and then 2.
                message.arg1 = i + 1;
                activity.handler.sendMessage(message);
                String url = activity.fileItems.get(i).getFileHttpPath();
                Map<String, String> returnMap = new HashMap<String, String>();
                CameraDevice mCamera = StorageUtils.helper;
                // A return of 0 means success; any other value is treated as failure, and copyFile
                // may leave an error text under the "result" key of returnMap.
                int result = mCamera.getProtocol().copyFile(url,returnMap);
                // 取出结果信息并清空
                final String str = returnMap.put("result","");
                if (result != 0) {
                    // The toast is posted to the UI thread because this code runs on the worker
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastHelper.showShort(activity.getApplicationContext(),str);

                        }
                    });
                }
                //item_title:系统过滤的目录，不做复制
                if (url.equals("item_title") || result == 0) {
                    ArrayList<Integer> taskIds = activity.taskIds;
                    if (taskIds != null) {
                        activity.copyIds.add(taskIds.get(i));
                    } else {
                        activity.copySuccess = true;
                    }
                }
                //如果取消了复制，则跳出循环
                if (activity.cancelled) {
                    // The check comes after the copy, so a cancel takes effect only once the
                    // current file is done, and the end message below is still sent.
                    break;
                }
            } catch (Exception e) {
                // A failure on one file is logged and the loop moves on; the cancel check for that
                // iteration is skipped.
                e.printStackTrace();
            }

        }
        //复制结束后，向界面发送一条消息
        Message message = activity.handler.obtainMessage();
        message.what = 11;
        // arg1 is the number of files left after filtering, not the number copied, so a cancelled
        // or partly failed run still reports the full count.
        message.arg1 = activity.fileItems.size();
        activity.handler.sendMessage(message);

        //清空对像列表
        activity.fileItems.clear();
        tempFileItems.clear();
    }
}
