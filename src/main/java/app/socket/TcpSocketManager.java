/*
 * Implements the socket service by driving one SocketClient. setPort stores the host and port and
 * builds a client that passes each message, with the host, to the current listener; start then
 * runs that client on a new thread. setPort must be called before start, because start does
 * nothing without a client or while the client is still connected. onDestroy stops the receive
 * loop and unblocks any read that is waiting.
 */
package app.socket;

import android.util.Log;

import communication.MessageListener;
import communication.SocketService;

public final class TcpSocketManager implements SocketService {

    public SocketClient client;
    public String host = "192.168.169.1";
    public int port = 0;
    public MessageListener listener;

    public TcpSocketManager() {

    }

    @Override
    public void start() {
        Log.d("TcpSocketImp", "startMonitor " + this.port);
        if (this.client == null) {
            return;
        }

        if (this.client.connected) {
            return;
        }

        try {
            this.client.host = this.host;
            this.client.port = this.port;
            new Thread(this.client).start();
        } catch (final NumberFormatException e) {
            Log.e("TcpSocketImp", "端口错误");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("TcpSocketImp", "onDestroy " );
        // 释放线程
        if (this.client != null && this.client.transceiver != null) {
            // Clearing running alone would not end a read that is already blocked; shutting down
            // the input makes that read fail, so the loop exits and closes the socket.
            this.client.transceiver.running = false;
            try {
                this.client.transceiver.socket.shutdownInput();
                this.client.transceiver.input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.client.transceiver = null;
        }
    }

    @Override
    public void setPort(String host, int port) {
        Log.d("TcpSocketImp", "init");
        this.host = host;
        this.port = port;
        this.client =
                new SocketClient() {
                    @Override
                    protected void onMessage(String com) {
                        Log.d("TcpSocketImp", "收到数据:" + com);
                        // The listener is read when each message arrives, so one set later through
                        // setListener still receives messages.
                        MessageListener listener = TcpSocketManager.this.listener;
                        if (listener != null) {
                            listener.onMessage(host, com);
                        }
                    }
                };

    }

    /**
     * 此方法是被动接收
     */
    @Override
    public void setListener(MessageListener listener) {
        Log.d("TcpSocketImp", "receiveMessage ");
        this.listener = listener;
    }

}
