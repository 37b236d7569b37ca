/*
 * Process-wide singleton, created lazily with double-checked locking on a volatile field, that
 * tells whether the caller runs on the main thread by comparing the current thread with the main
 * looper's thread.
 */
package app.threading;

import android.os.Looper;

import java.util.Objects;

import executor.TaskExecutor;

public final class ThreadHelper extends TaskExecutor {

    public static volatile ThreadHelper instance;

    public DefaultExecutor defaultExecutor;

    /**
     * Both fields are set to the same DefaultExecutor instance.
     */
    public DefaultExecutor delegate = defaultExecutor = new DefaultExecutor();

    public static ThreadHelper getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (ThreadHelper.class) {
            // The second check inside the lock stops two threads that both saw null from creating
            // two instances.
            if (instance == null) {
                instance = new ThreadHelper();
            }
        }

        return instance;
    }

    public final boolean isMainThread() {
        Objects.requireNonNull(delegate);
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
