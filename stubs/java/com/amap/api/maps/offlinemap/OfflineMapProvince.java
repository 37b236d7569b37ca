// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a province of the offline-map list.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    public String url, provinceName, jianpin, pinyin, provinceCode, version;
    public long size;
    public ArrayList<OfflineMapCity> cityList;

    public void setUrl(String url) { this.url = url; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public void setJianpin(String jianpin) { this.jianpin = jianpin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
    public void setVersion(String version) { this.version = version; }
    public void setSize(long size) { this.size = size; }
    public void setCityList(ArrayList<OfflineMapCity> cityList) { this.cityList = cityList; }
}
