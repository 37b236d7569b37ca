/*
 * One callback, onMapReady; MapOperGaud.setOnMapReadyCallback calls it at once.
 */
package mapapi;

public interface MoveCallback {
    void onMapReady();
}
