/*
 * One no-argument callback, onOfflineMapClick, which passes no data.
 */
package mapapi;

public interface OfflineMapListener {
    void onOfflineMapClick();
}
