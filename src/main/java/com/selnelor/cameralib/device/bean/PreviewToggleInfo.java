package com.selnelor.cameralib.device.bean;

/**
 * Preview address holder whose three strings stay null until their setters are called.
 */
public class PreviewToggleInfo {
    private String rtsp = null;
    private String desc = null;
    private String http = null;

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return the http
     */
    public String getHttp() {
        return http;
    }

    /**
     * @return the rtsp
     */
    public String getRtsp() {
        return rtsp;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @param http the http to set
     */
    public void setHttp(String http) {
        this.http = http;
    }

    /**
     * @param rtsp the rtsp to set
     */
    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }

}
