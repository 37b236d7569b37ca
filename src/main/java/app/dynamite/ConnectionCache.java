/*
 * Shares one OutputProvider per "host:port" key. acquire returns the stored provider after adding
 * the caller's callback; otherwise it builds a SocketConnection from the key, attaches the
 * callback and a ConnectionRekeyer that points back at this cache, and stores it. The put locks
 * the map itself, the same monitor ConnectionRekeyer holds while it moves an entry.
 */
package app.dynamite;

import server.ServerAddress;
import h5.OutputProvider;
import session.ResultCallback;
import connection.Connection;
import connection.SocketConnection;

import java.util.HashMap;

public final class ConnectionCache {
    public volatile HashMap<String, OutputProvider> connections = new HashMap<>();

    public final String keyOf(ServerAddress sa) {
        return new StringBuilder().append(sa.host).append(':').append(sa.port).toString();
    }

    public final OutputProvider acquire(String key, ResultCallback callback) {
        OutputProvider cached = this.connections.get(key);
        if (cached != null) {
            cached.addCallback(callback);
            return cached;
        }
        // key has the form "host:port"
        String[] parts = key.split(":");
        ServerAddress sa = new ServerAddress(parts[0], Integer.parseInt(parts[1]));
        Connection connection = new SocketConnection(sa);
        connection.setCallback(callback);
        connection.rekeyListener = new ConnectionRekeyer(this);
        synchronized (this.connections) {
            this.connections.put(this.keyOf(sa), connection);
            return connection;
        }
    }

    public ConnectionCache() {
        connections.clear();
    }

    public static final class InstanceHolder {
        public static final ConnectionCache INSTANCE = new ConnectionCache();
    }
}
