package com.selnelor.cameralib.bean;

/**
 * A camera's Wi-Fi name and password, as LocalDevicePwdManager saves them (JSON) and the scan rows
 * edit them; pwdIsDisplay is the row's show-password toggle.
 */
public class DevInfo {
    private String name;
    private String pwd;
    private boolean pwdIsDisplay;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isPwdIsDisplay() {
        return pwdIsDisplay;
    }

    public void setPwdIsDisplay(boolean pwdIsDisplay) {
        this.pwdIsDisplay = pwdIsDisplay;
    }
}
