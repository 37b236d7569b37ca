package h5;

import session.ResultCallback;

/**
 * A connection as its cache sees it: callbacks are added to it, and a replaced one is set inactive.
 */
public interface OutputProvider {
    void addCallback(ResultCallback callback);

    void setActive(boolean active);
}
