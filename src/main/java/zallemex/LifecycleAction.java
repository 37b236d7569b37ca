package zallemex;

/**
 * One queued lifecycle step of LifecycleDelegate; getState orders the steps.
 */
public interface LifecycleAction {
    void run();

    int getState();
}
