package com.selnelor.cameralib.device.bean;

import java.util.List;

/**
 * Directory node that nests: subdir holds child FileDir objects, so a full listing forms a tree.
 */
public class FileDir {
    private String dirName;
    private String dirNoteName;
    private String downloadDirName;
    /**
     * Null until setSubdir is called, so code that walks the tree must handle a null list as well
     * as an empty one.
     */
    private List<FileDir> subdir;
    private int num;
    private int fileType;

    /**
     * Selection state kept only in this object; it starts false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected = false;

    /**
     * @return the dirName
     */
    public String getDirName() {
        return dirName;
    }

    /**
     * @param dirName the dirName to set
     */
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    /**
     * @return the dirNoteName
     */
    public String getDirNoteName() {
        return dirNoteName;
    }

    /**
     * @param dirNoteName the dirNoteName to set
     */
    public void setDirNoteName(String dirNoteName) {
        this.dirNoteName = dirNoteName;
    }

    /**
     * @return the downloadDirName
     */
    public String getDownloadDirName() {
        return downloadDirName;
    }

    /**
     * @param downloadDirName the downloadDirName to set
     */
    public void setDownloadDirName(String downloadDirName) {
        this.downloadDirName = downloadDirName;
    }

    /**
     * @return the subdir
     */
    public List<FileDir> getSubdir() {
        return subdir;
    }

    /**
     * @param subdir the subdir to set
     */
    public void setSubdir(List<FileDir> subdir) {
        // Keeps the caller's list reference as given, so later changes to that list show up here.
        this.subdir = subdir;
    }

    /**
     * @return the num
     */
    public int getNum() {
        // Stays 0 until setNum is called.
        return num;
    }

    /**
     * @param num the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @return the fileType
     */
    public int getFileType() {
        return fileType;
    }

    /**
     * @param fileType the fileType to set
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

}
