/*
 * Holds the update details that checkUpgrade parses from the server reply, which the download and
 * progress code then reads.
 */
package app.upgrade;

public final class UpgradeInfo {
    public int versionCode;
    public String versionName;  // 版本名称（如"1.0.1"）
    public String description;  // 更新内容描述
    public String apkUrl;       // 新版本APK下载地址
    public String packageName;  // 应用包名
    public long size;           // 新版本APK大小（字节）
    public long createdAt;      // 发布时间（时间戳）
}
