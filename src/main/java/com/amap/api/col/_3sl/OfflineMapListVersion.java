package com.amap.api.col._3sl;

/** The offline-map list's version, read by o_2.parseProvinceList. */
public final class OfflineMapListVersion {
    public static String version = "";
}
