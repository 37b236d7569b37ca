package session;

import event.SessionEvent;
import server.ServerAddress;

/**
 * Told what happens on a socket connection: connected, failed, disconnected, data received.
 */
public interface ResultCallback {
    void onAddress(ServerAddress address);

    void onStatus(ServerAddress address, Boolean reconnect);

    void onConnected(ServerAddress address, Boolean reconnect);

    void onEvent(SessionEvent event);

    void onData(String text);

    void onComplete();
}
