package androidx.fragment.app;

import camera.CameraDevice;

/** The app's minified helpers: the device's protocol, a Wi-Fi security name, a joined text. */
public class a_2 {

    /** True when the device speaks the protocol of that name ("HiDvr", "HimDvr", "eeasytechDvr"...). */
    public static boolean e(CameraDevice device, String protocolName) {
        return device != null && protocolName.equals(device.getProtocol().getProtocolName());
    }

    /** The name of a Wi-Fi security type as WifiConnector numbers them. */
    public static String g(int securityType) {
        switch (securityType) {
            case 1:
                return "WEP";
            case 2:
                return "WPA";
            case 3:
                return "NONE";
            default:
                return String.valueOf(securityType);
        }
    }

    public static String b(StringBuilder sb, Object a, Object b, Object c) {
        return sb.append(a).append(b).append(c).toString();
    }
}
