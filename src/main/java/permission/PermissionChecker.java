package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Checks and asks for runtime permissions and hands the answer to the asking screen. */
public class PermissionChecker {

    /** A screen that learns whether the permissions it asked for were granted. */
    public interface PermissionCallbacks {
        void onPermissionRequestResult(int requestCode);

        void onPermissionsChecked();

        /** All asked permissions were granted. */
        default void onPermissionGranted(int requestCode) {
            onPermissionRequestResult(requestCode);
        }

        /** At least one was refused. */
        default void onPermissionDenied() {
            onPermissionsChecked();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks with request code 0; the rationale is the text a screen may show on a refusal. */
    public static void requestPermissions(Activity activity, String rationale, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ((PermissionCallbacks) receiver).onPermissionDenied();
                return;
            }
        }
        ((PermissionCallbacks) receiver).onPermissionGranted(requestCode);
    }
}
