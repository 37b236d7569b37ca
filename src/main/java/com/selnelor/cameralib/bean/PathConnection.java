/*
 * Mutable holder tying a Bitmap to its FileItem, together with a timestamp, a tag, a path id, a
 * view type and a selection flag. Every field goes through plain accessors with no checks. Setters
 * store the given Bitmap and FileItem references directly, so the caller and this object share the
 * same instances.
 */
package com.selnelor.cameralib.bean;

import android.graphics.Bitmap;

import com.selnelor.cameralib.device.bean.FileItem;

public class PathConnection {
    private Bitmap bitmap;
    private FileItem fileItem;
    private long nameTime;
    private String tag;
    /**
     * Starts unselected; only setbSelect changes it.
     */
    private boolean bSelect = false;
    /**
     * Holds -1 until setViewType is called.
     */
    private int viewType = -1;
    /**
     * Defaults to 0, as nameTime does, while bitmap, fileItem and tag default to null.
     */
    private int nPathID;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public long getNameTime() {
        return nameTime;
    }

    public String getTag() {
        return tag;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public int getnPathID() {
        return nPathID;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public void setNameTime(long nameTime) {
        this.nameTime = nameTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }

    public void setnPathID(int nPathID) {
        this.nPathID = nPathID;
    }
}
