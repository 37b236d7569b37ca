/*
 * Mutable status code and reply text, filled by HttpUtil.executeRequest.
 */
package device.http;

public final class HttpResult {
    public int statusCode;
    public String body;
}
