/*
 * Base class for the socket connections. A subclass supplies connect and the raw streams, and this
 * class shares them with the pipeline: the outer class serves as the output provider and the inner
 * Tracker as the input provider. Result callbacks and session listeners are collected here. When
 * Tracker gets the connection-success action, it runs each collected callback on the main thread
 * with the address-based WifiNameUtils.
 */
package connection;

import app.dispatch.CallbackDispatcher;
import app.dispatch.KeyCallbackRunnable;
import app.dispatch.MainThreadExecutor;
import app.dispatch.WifiNameUtils;
import app.pipeline.MediaPipeline;
import app.pipeline.provider.InputProvider;

import config.Callback;

import g5.RekeyListener;

import h5.OutputProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.ServerAddress;

import session.ResultCallback;
import session.SessionBase;

/**
 * A connection to a socket server: its state (0 closed, 2 connected), options, callbacks, the tracker that
 * tells them what happened, the reply dispatcher and the reader/writer pipeline.
 */
public abstract class Connection implements OutputProvider, app.pipeline.provider.OutputProvider {
    public final ServerAddress address;
    public final Callback config = Callback.getInstance();
    public final AtomicInteger state = new AtomicInteger(0);
    /**
     * Copy-on-write lists let callbacks and listeners be added while Tracker is iterating over
     * them.
     */
    public final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    public final List<SessionBase> listeners = new CopyOnWriteArrayList<>();
    public final Tracker tracker;
    public CallbackDispatcher dispatcher;
    public MediaPipeline pipeline;
    public RekeyListener rekeyListener;
    public boolean active = true;

    public Connection(ServerAddress address) {
        this.address = address;
        this.tracker = new Tracker(new WifiNameUtils(address));
    }

    public abstract void connect() throws IOException;

    public abstract InputStream getInputStream();

    public abstract OutputStream getOutputStream();

    /**
     * Adds rather than replaces: calling it twice registers both callbacks.
     */
    public void setCallback(ResultCallback callback) {
        addCallback(callback);
    }

    @Override
    public void addCallback(ResultCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public void addListener(SessionBase listener) {
        listeners.add(listener);
    }

    @Override
    public OutputStream openOutputStream() {
        // The writer side gets whatever output stream the subclass currently provides.
        return getOutputStream();
    }

    /**
     * Gives the pipeline's reader the socket's input, and tells the callbacks, on the main thread, that the
     * connection is up.
     */
    public final class Tracker implements InputProvider {
        public final WifiNameUtils source;
        public final MainThreadExecutor mainThread = new MainThreadExecutor();

        public Tracker(WifiNameUtils source) {
            this.source = source;
        }

        @Override
        public InputStream openInputStream() {
            // Asks the outer connection for its input stream each time the reader opens input.
            return getInputStream();
        }

        public void sendEvent(String action, Serializable content) {
            // Any other action is ignored; on success, every registered callback gets its own
            // runnable posted through mainThread.
            if ("action_conn_success".equals(action)) {
                for (ResultCallback callback : callbacks) {
                    mainThread.execute(new KeyCallbackRunnable(source, callback));
                }
            }
        }
    }
}
