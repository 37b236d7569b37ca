package app.crash2;

/**
 * The crash module's settings: the app key its records are filed under and the main process name.
 */
public final class AppConfig {
    public static AppConfig instance;
    public String appKey;
    public String processName;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
