/*
 * Moves a connection's cache entry when its address changes: holding the map's lock, it marks the
 * provider stored under the old address inactive, removes that entry and stores the given
 * connection under the new address.
 */
package app.dynamite;

import server.ServerAddress;
import g5.RekeyListener;
import h5.OutputProvider;

public final class ConnectionRekeyer implements RekeyListener {
    public final ConnectionCache cache;

    public final void rekey(OutputProvider oldConnection,
                            ServerAddress oldKey,
                            ServerAddress newKey) {
        synchronized (cache.connections) {
            OutputProvider previous = cache.connections.get(cache.keyOf(oldKey));
            previous.setActive(false);
            cache.connections.remove(cache.keyOf(oldKey));
            cache.connections.put(cache.keyOf(newKey), oldConnection);
        }
    }

    public ConnectionRekeyer(ConnectionCache cache) {
        this.cache = cache;
    }
}
