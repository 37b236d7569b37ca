/*
 * Opens a TCP socket to the host and port held by the base Connection and, once it is connected
 * and open, sets the shared state to 2, sends a success event through the tracker, then starts the
 * media pipeline and the callback dispatcher. connect must succeed before getInputStream or
 * getOutputStream return anything but null, since both check on every call that the socket exists,
 * is connected and is not closed.
 */
package connection;

import app.dispatch.CallbackDispatcher;
import logging.Logger2;
import app.pipeline.MediaPipeline;
import server.ServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Objects;

public final class SocketConnection extends Connection {
    // 客户端连接的socket
    public Socket socket;

    @Override
    public final void connect() throws IOException {
        // 1. 创建socket
        Socket created;
        try {
            synchronized (this) {
                Objects.requireNonNull(config);
                Objects.requireNonNull(config);
                created = new Socket();
            }
            // The field is set before connecting, but the stream getters still return null until
            // connect has finished.
            socket = created;
        } catch (Exception e) {
            e.printStackTrace();
            // If the socket cannot be created, state is reset to 0 and the cause is wrapped in an
            // unchecked exception.
            state.set(0);
            throw new RuntimeException("创建socket失败");
        }

        // 2. 连接服务器
        created.connect(new InetSocketAddress(address.host, address.port), config.connectTimeout);
        socket.setTcpNoDelay(true);

        if (socket.isConnected() && !socket.isClosed()) {
            Logger2.log("---> socket连接成功");
            tracker.sendEvent("action_conn_success", null);
            state.set(2);

            // The dispatcher and pipeline are built only once, so later connects on the same
            // object reuse them.
            if (dispatcher == null)
                dispatcher = new CallbackDispatcher(this);
            if (pipeline == null)
                pipeline = new MediaPipeline(this, tracker);
            pipeline.start();
            dispatcher.startWorker();
            pipeline.start();
        }
    }

    public SocketConnection(ServerAddress address) {
        super(address);
    }

    // 返回socket的输入流，未连接或已关闭时返回null
    @Override
    public final InputStream getInputStream() {
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            try {
                return socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final OutputStream getOutputStream() {
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            try {
                return socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
