/*
 * Declares one no-argument callback, onReady, which passes no data.
 */
package listener;

public interface ReadyListener {
    void onReady();
}
