/*
 * Stateless static helpers that query the running device and app through Android system services
 * and configuration. They cover package version data, board and model matching, top activity and
 * running service checks, orientation and screen size, network state and UI language, plus
 * extracting an "rtc=" field from a string and reading a text file. Only isTablet calls other
 * methods here, combining isLargeScreen and isLandscape. Package lookup and file errors are
 * printed and turned into a fallback result instead of being thrown.
 */
package app.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DeviceUtils {

    /**
     * Reads targetSdkVersion of a fixed package name, not of the context's own package, and
     * returns -1 when that package is not installed.
     */
    public static int getTargetSdkVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int targetSdkVersion = -1;
        try {
            packageInfo = packageManager.getPackageInfo("com.chewei.hicam", 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            targetSdkVersion = appInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * Returns the versionName of the calling app's own package, or null when the package lookup
     * fails.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Two-stage match: a board containing any of three substrings passes (case-sensitive),
     * otherwise the lowercased model must equal a listed name exactly. For example "PX5" becomes
     * "px5" and matches, while "PX5-PLUS" does not.
     */
    public static boolean isWhitelistedDevice() {
        if (Build.BOARD.contains("Allwinner") || Build.BOARD.contains("alps") || Build.BOARD.contains("exdroid")) {
            return true;
        }
        String model = Build.MODEL.toLowerCase();
        return model.equals("evb3562v_c_66_m0")
                || model.equals("tpm191e")
                || model.equals("sp7731e_1h10_native")
                || model.equals("sp9853i_1h10_vmm")
                || model.equals("uis8581a2h10_automotive")
                || model.equals("ums512_1h10_natv")
                || model.equals("msm8953 for arm64")
                || model.equals("px3")
                || model.equals("px4")
                || model.equals("px5")
                || model.equals("px6")
                || model.equals("t3")
                || model.equals("8227l_demo")
                || model.equals("qzd_q2")
                ;
    }

    /**
     * Takes the top activity of the most recent task and matches by substring, so activityName
     * "Main" matches "app.ui.MainActivity". A null activity, an empty name or an empty or null
     * task list gives false.
     */
    public static boolean isTopActivity(Activity activity, String activityName) {
        if (activity == null) return false;
        if (TextUtils.isEmpty(activityName)) {
            return false;
        } else {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                String cn = runningTaskInfo.get(0).topActivity.getClassName();
                if (cn.contains(activityName)) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Scans every network from getAllNetworkInfo and returns true at the first one in CONNECTED
     * state; a missing service or a null array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfos[] = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        // Masking screenLayout yields the size class (1 small, 2 normal, 3 large, 4 xlarge), so >=
        // 3 accepts large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * Either condition suffices, so a normal-size phone held in landscape is also reported as a
     * tablet.
     */
    public static boolean isTablet(Context context) {
        return isLargeScreen(context) || isLandscape(context);
    }

    /**
     * Requests up to 10000 running services and returns true if any class name contains the fixed
     * service name.
     */
    public static boolean isMessageServiceRunning(Context ctx) {
        String serviceName = "com.taldeza.dv.service.MessageService";
        if (TextUtils.isEmpty(serviceName)) return false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(10000);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().contains(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVietnamese(Context context) {
        // Only the language code of the configuration's locale is compared, e.g. "vi" from a vi_VN
        // locale, so the country is ignored.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("vi");
    }

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("zh");
    }

    /**
     * Returns the text after the first "rtc=" up to the next semicolon, unchanged. Without a later
     * semicolon it takes the rest of the string and strips every character other than letters,
     * digits and underscore. Example: "a=1;rtc=ab c;x" gives "ab c", and "rtc=12:34\n" gives
     * "1234". The result is null when "rtc=" is absent.
     */
    public static String parseRtcValue(String haystack) {
        String result = null;
        int firstRtcValueIndex = haystack.indexOf("rtc=");
        if (firstRtcValueIndex != -1) {
            // The semicolon search starts at "rtc=", so semicolons before it are ignored.
            int firstSemicolonIndex = haystack.indexOf(";", firstRtcValueIndex);
            // skip past "rtc="
            int valueIndex = firstRtcValueIndex + "rtc".length() + 1;
            if (firstSemicolonIndex != -1) {
                result = haystack.substring(valueIndex, firstSemicolonIndex);
            } else {
                result = haystack.substring(valueIndex);
                result = result.replaceAll("[^a-zA-Z0-9_]", "");
            }
        }
        return result;
    }

    /**
     * Reads UTF-8 lines joined by \r\n, with no trailing break. A separator is added only once
     * text exists, so leading empty lines vanish: "\nA\nB" gives "A\r\nB". A missing or unreadable
     * file returns whatever was read so far, possibly empty.
     */
    public static String readTextFile(String filename) {
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(filename);
            try (InputStreamReader read = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(read)) {
                String lineTxt;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    if (!sb.toString().equals("")) {
                        sb.append("\r\n");
                    }
                    sb.append(lineTxt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
