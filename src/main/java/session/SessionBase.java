package session;

import event.SessionEvent;

/**
 * Told of each message a connection receives.
 */
public abstract class SessionBase {
    public abstract void onReceive(SessionEvent event);
}
