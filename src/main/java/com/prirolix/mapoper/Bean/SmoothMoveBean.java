package com.prirolix.mapoper.Bean;

import java.util.List;

/** One leg of a played route: its points, its duration in ms and the text of its info window. */
public class SmoothMoveBean {
    private List<MapLatLng> list;
    private int duration;
    private String infoWindowContent;

    public List<MapLatLng> getList() { return list; }
    public void setList(List<MapLatLng> list) { this.list = list; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getInfoWindowContent() { return infoWindowContent; }
    public void setInfoWindowContent(String infoWindowContent) { this.infoWindowContent = infoWindowContent; }
}
