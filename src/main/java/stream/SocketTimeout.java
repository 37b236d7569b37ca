package stream;

import java.io.IOException;
import java.net.Socket;

import okio.AsyncTimeout;

/** Closes the socket when a read or write on it takes longer than its timeout. */
public class SocketTimeout extends AsyncTimeout {

    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected void timedOut() {
        try {
            socket.close();
        } catch (IOException e) {
            StreamUtils.logger.warning("Failed to close timed out socket " + socket);
        }
    }
}
