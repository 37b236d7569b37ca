/*
 * Declares three no-argument callbacks, for cancel, failure and ready, that every concrete
 * subclass must implement.
 */
package app.ui.callback;

public abstract class AbstractCallbacks {
    public abstract void onCancel();

    public abstract void onFailed();

    public abstract void onReady();
}
