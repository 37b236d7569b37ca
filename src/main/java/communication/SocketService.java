package communication;

/**
 * A message channel from the camera that MessageService holds: CommandReceiver picks the kind
 * (SocketServer, UdpSocketManager, TcpSocketManager or SocketClient), then calls setPort, start and
 * setListener; onDestroy closes it.
 */
public interface SocketService {
    void setPort(String ip, int port);

    void start();

    void setListener(MessageListener listener);

    void onDestroy();
}
