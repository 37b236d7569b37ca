package callback;

/** The outcome of one self-test HTTP request (TestManager.httpGet): ok, the status code, the body or error text. */
public interface RequestCallback {
    void onResponse(boolean success, int code, String result);
}
