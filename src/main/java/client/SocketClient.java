/*
 * Keeps one TCP connection to a camera and forwards what the camera sends. start spawns a thread
 * that connects with a 5000 ms timeout and hands each received chunk, decoded as UTF-8, to the
 * current listener. The loop ends on end of stream, on an error, or when onDestroy raises stopped
 * and closes the socket. The thread then closes the socket itself.
 */
package client;

import android.content.Context;
import android.util.Log;

import communication.MessageListener;
import communication.SocketService;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The eeasytechDvr channel: the phone connects over TCP to the camera (port 5000) and each read of
 * what the camera writes is one text message.
 */
public final class SocketClient implements SocketService {
    public final Context context;
    public String host;
    public int port = 5000;
    public volatile boolean stopped;
    public Socket socket;
    public Thread readThread;
    public MessageListener listener;

    public SocketClient(Context context) {
        this.context = context;
    }

    @Override
    public void setPort(String ip, int port) {
        // A new host and port take effect on the next start.
        this.host = ip;
        this.port = port;
    }

    @Override
    public void start() {
        // A second start while the reader is alive is ignored, and after it dies a fresh thread
        // and socket are made.
        if (readThread != null && readThread.isAlive()) {
            return;
        }
        stopped = false;
        readThread = new Thread("socketClientThread") {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    Log.d("SocketClient", "connected " + host + ":" + port);
                    InputStream in = socket.getInputStream();
                    // Each read carries at most 2048 bytes.
                    byte[] buffer = new byte[2048];
                    int n;
                    while (!stopped && (n = in.read(buffer)) > 0) {
                        // Reading the field once means a setListener(null) between the check and
                        // the call cannot cause a null dereference.
                        MessageListener current = listener;
                        if (current != null) {
                            current.onMessage(host, new String(buffer, 0, n, "UTF-8"));
                        }
                    }
                } catch (Exception e) {
                    // onDestroy closing the socket ends read() here.
                    Log.e("SocketClient", "disconnected " + e);
                }
                close();
            }
        };
        readThread.start();
    }

    @Override
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        close();
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            // already closed
        }
    }
}
