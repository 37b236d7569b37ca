/*
 * Pairs a display name with a package name for one market entry, with plain accessors and no
 * validation, so either value may be null.
 */
package com.selnelor.cameralib.bean;

public class MarketBean {

    private String marketName;

    private String marketPackage;

    /**
     * Takes the name first and the package second; both are strings, so swapped arguments still
     * compile.
     */
    public MarketBean(String marketName, String marketPackage) {
        this.marketPackage = marketPackage;
        this.marketName = marketName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMarketPackage() {
        return marketPackage;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }
}
