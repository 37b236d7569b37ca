package app.threading;

import androidx.arch.core.executor.DefaultTaskExecutor;

/**
 * ThreadHelper's executor: a disk-IO thread pool and the main looper.
 */
public final class DefaultExecutor extends DefaultTaskExecutor {
}
