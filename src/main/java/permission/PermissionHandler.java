package permission;

import android.app.Activity;

import java.util.List;

/** Passes the outcome of a permission request on to its callback. */
public interface PermissionHandler {

    void onPermissionsDenied(Activity activity, List requested, List results, boolean all, PermissionCallback callback);

    void onPermissionsGranted(Activity activity, List requested, List results, boolean all, PermissionCallback callback);
}
