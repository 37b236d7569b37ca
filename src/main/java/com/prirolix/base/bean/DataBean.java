package com.prirolix.base.bean;

/** One page of the launcher's banner: an image from a URL or from a drawable resource. */
public class DataBean {

    public String imageUrl;

    public Integer imageRes;

    public String title;

    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }

    public DataBean(int imageRes, String title, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
    }
}
