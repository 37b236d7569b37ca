/*
 * Handles a click on the upgrade action by opening the app's details page in a chosen market app,
 * falling back to a direct APK download through AppUpgradeManager. The market route is tried only
 * when the manager's upgradeChecked flag is set and a market was supplied. If no activity can
 * handle the market intent, the download starts instead.
 */
package app.upgrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import logging.Logger2;

import com.selnelor.cameralib.bean.MarketBean;
import com.selnelor.cameralib.utils.MarketChannels;

/**
 * 应用市场点击监听器
 * 功能：启动应用市场进行升级
 */
public final class MarketClickListener implements View.OnClickListener {
    private static final String TAG = "AppUpgradeManager";

    public final AppUpgradeManager manager;
    public final MarketBean marketInfo;
    public final Activity activity;

    public MarketClickListener(AppUpgradeManager manager, MarketBean marketInfo, Activity activity) {
        this.manager = manager;
        this.marketInfo = marketInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 尝试从应用市场启动
        if (manager.upgradeChecked && marketInfo != null) {
            try {
                MarketChannels.getInstance();
                Uri uri = Uri.parse("market://details?id=com.chewei.hicam");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to that one market, so a missing market raises
                // ActivityNotFoundException instead of showing a chooser.
                intent.setPackage(marketInfo.getMarketPackage());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.info(TAG, "从应用市场打开失败，没有找到 " + marketInfo.getMarketPackage());
                // 未找到应用市场，直接下载升级包
                manager.downloadApk(activity);
            }
        } else {
            // 没有市场信息，直接下载升级包
            manager.downloadApk(activity);
        }
    }
}
