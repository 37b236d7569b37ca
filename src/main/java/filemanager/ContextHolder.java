package filemanager;

import android.app.Activity;
import android.content.Intent;

import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.ConfirmForActivity;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.ArrayList;

/**
 * The album's file operations on the selected files: each asks first (ConfirmForActivity, which
 * answers dlgType 3 delete, 8 copy, 10 save), then runs in DlgForProcessActivity (progressType 1
 * delete, 3 copy to SD, 4 save to the phone), which takes the files from StorageUtils.fileItems and
 * the rows' ids from "nTaskIDArray".
 */
public final class ContextHolder {

    public final void confirmDelete(Activity activity) {
        confirm(activity, "delete");
    }

    public final void deleteFiles(ArrayList<FileItem> files, ArrayList<Integer> ids, Activity activity) {
        process(activity, 1, files, ids);
    }

    public final void confirmCopy(Activity activity) {
        confirm(activity, "copy");
    }

    public final void copyFiles(ArrayList<FileItem> files, ArrayList<Integer> ids, Activity activity) {
        process(activity, 3, files, ids);
    }

    public final void doOperate(Activity activity) {
        confirm(activity, "save");
    }

    public final void saveFiles(ArrayList<FileItem> files, ArrayList<Integer> ids, Activity activity) {
        process(activity, 4, files, ids);
    }

    private static void confirm(Activity activity, String action) {
        activity.startActivityForResult(new Intent(activity, ConfirmForActivity.class).putExtra("action", action), 0);
    }

    private static void process(Activity activity, int progressType, ArrayList<FileItem> files, ArrayList<Integer> ids) {
        StorageUtils.fileItems = files;
        Intent intent = new Intent(activity, DlgForProcessActivity.class);
        intent.putExtra("progressType", progressType);
        intent.putIntegerArrayListExtra("nTaskIDArray", ids);
        activity.startActivityForResult(intent, 0);
    }
}
