/*
 * Runs the receive side of one TCP connection: it opens data streams on the socket, then reads
 * length-prefixed UTF strings in a loop and hands each to onMessage while running stays true. When
 * the stream setup or a read fails, the loop ends, the streams and socket are closed and set to
 * null, and onDisconnect is called. Subclasses supply the message and disconnect handlers. The
 * owner sets running before starting the thread and clears it to stop the loop.
 */
package app.socket;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * @ClassName SocketTransceiver
 * @Description tcp双向对象（父类）
 */
public abstract class SocketTransceiver implements java.lang.Runnable {

    public Socket socket;//Socket用于双方的通信

    public DataInputStream input;
    public DataOutputStream output;
    public InetAddress remoteAddress;//地址

    public boolean running;

    public SocketTransceiver(Socket socket) {
        this.socket = socket;
        remoteAddress = socket.getInetAddress();
    }

    @Override
    public void run() {
        //获取socket的输入输出流
        try {
            input =
                    new DataInputStream(
                            socket.getInputStream());
            output =
                    new DataOutputStream(
                            socket.getOutputStream());
        } catch (IOException e1) {
            e1.printStackTrace();
            // Clearing running here skips the read loop, which would otherwise read from a null
            // input.
            running = false;
        }
        while (running) {
            try {
                Log.d("SocketTransceiver", "接收数据中...");
                // readUTF blocks until a full string arrives, so clearing running from outside
                // takes effect only after this read returns or fails; end of stream raises an
                // IOException, which ends the loop.
                String message = input.readUTF();
                this.onMessage(message);

            } catch (IOException e) {
                Log.e("SocketTransceiver", "连接被断开(被动)");
                running = false;
            }
        }

        Log.e("SocketTransceiver", "断开连接");
        try {
            if (input != null) input.close();
            if (output != null) output.close();
            socket.close();
            input = null;
            output = null;
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.onDisconnect();

    }

    public abstract void onMessage(String com);

    // 连接断开后回调
    protected abstract void onDisconnect();
}
