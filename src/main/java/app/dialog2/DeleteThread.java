/*
 * Deletes the selected camera files one by one on a background thread, in the same pattern as the
 * copy worker. Header rows with http path "item_title" are filtered out first. Each remaining file
 * is announced to the activity's handler with what=0 before deletion, and what=1 is sent when the
 * loop ends. Each deleted file's id goes into the activity's deleteIds, or deleteSuccess is set
 * when no taskIds list exists, and fileItems is cleared at the end.
 */
package app.dialog2;

import android.os.Message;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import camera.CameraDevice;
import logging.Logger2;

public final class DeleteThread extends Thread {
    public final DlgForProcessActivity activity;

    public DeleteThread(DlgForProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        List<FileItem> tempFileItems = new ArrayList<>();
        List<Integer> titleIds = new ArrayList<>();
        // taskIds is indexed by the same position as fileItems, so when present it must be at
        // least as long; e.g. three rows need at least three ids.
        for (int index = 0; index < activity.fileItems.size(); index++) {
            if (!activity.fileItems.get(index).getFileHttpPath().equals("item_title")) {
                tempFileItems.add(activity.fileItems.get(index));
            } else if (activity.taskIds != null) {
                titleIds.add(activity.taskIds.get(index));
            }
        }
        // The title rows' ids leave taskIds too, so that taskIds.get(i) is the id of file i.
        if (activity.taskIds != null) {
            activity.taskIds.removeAll(titleIds);
            // A title row goes with the files under it.
            activity.deleteIds.addAll(titleIds);
        }

        activity.fileItems.clear();
        activity.fileItems.addAll(tempFileItems);

        for (int i = 0; i < activity.fileItems.size(); i++) {
            try {

                Logger2.info("DlgForProcessActivity", "被删除的对像:" + activity.fileItems.get(i));
                //每删除一个文件,向界面发送一条消息
                Message message = activity.handler.obtainMessage();
                message.what = 0;
                // arg1 is the 1-based position of the file about to be deleted.
                message.arg1 = i + 1;
                activity.handler.sendMessage(message);
                String url = activity.fileItems.get(i).getFileHttpPath();

                //item_title:系统过滤的目录，不能删除
                boolean deleted = url.equals("item_title");
                if (!deleted) {
                    CameraDevice mCameraDevice = StorageUtils.helper;
                    String ip = mCameraDevice.ip;
                    // The device's stored ip is passed with the file path; a protocol return of 0
                    // counts as deleted, and any other value leaves the id out of deleteIds
                    // without notifying the user.
                    deleted = mCameraDevice.getProtocol().deleteFile(ip, url) == 0;
                }

                if (deleted){
                    ArrayList<Integer> taskIds = activity.taskIds;
                    if (taskIds != null) {
                        activity.deleteIds.add(taskIds.get(i));
                    } else {
                        activity.deleteSuccess = true;
                    }
                }
                //如果取消了删除，则跳出循环
                if (activity.cancelled) {
                    // Cancellation is seen only after the current delete finishes, and the end
                    // message is still sent.
                    break;
                }
            } catch (Exception e) {
                // An exception on one file skips the rest of that iteration, including the cancel
                // check, and the loop continues with the next file.
                e.printStackTrace();
            }

        }
        //删除结束后，向界面发送一条消息
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        // arg1 is the filtered file count, not the number actually deleted.
        message.arg1 = activity.fileItems.size();
        activity.handler.sendMessage(message);

        //清空对像列表
        activity.fileItems.clear();
        tempFileItems.clear();
    }

}
