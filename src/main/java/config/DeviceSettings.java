package config;

/** The current camera's facing, "front" or "back"; null until it is known. */
public final class DeviceSettings {
    public Object value;
}
