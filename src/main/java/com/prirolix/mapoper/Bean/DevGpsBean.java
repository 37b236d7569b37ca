package com.prirolix.mapoper.Bean;

/**
 * One GPS point from the camera: a live GPS line or a line of a file's GPS text. Speed in km/h,
 * position is the heading in degrees, time in ms.
 */
public class DevGpsBean {
    private double latitude;
    private double longitude;
    private long time;
    private double speed;
    private float position;
    private float altitude;
    private float gsensorY;
    private int satellites;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public double getSpeed() { return speed; }
    public void setSpeed(double speed) { this.speed = speed; }
    public float getPosition() { return position; }
    public void setPosition(float position) { this.position = position; }
    public float getAltitude() { return altitude; }
    public void setAltitude(float altitude) { this.altitude = altitude; }
    public float getGsensorY() { return gsensorY; }
    public void setGsensorY(float gsensorY) { this.gsensorY = gsensorY; }
    public int getSatellites() { return satellites; }
    public void setSatellites(int satellites) { this.satellites = satellites; }
}
