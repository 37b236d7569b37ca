package app.upgrade;

/**
 * What AppUpgradeManager reports about an app update check and its download.
 */
public interface UpgradeListener {
    void onCheckStart();

    void onNewVersion();

    void onLatestVersion();

    void onCheckFailed();

    default void onCheckFinish() {
    }

    default void onCheckCancelled() {
    }

    default void onDownloadProgress() {
    }

    default void onDownloadComplete() {
    }
}
