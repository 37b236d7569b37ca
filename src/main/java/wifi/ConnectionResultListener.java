package wifi;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import logging.Logger2;

/**
 * Outcome of DevicePreferActivity's reconnect to the camera Wi-Fi; the screen only logs it.
 */
public final class ConnectionResultListener implements ConnectionSuccessListener {
    @Override
    public void success() {
        Logger2.info("PreferActivity", "reconnected to the camera Wi-Fi");
    }

    @Override
    public void failed(ConnectionErrorCode errorCode) {
        Logger2.error("PreferActivity", "reconnect to the camera Wi-Fi failed: " + errorCode);
    }
}
