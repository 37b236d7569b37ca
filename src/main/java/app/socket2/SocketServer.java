/*
 * Runs a TCP server on a background thread that accepts connections on a port (9002 unless setPort
 * changes it) and hands each connection to its own RequestReceiver thread. Each receiver reads at
 * most 512 bytes, waiting up to 3 seconds for more, decodes them as text, passes the text to the
 * MessageListener and closes the connection. start launches the accept thread, and onDestroy sets
 * the stopped flag and closes the server socket to end it. The stopped flag is volatile because
 * callers write it while the accept thread reads it.
 */
package app.socket2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import com.selnelor.cameralib.utils.StorageUtils;

import communication.MessageListener;
import communication.SocketService;

import logging.Logger2;

public final class SocketServer implements SocketService {
    public MessageListener listener;
    public ServerSocket serverSocket;
    public volatile boolean stopped;
    public Context context;
    /**
     * Holds only the most recently accepted connection; each connection is closed by its own
     * receiver thread.
     */
    public Socket clientSocket;
    public int port;
    public final Thread serverThread;


    public static final class RequestReceiver extends Thread {
        public String tag;
        public Socket socket;
        public MessageListener listener;

        public RequestReceiver(Socket socket, MessageListener listener) {
            this.tag = "RecvThread";
            this.socket = socket;
            this.listener = listener;
        }


        @Override
        public void run() {
            String str;
            try {
                InputStream in = this.socket.getInputStream();
                byte[] buffer = new byte[512];
                int offset = 0;
                int bytesReceived;

                // read until the peer closes the stream, the buffer is full or a read times out
                try {
                    // For example, a peer that sends 100 bytes and closes gives reads of 100 then
                    // -1, leaving offset at 100; a peer that keeps the connection open ends in a
                    // timeout after 3000 ms with whatever arrived; bytes past 512 are not read.
                    while (offset < buffer.length
                            && (bytesReceived = in.read(buffer, offset, buffer.length - offset)) >= 0) {
                        offset += bytesReceived;
                    }
                } catch (SocketTimeoutException e) {
                    Logger2.info(this.tag, "wSocket  read timeout, received " + offset);
                }

                if (offset > 0) {
                    // Decoded with the platform default charset.
                    str = new String(buffer, 0, offset);
                    Logger2.info(this.tag, "wSocket  try url Receive = " + str);
                    if (this.listener != null) {
                        // The first argument is always null here; only the text is passed.
                        this.listener.onMessage(null, str);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(this.tag, "wSocket  " + e.getClass().getSimpleName());
            } finally {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SocketServer(Context context) {
        this.serverSocket = null;
        this.stopped = false;
        this.port = 9002;
        this.serverThread = new Thread("messageServerThread") {
            @Override
            public final void run() {
                // The outer loop repeats only while stopped is false and the e check on
                // StorageUtils.helper passes.
                do {
                    try {
                        if (serverSocket != null && !serverSocket.isClosed()) {
                                serverSocket.close();
                        }
                        Logger2.info("ServersSocketImp", "wSocket  currentPort " + port + " IP " + StorageUtils.helper.ip);

                        if (serverSocket == null) {
                            // The port is read only when the server socket is first created, so
                            // setPort must run before start.
                            serverSocket = new ServerSocket(port);
                        }

                        serverSocket.setReuseAddress(true);

                        while (!stopped) {
                            clientSocket = serverSocket.accept();
                            clientSocket.setSoTimeout(3000);
                            // The listener is read at accept time, so setListener affects only
                            // connections accepted afterwards.
                            new  RequestReceiver(clientSocket, listener).start();
                        }

                        Logger2.info("ServersSocketImp", "wSocket  bStopService " + stopped);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error("ServersSocketImp", "wSocket  异常:" + e.getMessage());
                        // Any failure, including the exception accept throws when onDestroy closes
                        // the socket, marks the server stopped and ends the loops.
                        stopped = true;
                    }

                } while(!stopped && androidx.fragment.app.a_2.e(StorageUtils.helper, "HiDvr"));
                    Logger2.info("ServersSocketImp", "wSocket  bStopService2 " + stopped);
            }
        };
        this.context = context;
    }


    @Override
    public final void start() {
        this.stopped = false;
        // A Thread starts only once; calling start after the accept thread has ended throws
        // IllegalThreadStateException, so each instance serves a single run.
        if (!this.serverThread.isAlive()) {
            Logger2.info("ServersSocketImp", "wSocket  mServerThread.start()");
            this.serverThread.start();
        }

    }

    @Override
    public final void setPort(String host, int port) {
        // host is ignored; only the port is kept.
        this.port = port;
    }

    @Override
    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDestroy() {
        this.stopped = true;
        if (this.serverSocket != null && !this.serverSocket.isClosed()) {
            try {
                // Closing the socket makes a blocked accept throw, which is what lets the accept
                // thread leave its loop; the interrupt alone does not unblock accept.
                this.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.serverThread.isAlive()) {
            this.serverThread.interrupt();
        }

    }
}
