package stream;

import java.util.logging.Logger;

/** The logger of the socket streams. */
public class StreamUtils {

    public static final Logger logger = Logger.getLogger("stream.StreamUtils");
}
