package communication;

/** Receives each text message of a SocketService with the address it came from (may be null). */
public interface MessageListener {
    void onMessage(String from, String text);
}
