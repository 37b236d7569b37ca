/*
 * Holds one file's metadata: remote and local paths, name, duration, start and end times, size,
 * type codes, thumbnail path, transcoding state and a GPS video's three path fields. It implements
 * Parcelable so instances can be passed between Android components. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two must change together. copy pushes every field onto another instance,
 * and exists checks the device filesystem for the local or transcoded file.
 */
package com.selnelor.cameralib.device.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * 相机文件类
 */
public class FileItem implements Parcelable {

    /**
     * Android rebuilds FileItem objects from a Parcel through this public static field, which must
     * be named CREATOR; it hands each Parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<FileItem> CREATOR = new Creator<FileItem>() {

        @Override
        public FileItem[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, for the framework to
            // fill.
            return new FileItem[size];
        }

        @Override
        public FileItem createFromParcel(Parcel source) {
            return new FileItem(source);
        }
    };
    // 文件的网络路径
    private String fileHttpPath = null;
    // 文件的本地路径
    private String fileLocalPath = null;
    // 文件名称
    private String fileName = null;
    // 视频时长
    private int duration = 0;
    // 视频开始时间
    private String startTime = null;
    // 视频開始時間戳
    private long startTimeStamp = 0;
    // 视频结束时间
    private String endTime = null;
    // 视频结束时间戳
    private long endTimeStamp = 0;
    // 文件大小
    private int fileSize = 0;
    // 文件类型
    private int type = 0;
    // 相机图像类型
    private int cameraType = 0;
    // 缩略图
    private String thmPath = null;
    // 是否需要转码
    private boolean isNeedTranscoding = false;
    // 转码后的文件路径
    private String transcodePath = null;
    // 带GPS信息的视频的网络路径
    private String videoGpsHttpPath = null;
    // 带GPS信息的视频的本地路径
    private String videoGpsLocalPath = null;
    // 带GPS信息的视频的文件名
    private String videoGpsFileName = null;

    /**
     * Leaves every field at its declared default (null strings, zero numbers, false for
     * isNeedTranscoding); callers fill it through the setters.
     */
    public FileItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; Parcel values carry no
     * names, so a reordered, added or removed read shifts every later field onto the wrong value.
     */
    public FileItem(Parcel source) {
        fileHttpPath = source.readString();
        fileLocalPath = source.readString();
        fileName = source.readString();
        duration = source.readInt();
        startTime = source.readString();
        startTimeStamp = source.readLong();
        endTime = source.readString();
        endTimeStamp = source.readLong();
        fileSize = source.readInt();
        type = source.readInt();
        cameraType = source.readInt();
        thmPath = source.readString();
        // transcodePath comes before the transcoding flag here and in writeToParcel, unlike the
        // field declarations and toString; keep this order on both sides.
        transcodePath = source.readString();
        // The flag travels as one byte, so any nonzero byte reads as true.
        isNeedTranscoding = source.readByte() != 0;
        videoGpsHttpPath = source.readString();
        videoGpsLocalPath = source.readString();
        videoGpsFileName = source.readString();
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "fileHttpPath='" + fileHttpPath + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", duration=" + duration +
                ", startTime='" + startTime + '\'' +
                ", startTimeStamp=" + startTimeStamp +
                ", endTime='" + endTime + '\'' +
                ", endTimeStamp=" + endTimeStamp +
                ", fileSize=" + fileSize +
                ", type=" + type +
                ", cameraType=" + cameraType +
                ", thmPath='" + thmPath + '\'' +
                ", isNeedTranscoding=" + isNeedTranscoding +
                ", transcodePath='" + transcodePath + '\'' +
                ", videoGpsHttpPath='" + videoGpsHttpPath + '\'' +
                ", videoGpsLocalPath='" + videoGpsLocalPath + '\'' +
                ", videoGpsFileName='" + videoGpsFileName + '\'' +
                '}';
    }

    /**
     * Copies from this object into the given one, not the other way round; item must be non-null
     * because its setters are called directly, and all 17 fields are overwritten.
     */
    public void copy(FileItem item) {
        item.setDuration(this.getDuration());
        item.setCameraType(this.getCameraType());
        item.setEndTime(this.getEndTime());
        item.setFileHttpPath(this.getFileHttpPath());
        item.setFileLocalPath(this.getFileLocalPath());
        item.setFileName(this.getFileName());
        item.setEndTimeStamp(this.getEndTimeStamp());
        item.setFileSize(this.getFileSize());
        item.setStartTime(this.getStartTime());
        item.setStartTimeStamp(this.getStartTimeStamp());
        item.setThmPath(this.getThmPath());
        item.setType(this.getType());
        item.setTranscodePath(this.getTranscodePath());
        item.setNeedTranscoding(this.isNeedTranscoding());
        item.setVideoGpsHttpPath(this.getVideoGpsHttpPath());
        item.setVideoGpsLocalPath(this.getVideoGpsLocalPath());
        item.setVideoGpsFileName(this.getVideoGpsFileName());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special content
        // flags.
        return 0;
    }

