package request;

/** Remembers the last URL sent and when, so that HttpUtil can drop a repeat within 500 ms. */
public final class RequestLogger {
    private static final RequestLogger INSTANCE = new RequestLogger();
    public String lastUrl;
    public long lastTime;

    public static RequestLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String url) {
        lastUrl = url;
        lastTime = System.currentTimeMillis();
    }
}
