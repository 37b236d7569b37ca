/*
 * Collects permissions through chained addPermission calls; request then checks each one. When all
 * are held, it reports the whole list as granted. Otherwise it opens the settings page and reports
 * only the missing ones as denied. On Android 11 and up, MANAGE_EXTERNAL_STORAGE is handled apart,
 * both in the check and in the choice of settings page.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions added to it: all held gives onGranted(all), otherwise the app's
 * permission settings open (the all-files page for MANAGE_EXTERNAL_STORAGE) and onDenied follows.
 */
public final class PermissionUtils {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public final PermissionUtils addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public final void request(PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) denied.add(permission);
        }
        // An empty permission list also counts as all granted, giving onGranted with an empty list
        // and true.
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        openSettings(activity, denied);
        // Called straight after the settings page is started, not when the user comes back, and
        // always with never set to false.
        callback.onDenied(denied, false);
    }

    static boolean isGranted(Context context, String permission) {
        // On Android 11 and up, this access is read from Environment instead of from the runtime
        // permission check.
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openSettings(Context context, List<String> denied) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        boolean allFiles = denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Intent intent = new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // NEW_TASK lets a context that is not an activity start the settings screen.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
