/*
 * Lazily builds one process-wide DynamiteHolder with double-checked locking; the volatile field
 * lets the unlocked first check see a fully built instance. It also exposes the shared
 * ConnectionCache.
 */
package app.dynamite;

import android.content.Context;

public final class DynamiteHolder {
    public Context context;
    public static volatile DynamiteHolder instance = null;

    public static ConnectionCache connectionCache = ConnectionCache.InstanceHolder.INSTANCE;

    public static DynamiteHolder getInstance() {
        if (instance == null){
            synchronized (DynamiteHolder.class){
                if (instance == null){
                    instance = new DynamiteHolder();
                }
            }
        }
        return instance;
    }
}
