/*
 * One no-argument callback; MapOperGaud.startMove calls it after each segment.
 */
package mapapi;

public interface EndCallback {
    void onEnd();
}
