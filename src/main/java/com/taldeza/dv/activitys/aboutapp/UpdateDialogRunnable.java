/*
 * Builds and shows the new-version dialog after an upgrade check finds a newer app. The dialog is
 * cached in AppUpgradeManager.upgradeDialog. Only the first run parses the upgrade description,
 * picks an app market and composes the text; later runs show the same dialog again. The chosen
 * market, which may be null, goes to MarketClickListener, and upgradeChecked records whether a
 * market was found.
 */
package com.taldeza.dv.activitys.aboutapp;

import android.os.Build;

import androidx.appcompat.widget.m_2;

import com.amap.api.col._3sl.s9_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.MarketBean;
import com.selnelor.cameralib.utils.MarketChannels;

import text.StringBuilderUtil;

import app.upgrade.AppUpgradeManager;
import app.upgrade.MarketClickListener;

import dialog.ProgressDialogFragment;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import logging.Logger2;

public final class UpdateDialogRunnable implements Runnable {
    public final AboutAppActivity owner;
 
    public UpdateDialogRunnable(AboutAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppUpgradeManager manager = AppUpgradeManager.getInstance();
        AboutAppActivity activity = this.owner;
        if (manager.upgradeDialog == null) {
            String title = activity.getString(R.string.new_version_found);
            String infoStr = manager.upgradeInfo.description;
            String marketDesc;
            // The text between "desc=" and "enddesc" becomes the shown description, so "enddesc"
            // must follow "desc=" for substring to get a valid end. Without "desc=", the whole
            // description is shown.
            if (infoStr.contains("desc=")) {
                marketDesc = infoStr.substring(infoStr.indexOf("desc=") + 5, infoStr.indexOf("enddesc"));
            } else {
                marketDesc = infoStr;
            }

            String marketBrand;
            // For "x brand=AAA,BBBendbrand y", the result is "AAA,BBB". Without both markers it
            // stays null, and no brand can match.
            if (infoStr.contains("brand=") && infoStr.contains("endbrand")) {
                marketBrand = infoStr.substring(infoStr.indexOf("brand=") + 6, infoStr.indexOf("endbrand"));
            } else {
                marketBrand = null;
            }

            boolean matchBrand = false;
            if (marketBrand != null) {
                // This is a substring test on the comma list: a BRAND that upper-cases to "AA"
                // also matches "AAA,BBB".
                matchBrand = marketBrand.contains(Build.BRAND.toUpperCase(Locale.ROOT));
            }

            String marketStr;
            // Same text as marketBrand. It is split on commas below so that markets can be looked
            // up by exact name.
            if (infoStr.contains("brand=") && infoStr.contains("endbrand")) {
                marketStr = infoStr.substring(infoStr.indexOf("brand=") + 6, infoStr.indexOf("endbrand"));
            } else {
                marketStr = null;
            }

            // first market of the list whose name is one of the brands in the description
            MarketBean tencentMarket = null;
            if (marketStr != null) {
                String findBrandMarket[] = marketStr.split(",");
                Logger2.debug("AppUpgradeManager", "准备遍历第三方应用市场 brand " + marketStr);
                // getInstance must return non-null before the static tencentMarkets list is read,
                // or requireNonNull throws.
                Objects.requireNonNull(MarketChannels.getInstance());
                Iterator iterator = MarketChannels.tencentMarkets.iterator();

                // Finds the first market, in list order, whose name exactly equals any listed
                // brand. The inner break only leaves the brand loop; the null check below leaves
                // the outer loop.
                while (iterator.hasNext()) {
                    MarketBean bean = (MarketBean) iterator.next();

                    for (int i = 0; i < findBrandMarket.length; ++i) {
                        if (bean.getMarketName().equals(findBrandMarket[i])) {
                            tencentMarket = bean;
                            break;
                        }
                    }

                    if (tencentMarket != null) {
                        break;
                    }
                }
            }

            boolean hasTencentMarket = tencentMarket != null;
            boolean inMarketList = manager.findMarketInList(infoStr, activity) != null;
            boolean hasBrandMarket = manager.findBrandMarket(activity) != null;

            MarketBean selectedMarket;
            // The brand's own market wins when the device brand is listed and findBrandMarket
            // returns one. Otherwise a listed third-party market is used, but only if
            // findMarketInList also returns one. If neither holds, the listener gets a null market
            // and upgradeChecked is false.
            if (matchBrand && hasBrandMarket) {
                Logger2.debug("AppUpgradeManager", "官方应用市场上线并安装了");
                manager.upgradeChecked = true;
                selectedMarket = manager.findBrandMarket(activity);
            } else if (hasTencentMarket && inMarketList) {
                Logger2.debug("AppUpgradeManager", "第三方应用市场上线并安装了");
                manager.upgradeChecked = true;
                selectedMarket = manager.findMarketInList(infoStr, activity);
            } else {
                Logger2.debug("AppUpgradeManager", "应用市场未找到");
                manager.upgradeChecked = false;
                selectedMarket = null;
            }

            // Size is shown in whole megabytes by integer division: 15728640 bytes gives "15M",
            // and anything under 1048576 bytes gives "0M".
            manager.upgradeDialog = ProgressDialogFragment.newInstance(title, m_2.f(StringBuilderUtil.newBuilder("\n")
                            .append(activity.getString(R.string.version)).append(manager.upgradeInfo.versionName)
                            .append("\n").append(activity.getString(R.string.package_size))
                            .append(manager.upgradeInfo.size / 1024L / 1024L).append("M\n")
                            .append(activity.getString(R.string.update_time)).append(s9_2.p(manager.upgradeInfo.createdAt, null))
                            .append("\n\n").append(activity.getString(R.string.update_desc))
                            .append("\n"), marketDesc, "\n\n"),
                    activity.getString(R.string.cancel), activity.getString(R.string.update_immediately));
            manager.upgradeDialog.listener = new MarketClickListener(manager, selectedMarket, activity);
        }

        // Runs on every call, whether the dialog was just built or comes from an earlier run.
        manager.upgradeDialog.show(activity.getFragmentManager(), null);
    }
}
