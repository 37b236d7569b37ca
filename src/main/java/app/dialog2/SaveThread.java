/*
 * Saves files that already sit in the app's own storage to a shared location on a background
 * thread, and reports to the activity's handler. It drops rows whose local path is "item_title".
 * For each remaining file it posts a what=20 progress message, copies the file to a destination
 * path derived by FileUtils, and registers the copy with the media library. Each success goes into
 * the activity's saveIds, or saveSuccess is set when no taskIds list exists. A what=21 message
 * closes the run and fileItems is cleared. Unlike the copy and delete workers, this filtering
 * leaves taskIds untouched.
 */
package app.dialog2;

import android.os.Message;
import android.text.TextUtils;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import text.StringBuilderUtil;

public final class SaveThread extends Thread {
    public final DlgForProcessActivity activity;

    public SaveThread(DlgForProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<FileItem> tempFileItems = new ArrayList<>();
        for (int index = 0; index < activity.fileItems.size(); index++) {
            // The filter here checks the local path, not the http path used by the copy and delete
            // workers.
            if (!activity.fileItems.get(index).getFileLocalPath().equals("item_title")) {
                tempFileItems.add(activity.fileItems.get(index));
            }
        }
        activity.fileItems.clear();
        activity.fileItems.addAll(tempFileItems);
        Logger2.info("DlgForProcessActivity", "saveToPhone 准备保存 mListStrPath.size() " + activity.fileItems.size());
        String savePath;
        for (int i = 0; i < activity.fileItems.size(); i++) {
            try {
                Logger2.info("DlgForProcessActivity", "saveToPhone 被保存的对像:" + activity.fileItems.get(i));
                Message message = activity.handler.obtainMessage();
                message.what = 20;
                // arg1 is the 1-based position, e.g. the third file sends arg1=3.
                message.arg1 = i + 1;
                activity.handler.sendMessage(message);
                String localPath = activity.fileItems.get(i).getFileLocalPath();
                int result = -1;
                // A file is copied only when its path contains both the app package name and
                // "data"; any other path, including an empty one, leaves result at -1.
                if (localPath != null && !localPath.equals("") && localPath.contains("com.chewei.hicam") && localPath.contains("data")) {
                    savePath = FileUtils.replaceFilesDirWithExternal(activity.getApplicationContext(), localPath);
                    Logger2.info("DlgForProcessActivity", "saveToPhone 保存到手机 savePath " + savePath);
                    String path = FileUtils.copyFile(localPath, savePath);
                    // copyFile returns the saved path, and a null or empty return is treated as
                    // failure.
                    if (!TextUtils.isEmpty(path)) {
                        Logger2.info("DlgForProcessActivity", "saveToPhone 保存到手机 成功" + path);
                        result = 0;
                        activity.getApplicationContext();
                        // On Android Q and later the copy is inserted into MediaStore; on older
                        // versions a media scan of the file is requested instead.
                        if (StringUtils.isAndroidQOrAbove()) {
                            FileUtils.insertToMediaStore(new File(path),activity.getApplicationContext());
                        }else {
                            FileUtils.scanMediaFile(new File(path), activity.getApplicationContext());
                        }
                    } else {
                        Logger2.error("DlgForProcessActivity", "saveToPhone 保存到手机 失败" + path);
                    }
                } else {
                    Logger2.error("DlgForProcessActivity", "saveToPhone 保存到手机失败 " +
                            "localPath " + localPath +
                            "\nlocalPath.contains(GlobalOem.oem.getAppPackageName()) com.chewei.hicam" +
                            "\nlocalPath.contains(data) " + localPath.contains("data"));
                }

                if (result == 0) {
                    ArrayList<Integer> taskIds = activity.taskIds;
                    if (taskIds != null) {
                        // The id is looked up by the file's position in the filtered list.
                        activity.saveIds.add(taskIds.get(i));
                    } else {
                        activity.saveSuccess = true;
                    }
                }


                //如果取消了保存，则跳出循环
                if (activity.cancelled) {
                    // A cancel takes effect only after the current file, and the end message still
                    // follows.
                    break;
                }
            } catch (Exception e) {
                // An exception on one file skips the rest of that iteration, including the cancel
                // check, and the loop continues.
                e.printStackTrace();
            }
        }
        Logger2.info("DlgForProcessActivity", StringBuilderUtil.newBuilder("saveToPhone 保存结束 mListStrPath.size() ").append(activity.fileItems.size()).toString());
        //保存到手机结束后，向界面发送一条保存结束的消息
        Message message = activity.handler.obtainMessage();
        message.what = 21;
        // arg1 is the filtered count, not the number of files saved.
        message.arg1 = activity.fileItems.size();
        activity.handler.sendMessage(message);

        activity.fileItems.clear();
        tempFileItems.clear();
    }
}
