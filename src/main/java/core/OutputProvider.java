package core;

import app.session.AbstractSession;

/**
 * Told when a session is released.
 */
public interface OutputProvider {
    void onSessionReleased(AbstractSession session);
}
