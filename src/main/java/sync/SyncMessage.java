package sync;

/**
 * A state message of the camera's socket (also imported as message., bean. and socket.SyncMessage):
 * the work mode, its argument, the result, the event id and the payload.
 */
public class SyncMessage {

    public String mode;

    public String arg1;

    public String result;

    public String eventId;

    public String payload;
}
