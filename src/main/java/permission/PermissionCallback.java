package permission;

import java.util.List;

/** Told which of the asked permissions were granted or denied. */
public interface PermissionCallback {

    void onGranted(List permissions, boolean all);

    void onDenied(List permissions, boolean never);
}
