package g5;

import h5.OutputProvider;
import server.ServerAddress;

/**
 * Told when a connection moves to another server address, so it is filed under the new one.
 */
public interface RekeyListener {
    void rekey(OutputProvider connection, ServerAddress oldAddress, ServerAddress newAddress);
}
