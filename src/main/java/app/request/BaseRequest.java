/*
 * Base holder for request fields; subclasses supply validate, and a new instance starts with
 * status 0.
 */
package app.request;

import java.util.List;

public abstract class BaseRequest {

    public String text;

    public String value;

    public List<String> tags;

    public String label;

    public int status;

    public String message;

    public String token;

    public int size;

    public int count;

    public boolean enabled;

    public BaseRequest() {
        status = 0;
    }

    public abstract boolean validate(String param);

}
