package executor;

/**
 * Runs tasks for the architecture components; ThreadHelper is the one in use.
 */
public abstract class TaskExecutor {
}
