/*
 * Builds one share intent for a list of paths: each path becomes a content URI from the app's
 * FileProvider authority. One file goes out with ACTION_SEND, several with ACTION_SEND_MULTIPLE,
 * and the chooser passes read permission to the receiving app.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/** Opens the system share sheet for one or more files on the phone. */
public class ShareHelper {
    public static void shareFiles(Activity activity, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean images = true;
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
            images &= path.toUpperCase().endsWith(".JPG");
        }
        if (uris.isEmpty()) return;
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(images ? "image/*" : "video/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
