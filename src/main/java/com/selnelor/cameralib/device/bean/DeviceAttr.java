package com.selnelor.cameralib.device.bean;

/**
 * 摄像头的属性Model
 *
 */
public class DeviceAttr {
    // 相机软件版本号
    private int versionCode;
    // 相机软件版本名
    private String versionName;

    // 相机软件包名
    private String versionPackageName;

    // 型号
    private String model;

    // product: general,
    private String product = "general";

    /**
     * @return the versionCode
     */
    public int getVersionCode() {
        // Stays 0 until setVersionCode is called.
        return versionCode;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the versionPackageName
     */
    public String getVersionPackageName() {
        return versionPackageName;
    }

    /**
     * @param versionPackageName the versionPackageName to set
     */
    public void setVersionPackageName(String versionPackageName) {
        this.versionPackageName = versionPackageName;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return the product
     */
    public String getProduct() {
        // Returns "general" until setProduct is called; setProduct(null) stores null and replaces
        // that default.
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Unset string fields appear as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "DeviceAttr{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", versionPackageName='" + versionPackageName + '\'' +
                ", model='" + model + '\'' +
                ", product='" + product + '\'' +
                '}';
    }
}
