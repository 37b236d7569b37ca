package app.dispatch;

import java.util.concurrent.LinkedBlockingQueue;

import server.ServerAddress;

/**
 * Hands a connection's events to its callbacks on a thread of its own; stopped ends it.
 */
public final class WifiNameUtils {
    public final ServerAddress address;
    public final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    public Thread thread;
    public volatile boolean stopped;

    public WifiNameUtils(ServerAddress address) {
        this.address = address;
    }
}
