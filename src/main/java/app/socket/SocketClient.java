/*
 * When run, opens a TCP socket to host and port and wraps it in a SocketTransceiver whose messages
 * are forwarded to onMessage. It then starts that transceiver's receive loop on its own thread.
 * connected is set true after the thread starts and goes back to false when the transceiver
 * reports a disconnect.
 */
package app.socket;

import android.util.Log;

import java.net.Socket;

public abstract class SocketClient implements Runnable {

    public String host;
    public int port;
    public SocketTransceiver transceiver;

    public boolean connected = false;

    @Override
    public void run() {
        try {
            Socket socket = new Socket(this.host, this.port);

            transceiver =
                    new SocketTransceiver(socket) {

                        @Override
                        public void onMessage(String com) {
                            SocketClient.this.onMessage(com);
                        }

                        @Override
                        protected void onDisconnect() {
                            connected = false;
                            Log.d("TcpSocketImp", "断开连接");
                        }

                    };

            // 启动接收消息线程
            transceiver.running = true;
            // running must be true before the thread starts, because the transceiver's loop exits
            // at once while it is false.
            Thread t = new Thread(transceiver);
            t.start();

            connected = true;
            Log.d("TcpSocketImp", "连接成功");
        } catch (Exception e) {
            // A failure to connect leaves connected false, so a later start call may try again.
            e.printStackTrace();

            Log.e("TcpSocketImp", "连接失败");
        }
    }

    protected abstract void onMessage(String com);


}
