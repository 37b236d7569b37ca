package androidx.fragment.app;

import android.content.Context;

import com.selnelor.cameralib.device.bean.FileDir;

/** The app's minified helper that names a file folder of the camera. */
public class n_2 {

    /** Gives dir its shown name (string res), its folder tag and its number. */
    public static void c(Context context, int nameRes, FileDir dir, String dirName, int num) {
        dir.setDirNoteName(context.getString(nameRes));
        dir.setDirName(dirName);
        dir.setNum(num);
    }
}
