package app.wifi2;

/** Told by WifiConnectManager when joining the camera's Wi-Fi fails. */
public interface ConnectCallback {
    void onConnectFailed(String errorMsg);
}
