/*
 * Checks, on its own thread, whether the camera's newest file still matches the list the manager
 * holds, and then either resets that list or lets it load more. It refreshes the camera protocol
 * and reads the manager's mFileCount. It fetches the entry at index mFileCount - 1 and compares
 * that file's name with the http path of dvList row 1. The outcome goes to the manager's handler
 * with what set to nStartIndex: obj TRUE after cancelAndReset, or FALSE after loadMoreIfNeeded.
 */
package app.filelist;

import android.os.Message;

import androidx.fragment.app.y0_2;

import camera.CameraDevice;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import protocol.DeviceProtocol;

import java.util.ArrayList;

import logging.Logger2;

public final class LastFileThread extends Thread {
    public final FileListManager manager;
    public final String remoteDir;
    public final String localDir;
    public final String remoteName;
    /**
     * Passed as the last argument of every getFileList call made by this thread.
     */
    public final int listMode = 2;

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The camera comes from a static field, so each thread works against whichever device
        // StorageUtils holds at run time.
        CameraDevice cameraDevice = StorageUtils.helper;
        cameraDevice.getProtocol().refresh();
        y0_2.j(new StringBuilder("oneflytech_fun getLastFile() nFileCount ").append(1).append(" mFileCount "), this.manager.mFileCount, "FileListManager");
        Message message = this.manager.handler.obtainMessage();
        message.what = this.manager.nStartIndex;
        int fileCount = this.manager.mFileCount;
        // Only a count of exactly 1 goes on to the comparison; any other count, 0 included, resets
        // the list.
        if (fileCount != 1) {
            Logger2.debug("FileListManager", "oneflytech_fun getLastFile() mFileCount != nFileCount ");
            message.obj = Boolean.TRUE;
            FileListManager.cancelAndReset(this.manager);
        } else {
            ArrayList<FileItem> fileList = new ArrayList<>();
            if (this.manager.mFileCount > 0) {
                Logger2.debug("FileListManager", "oneflytech_fun getLastFile() mFileCount > 0 " + this.manager.mFileCount);
                DeviceProtocol protocol = cameraDevice.getProtocol();
                String ip = cameraDevice.ip;
                // Start and end index are both mFileCount - 1, so with a count of 1 only the entry
                // at index 0 is requested into fileList.
                protocol.getFileList(ip, this.remoteDir, this.localDir, this.remoteName, this.manager.mFileCount - 1, this.manager.mFileCount - 1, fileList, this.listMode);
                // A camera with no file any more (a card removed) resets the list. The camera's first
                // file is compared with the list's first file row; with an empty list nothing is sent.
                if (fileList.isEmpty()) {
                    message.obj = Boolean.TRUE;
                    FileListManager.cancelAndReset(this.manager);
                    this.manager.handler.sendMessage(message);
                    return;
                }
                // When dvList has one row or none and a file was fetched, no comparison is made
                // and no message is sent.
                if (this.manager.dvList.size() > 1) {
                    // An .MP4 counts as matching when its name without the extension is contained in the known path
                    if (!cameraDevice.isBigStream() && fileList.get(0).getFileName().endsWith(".MP4") && this.manager.dvList.get(1).getFileItem().getFileHttpPath().contains(fileList.get(0).getFileName().substring(0, fileList.get(0).getFileName().length() - 3))) {
                        message.obj = Boolean.FALSE;
                        FileListManager.loadMoreIfNeeded(this.manager, this.remoteDir, this.localDir, this.remoteName);
                        this.manager.handler.sendMessage(message);
                        Logger2.debug("FileListManager", "oneflytech_fun getLastFile() for 1 ");
                        return;
                    }
                    // Other names must appear whole in row 1's path; a mismatch means the camera's
                    // list changed, so the list is reset.
                    if (this.manager.dvList.get(1).getFileItem().getFileHttpPath().contains(fileList.get(0).getFileName())) {
                        message.obj = Boolean.FALSE;
                        FileListManager.loadMoreIfNeeded(this.manager, this.remoteDir, this.localDir, this.remoteName);
                    } else {
                        message.obj = Boolean.TRUE;
                        FileListManager.cancelAndReset(this.manager);
                    }
                    Logger2.debug("FileListManager", "oneflytech_fun getLastFile() for 2 " + message.obj);
                    this.manager.handler.sendMessage(message);
                }
                Logger2.debug("FileListManager", "oneflytech_fun getLastFile() 3 ");
                return;
            }
            Logger2.debug("FileListManager", "oneflytech_fun getLastFile() 4 ");
            message.obj = Boolean.FALSE;
            FileListManager.loadMoreIfNeeded(this.manager, this.remoteDir, this.localDir, this.remoteName);
        }
        this.manager.handler.sendMessage(message);
    }

    /**
     * The list mode is not a parameter; it is always 2.
     */
    public LastFileThread(FileListManager fileListManager, String remoteDir, String localDir, String remoteName) {
        this.manager = fileListManager;
        this.remoteDir = remoteDir;
        this.localDir = localDir;
        this.remoteName = remoteName;
    }
}
