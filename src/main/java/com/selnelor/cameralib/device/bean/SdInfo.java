package com.selnelor.cameralib.device.bean;

/**
 * 相机TF卡相关信息类
 */
public class SdInfo {
    // TF卡正常
    public static final int SD_STATE_OK = 0;
    // SD卡满了
    public static final int SD_STATE_FULL = 1;
    // TF卡不存在
    public static final int SD_STATE_NONE = 2;
    // TF卡错误
    public static final int SD_STATE_ERROR = 3;
    // TF卡格式化异常
    public static final int SD_STATE_FORMAT_FAILED = 4;
    // TF卡需要格式化
    public static final int SD_STATE_NEED_FORMAT = 5;
    // TF卡格式化中
    public static final int SD_STATE_FORMAT_ING = 6;
    // TF卡协议异常
    public static final int SD_STATE_PROTOCOL_ERROR = 7;
    // TF卡状态
    private int sdState = SD_STATE_NONE;
    // sd总储存空间
    private int sdtotalspace;
    // sd剩余空间
    private int sdfreespace;
    // sd分区数目
    private int partitionnum;

    /**
     * Calls clear so a new instance starts in the same state a reset gives.
     */
    public SdInfo() {
        super();
        clear();
    }

    @Override
    public String toString() {
        return "SdInfo{" +
                "sdState=" + sdState +
                ", sdtotalspace=" + sdtotalspace +
                ", sdfreespace=" + sdfreespace +
                ", partitionnum=" + partitionnum +
                '}';
    }

    /**
     * Resets to the no-card state and sets all three counts to -1. A 0 read after this has
     * therefore come from a setter, not from the reset.
     */
    public void clear() {
        sdState = SD_STATE_NONE;
        sdtotalspace = -1;
        sdfreespace = -1;
        partitionnum = -1;
    }

    /**
     * Writes this object's four fields into info, the reverse direction of what the name might
     * suggest.
     */
    public void copy(SdInfo info) {
        if (info == null) {
            info = new SdInfo();
        }

        info.setSdState(this.getSdState());
        info.setSdtotalspace(this.getSdtotalspace());
        info.setSdfreespace(this.getSdfreespace());
        info.setPartitionnum(this.getPartitionnum());
    }

    /**
     * @return the partitionnum
     */
    public int getPartitionnum() {
        return partitionnum;
    }

    /**
     * @return the sdState
     */
    public int getSdState() {
        return sdState;
    }

    /**
     * @return the sdfreespace
     */
    public int getSdfreespace() {
        return sdfreespace;
    }

    /**
     * @return the sdtotalspace
     */
    public int getSdtotalspace() {
        return sdtotalspace;
    }

    /**
     * @param partitionnum the partitionnum to set
     */
    public void setPartitionnum(int partitionnum) {
        this.partitionnum = partitionnum;
    }

    /**
     * @param sdState the sdState to set
     */
    public void setSdState(int sdState) {
        this.sdState = sdState;
    }

    /**
     * @param sdfreespace the sdfreespace to set
     */
    public void setSdfreespace(int sdfreespace) {
        this.sdfreespace = sdfreespace;
    }

    /**
     * @param sdtotalspace the sdtotalspace to set
     */
    public void setSdtotalspace(int sdtotalspace) {
        this.sdtotalspace = sdtotalspace;
    }
}
