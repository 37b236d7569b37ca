// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a city of the offline-map list.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    public String adcode, url, city, code, pinyin, jianpin, version;
    public long size;

    public void setAdcode(String adcode) { this.adcode = adcode; }
    public void setUrl(String url) { this.url = url; }
    public void setCity(String city) { this.city = city; }
    public void setCode(String code) { this.code = code; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public void setJianpin(String jianpin) { this.jianpin = jianpin; }
    public void setVersion(String version) { this.version = version; }
    public void setSize(long size) { this.size = size; }
}
