package com.prirolix.mapoper.Bean;

/** One satellite of a GSV sentence: its number, its signal (SNR) and the satellites in view. */
public class SatelliteSignalBean {
    private int number;
    private int rssi;
    private int totalSateCount;

    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public void setTotalSateCount(int totalSateCount) { this.totalSateCount = totalSateCount; }
}
