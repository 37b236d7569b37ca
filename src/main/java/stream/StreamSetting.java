package stream;

/** The live stream chosen for the current camera: size "Big" or "Small", and the camera's Wi-Fi SSID. */
public final class StreamSetting {
    public String size;
    public String ssid = "";
}
