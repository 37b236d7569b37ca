/*
 * Runnable whose run does nothing, for callers that must pass a task.
 */
package test.tasks;

public final class NoOpTask implements Runnable {
    @Override
    public final void run() {
    }
}
