package com.selnelor.cameralib.device.bean;

import java.util.Arrays;

/**
 * 摄像头配置model类
 */
public class CommCapability {
    /**
     * 列表样式
     */
    public static final int TYPE_LIST = 0x00;
    /**
     * 开关样式
     */
    public static final int TYPE_SWITCH = 0x01;
    /**
     * 普通样式
     */
    public static final int TYPE_NORMAL = 0x03;
    /**
     * 修改DV名称
     */
    public static final int ACTION_MODIFY_DV_NAME = 1;
    /**
     * 格式化SD卡
     */
    public static final int ACTION_FORMAT_SD = 2;
    /**
     * 恢复出厂设置
     */
    public static final int ACTION_RESTORE_FACTORY = 3;
    /**
     * 关于相机
     */
    public static final int ACTION_ABOUT_CAMERA = 4;
    /**
     * 开启H265
     */
    public static final int ACTION_H265 = 5;
    /**
     * 60Hz
     */
    public static final int ACTION_FREQUENCY_60 = 6;
    /**
     * 低帧率录像
     */
    public static final int ACTION_LOW_FPS_REC = 7;
    /**
     * 修改DV WiFi密码
     */
    public static final int ACTION_MODIFY_DV_PWD = 8;
    /**
     * 导出LOG文件
     */
    public static final int ACTION_LOAD_LOG = 9;

    /**
     * 取得的配置中，配置名称
     */
    private String key;

    /**
     * 所有可取得的选项
     */
    private String[] entries;

    /**
     * 所有可取得的选项对应的值
     */
    private String[] entryValues;

    /**
     * 该配置应显示的Title部分
     */
    private String title;

    /**
     * 该配置应显示的Summary部分
     */
    private String summary;

    /**
     * 该配置的当前值
     */
    private String value;

    /**
     * 该配置的Note值
     */
    private String noteValue;

    /**
     * 该配置改变时候是否需要设置change给相机
     */
    private boolean isSetChangeListener = false;

    /**
     * 该配置被点击时候，是否需要将该次点击的相应事件给到相机
     */
    private boolean isSetOnClickListener = false;

    /**
     * 该配置被点击时候，是否需要显示进度条，默认false
     */
    private boolean isShowProgressDialog = false;

    /**
     * 点击该配置后的事件类型，默认-1
     */
    private int actionType = -1;

    /**
     * @return the actionType
     */
    public int getActionType() {
        // Returns -1 until setActionType is called, a value that matches none of the ACTION_
        // constants.
        return actionType;
    }

    /**
     * 点击该配置后会出现Dialog的标题
     */
    private String dialogTitle = null;

    /**
     * 点击该配置后会出现Dialog的内容
     */
    private String dialogContent = null;

    /**
     * 是否是group中的最后一个属性
     */
    private boolean isGroupBottom = false;

    /**
     * 是否隐藏右侧提示文字
     */
    private boolean isHideValue = false;

    /**
     * Rows never given a type through setType keep the list style.
     */
    private int type = TYPE_LIST;

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the entries
     */
    public String[] getEntries() {
        // Returns the stored array itself, so changes the caller makes to it also change this
        // object.
        return entries;
    }

    /**
     * @return the entryValues
     */
    public String[] getEntryValues() {
        // Returns the stored array itself, as getEntries does.
        return entryValues;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the isSetChangeListener
     */
    public boolean isSetChangeListener() {
        return isSetChangeListener;
    }

    /**
     * @return the isSetOnClickListener
     */
    public boolean isSetOnClickListener() {
        return isSetOnClickListener;
    }

    /**
     * @return the isShowProgressDialog
     */
    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }

    /**
     * @return the dialogTitle
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * @return the dialogContent
     */
    public String getDialogContent() {
        return dialogContent;
    }

    /**
     * False unless setGroupBottom(true) has been called.
     */
    public boolean isGroupBottom() {
        return isGroupBottom;
    }

    /**
     * @return the isHideValue
     */
    public boolean isHideValue() {
        return isHideValue;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param entries the entries to set
     */
    public void setEntries(String[] entries) {
        // Keeps the caller's array reference as given, with no copy and no null check.
        this.entries = entries;
    }

    /**
     * @param entryValues the entryValues to set
     */
    public void setEntryValues(String[] entryValues) {
        // Nothing here checks that this array has the same length as entries, so a reader pairing
        // the two by index must check the lengths itself.
        this.entryValues = entryValues;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param summary the summary to set
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the noteValue
     */
    public String getNoteValue() {
        return noteValue;
    }

    /**
     * @param noteValue the noteValue to set
     */
    public void setNoteValue(String noteValue) {
        this.noteValue = noteValue;
    }

    /**
     * @param isSetChangeListener the isSetChangeListener to set
     */
    public void setSetChangeListener(boolean isSetChangeListener) {
        this.isSetChangeListener = isSetChangeListener;
    }

    /**
     * @param isSetOnClickListener the isSetOnClickListener to set
     */
    public void setSetOnClickListener(boolean isSetOnClickListener) {
        this.isSetOnClickListener = isSetOnClickListener;
    }

    /**
     * @param isShowProgressDialog the isShowProgressDialog to set
     */
    public void setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
    }

    /**
     * @param actionType the actionType to set
     */
    public void setActionType(int actionType) {
        // Any int is accepted here, including values outside the ACTION_ constants.
        this.actionType = actionType;
    }

    /**
     * @param dialogTitle the dialogTitle to set
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * @param dialogContent the dialogContent to set
     */
    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    /**
     * @param isGroupBottom the isGroupBottom to set
     */
    public void setGroupBottom(boolean isGroupBottom) {
        this.isGroupBottom = isGroupBottom;
    }

    /**
     * @param isHideValue the isHideValue to set
     */
    public void setHideValue(boolean isHideValue) {
        this.isHideValue = isHideValue;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        // Any int is accepted here, not only the TYPE_ constants.
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array, so this never throws on unset entries.
        return "CommCapability{" +
                "key='" + key + '\'' +
                ", entries=" + Arrays.toString(entries) +
                ", entryValues=" + Arrays.toString(entryValues) +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", value='" + value + '\'' +
                ", noteValue='" + noteValue + '\'' +
                ", isSetChangeListener=" + isSetChangeListener +
                ", isSetOnClickListener=" + isSetOnClickListener +
                ", isShowProgressDialog=" + isShowProgressDialog +
                ", actionType=" + actionType +
                ", dialogTitle='" + dialogTitle + '\'' +
                ", dialogContent='" + dialogContent + '\'' +
                ", isGroupBottom=" + isGroupBottom +
                ", type=" + type +
                '}';
    }
}
