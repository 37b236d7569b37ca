/*
 * Mutable holder with no checks or conversions: each setter stores its value as given, and unset
 * fields stay at 0. position carries the heading in the same float form as DevGpsBean's position.
 */
package com.prirolix.mapoper.Bean;

/** A route point on the map: coordinates, heading and time in ms. */
public class MapLatLng {
    private double latitude;
    private double longitude;
    private float position;
    private long time;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getPosition() { return position; }
    public void setPosition(float position) { this.position = position; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
