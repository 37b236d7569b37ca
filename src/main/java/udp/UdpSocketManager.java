/*
 * Receives text messages over UDP. start runs one background thread that binds a datagram socket
 * to the port on all local addresses and passes each datagram, decoded as UTF-8, to the current
 * listener with the sender's address. The port is read only when the thread binds, so setPort must
 * come before start. onDestroy sets the stop flag and closes the socket, which ends a blocked
 * receive.
 */
package udp;

import android.util.Log;

import communication.MessageListener;
import communication.SocketService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * The HimDvr (Mstart) channel: the phone listens on a UDP port (49142) and each datagram the camera
 * sends is one text message.
 */
public final class UdpSocketManager implements SocketService {
    public int port = 49142;
    public volatile boolean stopped;
    public DatagramSocket socket;
    public Thread receiveThread;
    public MessageListener listener;

    @Override
    public void setPort(String ip, int port) {
        // The ip is not used: the phone receives on any of its addresses.
        this.port = port;
    }

    @Override
    public void start() {
        // A second start while the thread is alive does nothing, so only one socket is bound at a
        // time.
        if (receiveThread != null && receiveThread.isAlive()) {
            return;
        }
        stopped = false;
        receiveThread = new Thread("udpReceiveThread") {
            @Override
            public void run() {
                try {
                    // The socket is made unbound (null address) because setReuseAddress only takes
                    // effect before bind.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(port));
                    Log.d("UdpSocketManager", "listen " + port);
                    // The one buffer is reused for every packet; the String copies its bytes
                    // before the next receive, and a datagram longer than 2048 bytes is cut to
                    // that size.
                    byte[] buffer = new byte[2048];
                    while (!stopped) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                        // The listener is read once per packet, so setListener can swap or clear
                        // it while the loop runs.
                        MessageListener current = listener;
                        if (current != null) {
                            current.onMessage(packet.getAddress().getHostAddress(), text);
                        }
                    }
                } catch (Exception e) {
                    // onDestroy closing the socket ends receive() here.
                    Log.e("UdpSocketManager", "stop " + e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        };
        receiveThread.start();
    }

    @Override
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        if (socket != null) {
            socket.close();
        }
    }
}
