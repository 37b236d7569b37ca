package androidx.appcompat.widget;

import android.content.Context;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import java.io.File;

/**
 * The album's per-camera paths: c() is the connected camera's SSID, a(url) the phone file that a
 * thumbnail URL downloads to, in the camera's cache folder (localPath, made again when cleared).
 */
public final class n_2 {
    public final Context context;
    public String localPath = "";

    public n_2(Context context) {
        this.context = context;
    }

    public final String c() {
        return PreferenceStore.getLocalDevSsid(context);
    }

    public final String a(String url) {
        if (url == null || StorageUtils.storageDir == null) return null;
        if (localPath == null || localPath.isEmpty()) {
            File dir = new File(StorageUtils.storageDir, "cache/" + c());
            dir.mkdirs();
            localPath = dir.getAbsolutePath();
        }
        // A query URL (?file=NAME) names its file after the last '=' or '/'.
        String name = url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('=')) + 1);
        return localPath + "/" + name;
    }
}
