package config;

/**
 * The socket connections' options: text charset, connect timeout (ms), and the session that marks
 * replies by callback id (null: replies aren't matched to requests).
 */
public final class Callback {
    public static Callback instance;
    public String charset = "UTF-8";
    public int connectTimeout = 5000;
    public Object session;

    public static synchronized Callback getInstance() {
        if (instance == null) {
            instance = new Callback();
        }
        return instance;
    }
}
