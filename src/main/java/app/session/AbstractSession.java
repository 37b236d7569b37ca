/*
 * Session base that ignores incoming session events; release() marks it released while holding the
 * instance lock, then passes itself to the listener if one is set.
 */
package app.session;

import event.SessionEvent;

import core.OutputProvider;
import session.SessionBase;

public abstract class AbstractSession extends SessionBase {
    public OutputProvider listener;

    public boolean released;

    @Override
    public final void onReceive(SessionEvent sessionEvent) {
    }

    public final synchronized void release() {
        this.released = true;
        OutputProvider outputProvider = this.listener;
        if (outputProvider != null) {
            outputProvider.onSessionReleased(this);
        }
    }
}
