package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selnelor.cameralib.bean.MarketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * App markets the update can be opened in: each phone brand's own market (name = Build.BRAND in
 * upper case), and the third-party markets that the server's "brand=" list may name.
 */
public class MarketChannels {
    private static final MarketChannels instance = new MarketChannels();
    public static List<MarketBean> markets = new ArrayList<>();
    public static List<MarketBean> tencentMarkets = new ArrayList<>();

    static {
        markets.add(new MarketBean("HUAWEI", "com.huawei.appmarket"));
        markets.add(new MarketBean("HONOR", "com.hihonor.appmarket"));
        markets.add(new MarketBean("XIAOMI", "com.xiaomi.market"));
        markets.add(new MarketBean("OPPO", "com.heytap.market"));
        markets.add(new MarketBean("VIVO", "com.bbk.appstore"));
        tencentMarkets.add(new MarketBean("tencent", "com.tencent.android.qqdownloader"));
    }

    public static MarketChannels getInstance() {
        return instance;
    }

    public boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