    /**
     * Tells whether a file is present on this device, checking the local path first and the
     * transcoded path second.
     */
    public boolean exists() {
        // A missing local path ends the check at false, even when transcodePath points to a file
        // that exists.
        if (TextUtils.isEmpty(getFileLocalPath())) {
            return false;
        }
        // For example, a set local path whose file is present gives true without looking at
        // transcodePath.
        if (new File(getFileLocalPath()).exists()) {
            return true;
        }
        // Reached only when the local path is set but no file is there; for example, with the
        // local file gone and transcodePath's file present, the result is still true.
        return !TextUtils.isEmpty(getTranscodePath()) && new File(getTranscodePath()).exists();
    }

    /**
     * @return the cameraType
     */
    public int getCameraType() {
        return cameraType;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @return the endTimeStamp
     */
    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    /**
     * @return the fileHttpPath
     */
    public String getFileHttpPath() {
        return fileHttpPath;
    }

    /**
     * @return the fileLocalPath
     */
    public String getFileLocalPath() {
        return fileLocalPath;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the fileSize
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @return the startTimeStamp
     */
    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    /**
     * @return the thmPath
     */
    public String getThmPath() {
        return thmPath;
    }

    /**
     * @return the transcodePath
     */
    public String getTranscodePath() {
        return transcodePath;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * The three GPS video fields are plain accessors, carried through copy and the parcel like the
     * main path fields.
     */
    public String getVideoGpsFileName() {
        return videoGpsFileName;
    }

    public String getVideoGpsHttpPath() {
        return videoGpsHttpPath;
    }

    public String getVideoGpsLocalPath() {
        return videoGpsLocalPath;
    }

    /**
     * @return the isNeedTranscoding
     */
    public boolean isNeedTranscoding() {
        return isNeedTranscoding;
    }

    /**
     * @param cameraType the cameraType to set
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @param endTimeStamp the endTimeStamp to set
     */
    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    /**
     * @param fileHttpPath the fileHttpPath to set
     */
    public void setFileHttpPath(String fileHttpPath) {
        this.fileHttpPath = fileHttpPath;
    }

    /**
     * @param fileLocalPath the fileLocalPath to set
     */
    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @param isNeedTranscoding the isNeedTranscoding to set
     */
    public void setNeedTranscoding(boolean isNeedTranscoding) {
        this.isNeedTranscoding = isNeedTranscoding;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @param startTimeStamp the startTimeStamp to set
     */
    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    /**
     * @param thmPath the thmPath to set
     */
    public void setThmPath(String thmPath) {
        this.thmPath = thmPath;
    }

    /**
     * @param transcodePath the transcodePath to set
     */
    public void setTranscodePath(String transcodePath) {
        this.transcodePath = transcodePath;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVideoGpsFileName(String videoGpsFileName) {
        this.videoGpsFileName = videoGpsFileName;
    }

    public void setVideoGpsHttpPath(String videoGpsHttpPath) {
        this.videoGpsHttpPath = videoGpsHttpPath;
    }

    public void setVideoGpsLocalPath(String videoGpsLocalPath) {
        this.videoGpsLocalPath = videoGpsLocalPath;
    }

    /**
     * Must write the same 17 values, with the same types and in the same order, that the Parcel
     * constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileHttpPath);
        dest.writeString(fileLocalPath);
        dest.writeString(fileName);
        dest.writeInt(duration);
        dest.writeString(startTime);
        dest.writeLong(startTimeStamp);
        dest.writeString(endTime);
        dest.writeLong(endTimeStamp);
        dest.writeInt(fileSize);
        dest.writeInt(type);
        dest.writeInt(cameraType);
        dest.writeString(thmPath);
        dest.writeString(transcodePath);
        // Stored as a single byte, 1 for true and 0 for false, matching the readByte check in the
        // constructor.
        dest.writeByte((byte) (isNeedTranscoding ? 1 : 0));
        dest.writeString(videoGpsHttpPath);
        dest.writeString(videoGpsLocalPath);
        dest.writeString(videoGpsFileName);
    }
}
