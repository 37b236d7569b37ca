package app.crash2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the crash module's file work off the caller's thread, one task at a time.
 */
public final class TaskExecutor {
    public static TaskExecutor instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
