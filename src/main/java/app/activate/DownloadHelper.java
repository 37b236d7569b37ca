/*
 * Splits a list of camera files into existing and missing entries, then opens either a same-file
 * prompt or the progress dialog. prepareDownload must run first, since it fills both lists that
 * launchProcessDialog chooses from.
 */
package app.activate;

import android.app.Activity;
import android.content.Intent;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.ui.dialog.DownloadExceptionActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import logging.Logger2;

/**
 * Chooses which camera files to download and starts the progress dialog. The file list is passed
 * through StorageUtils.fileItems, not the Intent.
 */
public final class DownloadHelper {
    /**
     * Rebuilt on each prepareDownload call, it holds the entries whose exists() returned false.
     */
    public ArrayList<FileItem> missingFiles = new ArrayList<>();
    /**
     * The full list last passed to prepareDownload, and null until then.
     */
    public ArrayList<FileItem> selectedFiles;

    public final void launchProcessDialog(Activity activity, String ssid, int option) {
        Intent intent = new Intent(activity, DlgForProcessActivity.class);
        // Option 3 downloads only the files that are not present locally
        if (option == 3) {
            // With nothing missing, option 3 returns without opening any screen.
            if (missingFiles.size() == 0) {
                return;
            }
            StorageUtils.fileItems = missingFiles;
        } else {
            StorageUtils.fileItems = selectedFiles;
        }
        intent.putExtra("progressType", 2);
        intent.putExtra("option", option);
        intent.putExtra("SSID", ssid);
        activity.startActivityForResult(intent, 54);
    }

    public final void prepareDownload(ArrayList<FileItem> files, String ssid, Activity activity) {
        FileItem item;
        int i = 0;
        // Without a storage directory there is no download target, so the call does nothing and
        // leaves both lists unchanged.
        if (StorageUtils.storageDir == null) {
            return;
        }
        missingFiles.clear();
        int count = 0;
        String deviceDir = StorageUtils.helper.getProtocol().getDownloadDir();
        String path = StorageUtils.storageDir.getAbsolutePath() + "/" + deviceDir + "/";
        Logger2.log("FileDownload", "imageDir = " + path);
        File dir = new File(path);
        // A failed mkdirs is only logged, and the method carries on.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.log("FileDownload", dir.getAbsolutePath() + " mkdirs() failed");
        }
        while (i < files.size()) {
            item = files.get(i);
            if (item.exists()) {
                count++;
            } else {
                missingFiles.add(item);
            }
            i++;
        }
        selectedFiles = files;
        // Example: of 5 files, 2 exist and 3 are missing. The prompt then opens with SameFileCount
        // 2, and missingFiles keeps the 3 for option 3.
        if (count > 0) {
            Intent intent = new Intent(activity, DownloadExceptionActivity.class);
            intent.putExtra("SameFileCount", count);
            activity.startActivityForResult(intent, 0);
            return;
        }
        launchProcessDialog(activity, ssid, 1);
    }
}
