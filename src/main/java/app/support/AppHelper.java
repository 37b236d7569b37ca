/*
 * Static helpers serving several unrelated parts of the app, plus a singleton that implements
 * three callback interfaces. The logging methods write to Logcat when consoleLogEnabled is set and
 * append to per-day, per-device text files under logDir when their file flag is set. initLogPaths
 * must run first: until it does, logDir is null and writeLogFile drops every file write. Other
 * groups build and send network statistics JSON, open a file-details screen, mix byte arrays with
 * a 32-bit word cipher, resolve widget bounds, wrap Kotlin Result and Okio streams, normalize host
 * names and IP literals, and set up OpenGL ES textures and shaders.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.ErrorReporter;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.u9_2;
import com.amap.api.col._3sl.v9_2;
import com.chewei.hicam.R;
import com.taldeza.dv.app.DashCamApp;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.FileInfoActivity;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.IDN;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import app.filelist.FileListManager;
import kotlin.jvm.internal.Intrinsics;
import factory.ObjectFactory;
import logging.Logger2;
import net.ByteArrays;
import net.HostAddresses;
import net.HostNames;
import permission.PermissionCallback;
import permission.PermissionHandler;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.Result;
import solver.EquationSystem;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import stream.StreamUtils;

import text.RegexPattern;
import text.StringMatch;
import text.StringSearch;

import kotlin.reflect.KClass;
import widgets.Widget;
import widgets.WidgetContainer;

public class AppHelper implements com.bumptech.glide.manager.g_2, ObjectFactory, PermissionHandler {

    /**
     * Gates every Log.* call made by the log* methods.
     */
    public static boolean consoleLogEnabled = true;
    /**
     * Gates file output; writeLogFile checks it again, so logToFile called directly is gated too.
     */
    public static boolean fileLogEnabled = true;
    /**
     * Only logTest reads this, and it starts false, so logTest writes no file until it is set.
     */
    public static boolean testLogEnabled = false;
    public static boolean[] flags = new boolean[3];
    /**
     * Shared instance used where one of the implemented interfaces is needed; it holds no state of
     * its own.
     */
    public static final AppHelper instance = new AppHelper();
    /**
     * Created lazily by recordResponse and reused after that; recordRequest never reads or sets
     * it.
     */
    public static u9_2 statClient = null;
    /**
     * Null until initLogPaths runs; writeLogFile returns early while it is null.
     */
    public static String logDir = null;
    /**
     * Set by initLogPaths, then overwritten with the stored SSID on every writeLogFile call.
     */
    public static String deviceType;

    /**
     * Set after the first getCompatMetrics call, so the reflective lookup is only tried once per
     * process.
     */
    public static boolean metricsFieldResolved;
    /**
     * Non-null only if that first lookup found the field.
     */
    public static Field tmpMetricsField;
    /**
     * Cached by setXdpi from the application resources on its first call.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * True only when every bit of flag is set in value: value 0b0110 with flag 0b0100 gives true,
     * with flag 0b0101 gives false. A flag of 0 always gives true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * The first call decides for the whole process. Only when the Resources subclass is
     * MiuiResources or XResources does it look up the private mTmpMetrics field by reflection.
     * Later calls read that field only if the lookup succeeded. In every other case, and whenever
     * the field yields null, it returns resources.getDisplayMetrics().
     */
    public static DisplayMetrics getCompatMetrics(Resources resources) {
        DisplayMetrics displayMetricsOnMiui = null;
        if (!metricsFieldResolved) {
            String simpleName = resources.getClass().getSimpleName();
            if ("MiuiResources".equals(simpleName) || "XResources".equals(simpleName)) {
                try {
                    tmpMetricsField = Resources.class.getDeclaredField("mTmpMetrics");
                    tmpMetricsField.setAccessible(true);
                    displayMetricsOnMiui = (DisplayMetrics) tmpMetricsField.get(resources);
                } catch (Exception e) {
                    Log.e("ScreenAdaptUtils", "no field of mTmpMetrics in resources.");
                }
            }
            // Set even when the lookup failed or was skipped, so a Resources object seen on a
            // later call never triggers the lookup.
            metricsFieldResolved = true;
        } else {
            if (tmpMetricsField != null) {
                try {
                    displayMetricsOnMiui = (DisplayMetrics) tmpMetricsField.get(resources);
                } catch (Exception ignored) {
                }
            }
        }
        if (displayMetricsOnMiui == null) {
            return resources.getDisplayMetrics();
        }
        return displayMetricsOnMiui;
    }

    /**
     * Writes xdpi into the cached metrics object. Code that reads that same object sees the new
     * value.
     */
    public static void setXdpi(float xdpi) {
        if (displayMetrics == null) {
            displayMetrics = DashCamApp.instance.getResources().getDisplayMetrics();
        }
        displayMetrics.xdpi = xdpi;
    }


    public static void initLogPaths(Context context) {

        // Log files go under <cacheDir>/Waycam/log and are split by day and device in
        // writeLogFile.
        logDir = context.getCacheDir().getAbsolutePath() + File.separator + "Waycam/log";
        deviceType = PreferenceStore.getLocalDevSsid(context);

        // For this SSID, the unquoted SSID from the current stream settings is used instead.
        // writeLogFile does not repeat this substitution when it re-reads the preference.
        if (deviceType.equals("HiDvr")) {
            String ssid = StringUtils.unquote(StorageUtils.helper.streamSetting.ssid);
            deviceType = ssid;
        }
    }

    /**
     * Appends to log.txt; logDebug and logWarn send their file output here.
     */
    public static void logToFile(String tag, String msg) {
        writeLogFile(tag, msg, "log.txt");
    }

    /**
     * Null before initLogPaths has run.
     */
    public static String getLogDir() {
        if (logDir != null) {
            return logDir;
        }
        return null;
    }

    public static void logConnect(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.w(tag, msg);
        }
        if (fileLogEnabled) {
            writeLogFile(tag, msg, "logConnect.txt");
        }
    }

    /**
     * The console tag gets a " log_test" suffix. The file write depends on testLogEnabled rather
     * than fileLogEnabled, though writeLogFile also needs fileLogEnabled.
     */
    public static void logTest(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.d(tag + " log_test", msg);
        }
        if (testLogEnabled) {
            writeLogFile(tag, msg, "logTest.txt");
        }
    }

    public static void logDebug(String msg) {
        String tag = "devtrace";
        if (consoleLogEnabled) {
            Log.d(tag, msg);
        }
        if (fileLogEnabled) {
            logToFile(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.w(tag, msg);
        }
        if (fileLogEnabled) {
            // Only the file copy carries the "LogWriteFile " prefix; Logcat gets the bare message.
            logToFile(tag, "LogWriteFile " + msg);
        }
    }

    public static void logPreview(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.d(tag + "previewInfo", msg);
        }
        if (fileLogEnabled) {
            writeLogFile(tag, msg, "logPreview.txt");
        }
    }

    public static void logUrl(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.w(tag, msg);
        }
        if (fileLogEnabled) {
            writeLogFile(tag, msg, "logUrl.txt");
        }
    }

    public static void logSpeech(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.d(tag + "speech activate info", msg);
        }
        if (fileLogEnabled) {
            writeLogFile(tag, msg, "logSpeech.txt");
        }
    }

    public static void logSocket(String tag, String msg) {
        if (consoleLogEnabled) {
            Log.d(tag + "wSocket", msg);
        }
        if (fileLogEnabled) {
            writeLogFile(tag, msg, "logSocket.txt");
        }
    }

    /**
     * Null input or an empty version package name gives false. Otherwise the result is true if
     * that name contains "MKD" or starts with "G3518". For example, "G3518_X" gives true and
     * "A1_MKD" gives true.
     */
    public static boolean isSpecialDevice(DeviceAttr deviceAttr) {
        boolean special = true;
        if (deviceAttr == null || TextUtils.isEmpty(deviceAttr.getVersionPackageName())) {
            return false;
        }
        if (deviceAttr.getVersionPackageName().contains("MKD")) {
            return true;
        }
        if (!deviceAttr.getVersionPackageName().startsWith("G3518")) {
            special = false;
        }
        return special;
    }

    /**
     * Builds <logDir>/<day as yyyy-MM-dd>/<deviceType>/<LogPathName> and appends one timestamped
     * entry. Each message is first mirrored to Logger2, at error level for logException.txt and at
     * info level otherwise. A failed mkdirs is only logged; the FileWriter that follows then
     * fails, and its IOException is caught and printed.
     */
    public static void writeLogFile(String tag, String msg, String LogPathName) {
        if (!fileLogEnabled || logDir == null ) {
            Logger2.info(tag, "isWrite " + fileLogEnabled + " isHaveWritePermission " + false);
            return;
        }

        String temp= "";
        if (LogPathName.equals("logException.txt")){
            temp = " ";
            Logger2.error(tag, LogPathName + temp + msg);
        }else {
            temp = " ";
            Logger2.info(tag, LogPathName + temp + msg);
        }
        // Re-read on every call, so the folder follows the SSID stored at the time of writing
        // rather than the one seen at startup.
        deviceType = PreferenceStore.getLocalDevSsid(StorageUtils.appContext);
        String path = logDir + File.separator + s9_2.p(System.currentTimeMillis(), "yyyy-MM-dd") + File.separator + deviceType;
        File dir = new File(path);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (result) {
                Logger2.info("devtrace", "创建目录成功 " + dir.getAbsolutePath());
            } else {
                Logger2.error("devtrace", "创建目录失败 " + dir.getAbsolutePath());
            }
        }

        String fullPath = dir + File.separator + LogPathName;
        if (TextUtils.isEmpty(fullPath)) {
            Log.e(tag, "log_test write 路径为空 " + fullPath);
        } else {
            // The entry is "MM-dd HH:mm:ss:SSS message" plus "\n". newLine() then adds a further
            // separator, so entries are separated by a blank line.
            String fullMsg = (s9_2.p(System.currentTimeMillis(), "MM-dd HH:mm:ss:SSS") + " " + msg);
            String content = fullMsg + "\n";
            BufferedWriter writer = null;
            try {
                // The true flag opens the file in append mode, so earlier entries are kept.
                writer = new BufferedWriter(new FileWriter(fullPath, true));
                writer.write(content);
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
                Log.e("log_test", "写 log 异常 " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The statistics client is created on the first call and reused afterwards. Every Throwable,
     * including one from building the JSON, is passed to ErrorReporter.report rather than thrown.
     */
    public static void recordResponse(Context context, String url, long timeMs, boolean isSuccess) {
        try {
            String statisticsJson = buildResponseStatistic(url, timeMs, isSuccess);
            if (statisticsJson != null && statisticsJson.length() > 0) {
                if (AppHelper.statClient == null) {
                    // Created with the context from the first successful call; later calls reuse
                    // it whatever context they pass.
                    AppHelper.statClient = new u9_2(context, "sea", "9.4.0", "O002");
                }
                AppHelper.statClient.a(statisticsJson);
                // Called after each record, with the shared client and the current context.
                v9_2.b(statClient, context);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "StatisticsUtil", "recordResponseAction");
        }
    }

    /**
     * Unlike recordResponse, this builds a fresh client on every call and leaves statClient
     * untouched. Any Throwable is reported rather than thrown.
     */
    public static void recordRequest(Context context, String url, boolean isCache) {
        try {
            String statisticsJson = buildRequestStatistic(url, isCache);
            if (statisticsJson != null && statisticsJson.length() > 0) {
                u9_2 statClient = new u9_2(context, "sea", "9.4.0", "O006");
                statClient.a(statisticsJson);
                v9_2.b(statClient, context);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "StatisticsUtil", "recordResponseAction");
        }
    }



    /**
     * The url goes into the JSON as is, with no escaping. For example, ("/a", 120, true) gives
     * {"RequestPath":"/a","ResponseTime":120,"Success":true}. Any Throwable is reported and the
     * method returns null.
     */
    public static String buildResponseStatistic(String url, long timeMs, boolean isSuccess) {
        try {
            StringBuilder builder = new StringBuilder();
            return builder.append("{\"RequestPath\":\"").append(url)
                    .append("\",\"ResponseTime\":").append(timeMs)
                    .append(",\"Success\":").append(isSuccess)
                    .append("}")
                    .toString();
        } catch (Throwable e) {
            ErrorReporter.report(e, "StatisticsUtil", "generateNetWorkResponseStatisticsEntity");
            return null;
        }
    }

    /**
     * Splits at the first '?' only when it is past index 0. "/list?page=2" gives RequestPath
     * "/list" and RequestParm "page=2". "/list?" gives "/list" and "". "?x" keeps the whole string
     * as the path. A null url throws inside the try, so the error is reported and the method
     * returns null.
     */
    public static String buildRequestStatistic(String url, boolean isCache) {
        try {
            int queryIndex = url.indexOf("?");
            int urlLength = url.length();
            String requestUrl = url;
            String queryParams = "";
            if (queryIndex > 0) {
                requestUrl = url.substring(0, queryIndex);
                if (queryIndex + 1 < urlLength) {
                    queryParams = url.substring(queryIndex + 1);
                }
            }

            StringBuilder builder = new StringBuilder();
            return builder.append("{\"RequestPath\":\"").append(requestUrl).append("\",")
                    .append("\"RequestParm\":\"").append(queryParams).append("\",")
                    .append("\"IsCacheRequest\":").append(isCache).append("}")
                    .toString();
        } catch (Throwable e) {
            ErrorReporter.report(e, "StatisticsUtil", "generateNetWorkResponseStatisticsEntity");
            return null;
        }
    }

    /**
     * Fills FileInfoActivity extras from localized format strings, then starts it from the given
     * context. Both arguments must be non-null; otherwise the method logs and returns.
     */
    public static void showFileInfo(Context context, String strPath) {
        if (strPath == null || context == null) {
            Logger2.error("FileInfo", "strPath == null");
            return;
        }
        String strFileName = "";
        String strModifyTime = "";
        strFileName = strPath.substring(strPath.lastIndexOf("/") + 1);
        Intent intent = new Intent(context, FileInfoActivity.class);
        intent.putExtra("Filename", String.format(context.getString(R.string.filename), strFileName));
        intent.putExtra("StoragePath", String.format(context.getString(R.string.storage_path), strPath));
        long lFileSize = 0;
        // A path containing the device info string is treated as a device file: its time and size
        // come from FileListManager into a FileItem. Any other path is read as a local File.
        if (strPath.contains(StorageUtils.helper.getDeviceInfo())) {
            try {
                FileItem item = new FileItem();
                new FileListManager().requestFileInfo(strPath, item);
                strModifyTime = item.getStartTime();
                lFileSize = item.getFileSize();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            File fileInfo = new File(strPath);
            Date date = new Date(fileInfo.lastModified());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            strModifyTime = formatter.format(date);
            lFileSize = fileInfo.length();
        }
        intent.putExtra("ModifyTime", String.format(context.getString(R.string.ibmodifyTime), strModifyTime));
        String strFileSize = "";
        // Units step at 1024: 1536 bytes gives 1.5 in the KB format, and 3221225472 bytes gives
        // 3.0 in the GB format. Sizes of 1073741824 and up first format as MB, then are
        // re-formatted as GB.
        if (lFileSize < 1024) {
            strFileSize = String.format(context.getString(R.string.filesize_bytes), lFileSize);
            strFileSize += " " + "B";
        } else if (lFileSize < 1048576) {
            strFileSize = String.format(context.getString(R.string.filesize), (float) lFileSize / 1024);
            strFileSize += " " + "KB";
        } else {
            strFileSize = String.format(context.getString(R.string.filesize), (float) lFileSize / 1024 / 1024);
            if (lFileSize < 1073741824) {
                strFileSize += " " + "MB";
            } else {
                strFileSize = String.format(context.getString(R.string.filesize), (float) lFileSize / 1024 / 1024 / 1024);
                strFileSize += " " + "GB";
            }
        }
        intent.putExtra("FileSize", strFileSize);
        context.startActivity(intent);
    }

    /**
     * Packs each group of four bytes into one int, little-endian. For example, 01 02 03 04 becomes
     * 0x04030201. The result has length/4 elements, so callers pass lengths that are multiples of
     * four.
     */
    public static int[] bytesToInts(byte[] bytes) {
        int[] outInt = new int[bytes.length >>> 2];
        for (int i = 0; i < bytes.length; i++) {
            outInt[i >>> 2] |= (bytes[i] & 0xff) << ((i & 3) << 3);
        }
        return outInt;
    }

    /**
     * Empty input is returned as is. Other input is padded to the next multiple of four, with a
     * full extra word when the length is already a multiple. Each pad byte holds the pad count, so
     * 8 input bytes become 12 with four pad bytes of value 4.
     */
    public static byte[] encryptXtea(byte[] bytes, byte[] keys) {
        if (bytes.length == 0) {
            return bytes;
        }
        byte[] out = bytes;
        int len = out.length;
        int pad = 4 - (len % 4);
        byte[] n = new byte[((len / 4) + 1) * 4];
        System.arraycopy(out, 0, n, 0, out.length);
        for (int i = len; i < n.length; i++) {
            n[i] = (byte) pad;
        }
        int[] v = bytesToInts(n);
        int[] k = bytesToInts(keys);
        int last = v.length - 1;
        if (last > 0) {
            // Keys shorter than four words are zero-filled to four, since the mixing step indexes
            // k[0..3].
            if (k.length < 4) {
                int[] tmp = new int[4];
                System.arraycopy(k, 0, tmp, 0, k.length);
                k = tmp;
            }
            int y = v[last];
            // Round count is 6 + 52/words. For 12 padded bytes (3 words, last = 2) that is 6 + 17
            // = 23 passes. With a single word, last is 0 and the bytes come back padded but
            // unmixed.
            int q = 6 + (52 / (last + 1));
            int sum = 0;
            while (true) {
                int nextRounds = q - 1;
                if (q <= 0) {
                    break;
                }
                // Each pass moves the running sum by a fixed constant. Bits 2–3 of the sum, with
                // the word position, pick which key word is mixed in.
                sum -= 1640531527;
                int e = (sum >>> 2) & 3;
                int p;
                // Each word is updated from its new left neighbour (y) and its old right neighbour
                // (z). The last word wraps around to use v[0] as its right neighbour.
                for (p = 0; p < last; p++) {
                    int z = v[p + 1];
                    y = ((((y >>> 5) ^ (z << 2)) + ((z >>> 3) ^ (y << 4))) ^ ((z ^ sum) + (y ^ k[(p & 3) ^ e]))) + v[p];
                    v[p] = y;
                }
                int z = v[0];
                y = ((((y >>> 5) ^ (z << 2)) + ((z >>> 3) ^ (y << 4))) ^ ((z ^ sum) + (y ^ k[(p & 3) ^ e]))) + v[last];
                v[last] = y;
                q = nextRounds;
            }
        }
        // Unpacks the words back to bytes little-endian, the reverse of bytesToInts. The output
        // length is the padded length.
        byte[] result = new byte[v.length << 2];
        for (int index = 0; index < result.length; index++) {
            result[index] = (byte) (((int) (((long) (v[index >>> 2] >>> ((index & 3) << 3))) & 4294967295L)) & 255);
        }
        return result;
    }

    /**
     * Only col is used: the path gets a line to (col, 0). row, cellSize and any earlier point are
     * ignored.
     */
    public void moveTo(float col, float row, float cellSize, Path matrix) {
        matrix.lineTo(col, 0.0f);
    }

    /**
     * Both resolution markers are reset to -1 first. An axis is fixed only when the container's
     * behaviour on it is not 2 and the child's is 4. For that axis the child's anchors are pinned
     * to its margins and to the container edge minus the opposite margin. For example, width 300
     * with margins 10 and 20 gives x = 10 and width = 270, raised to minWidth if that is larger.
     */
    public static void resolveDimensions(WidgetContainer container, EquationSystem system, Widget child) {
        child.horizontalResolution = -1;
        child.verticalResolution = -1;
        if (container.dimensionBehaviors[0] != 2 && child.dimensionBehaviors[0] == 4) {
            int left = child.leftAnchor.margin;
            int right = container.getWidth() - child.rightAnchor.margin;
            child.leftAnchor.solverVariable = system.createVariable(child.leftAnchor);
            child.rightAnchor.solverVariable = system.createVariable(child.rightAnchor);
            system.addEquality(child.leftAnchor.solverVariable, left);
            system.addEquality(child.rightAnchor.solverVariable, right);
            child.horizontalResolution = 2;
            child.x = left;
            child.width = right - left;
            // The minimum is applied to the stored width only; the equalities already added to the
            // system keep the unclamped edges.
            if (child.width < child.minWidth) {
                child.width = child.minWidth;
            }
        }
        if (container.dimensionBehaviors[1] != 2 && child.dimensionBehaviors[1] == 4) {
            int top = child.topAnchor.margin;
            int bottom = container.getHeight() - child.bottomAnchor.margin;
            child.topAnchor.solverVariable = system.createVariable(child.topAnchor);
            child.bottomAnchor.solverVariable = system.createVariable(child.bottomAnchor);
            system.addEquality(child.topAnchor.solverVariable, top);
            system.addEquality(child.bottomAnchor.solverVariable, bottom);
            // A baseline equality at top + baselineDistance is added only for a positive baseline
            // distance or visibility 8.
            if (child.baselineDistance > 0 || child.visibility == 8) {
                child.baselineAnchor.solverVariable = system.createVariable(child.baselineAnchor);
                system.addEquality(child.baselineAnchor.solverVariable, top + child.baselineDistance);
            }
            child.verticalResolution = 2;
            child.y = top;
            child.height = bottom - top;
            if (child.height < child.minHeight) {
                child.height = child.minHeight;
            }
        }
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap.
     */
    @Override
    public Object createCache() {
        return new ConcurrentHashMap();
    }

    @Override
    public void b() {
    }

    /**
     * Only results, all and callback are forwarded; activity and requested are not used.
     */
    @Override
    public void onPermissionsDenied(Activity activity, List requested, List results, boolean all, PermissionCallback callback) {
        y0_2.b(results, all, callback);
    }

    @Override
    public void onPermissionsGranted(Activity activity, List requested, List results, boolean all, PermissionCallback callback) {
        y0_2.a(results, all, callback);
    }

    @Override
    public void e() {
    }
    /**
     * Any value that isn't an Result.Failure is ignored. A failure's exception is rethrown
     * unchanged, checked or not.
     */
    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable x) {
            // The throw above is caught by this same catch. sneakyThrow then rethrows it through
            // an unchecked cast, so checked exceptions pass without a throws clause.
            throw sneakyThrow(x);
        }
    }

    /**
     * Primitive classes map to their boxed types, for example int to Integer and void to Void.
     * Non-primitive classes are returned unchanged. The switch dispatches on the name's hashCode,
     * and each case confirms with equals before mapping, so a hash collision falls back to the
     * class itself.
     */
    public static final Class getWrapperClass(KClass type) {
        Class result;
        Intrinsics.checkNotNullParameter(type, "<this>");
        ClassBasedDeclarationContainer classRef = (ClassBasedDeclarationContainer) type;
        Class javaClass = classRef.getJClass();
        if (!javaClass.isPrimitive()) {
            result = javaClass;
        } else {
            String name = javaClass.getName();
            if (name != null) {
                switch (name.hashCode()) {
                    case -1325958191:
                        if (name.equals("double")) {
                            result = Double.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 104431:
                        if (name.equals("int")) {
                            result = Integer.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 3039496:
                        if (name.equals("byte")) {
                            result = Byte.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 3052374:
                        if (name.equals("char")) {
                            result = Character.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 3327612:
                        if (name.equals("long")) {
                            result = Long.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 3625364:
                        if (name.equals("void")) {
                            result = Void.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 64711720:
                        if (name.equals("boolean")) {
                            result = Boolean.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 97526364:
                        if (name.equals("float")) {
                            result = Float.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    case 109413500:
                        if (name.equals("short")) {
                            result = Short.class;
                            break;
                        }
                        result = javaClass;
                        break;
                    default:
                        result = javaClass;
                        break;
                }
            } else {
                result = javaClass;
            }
        }
        return result;
    }

    /**
     * Produces the value that throwOnFailure recognizes and rethrows.
     */
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Returns a buffered wrapper over the given sink; writes collect in memory until flush or
     * close.
     */
    public static final BufferedSink wrapSink(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "<this>");
        return Okio.buffer(sink);
    }

    public static final BufferedSource wrapSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        return Okio.buffer(source);
    }

    /**
     * True only when the error has a cause and its message contains "getsockname failed". The
     * logger read is not used.
     */
    public static final boolean isGetsocknameFailure(AssertionError assertionError) {
        Logger logger;
        logger = StreamUtils.logger;
        if (assertionError.getCause() == null) {
            return false;
        }
        String message = assertionError.getMessage();
        boolean result = false;
        if (message != null) {
            result = StringSearch.contains(message, "getsockname failed");
        }
        return result;
    }

    /**
     * Returns Okio's raw socket sink without a buffer; wrapSink adds one.
     */
    public static final Sink createBufferedSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    /**
     * Returns Okio's raw socket source without a buffer; wrapSource adds one.
     */
    public static final Source createBufferedSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    /**
     * Any input containing ':' is parsed as an IPv6 literal, with or without surrounding brackets.
     * Any other input is treated as a host name: IDN-converted, lowercased and checked. Any
     * rejection returns null, except that a decoded address of unexpected length throws
     * AssertionError.
     */
    public static final String normalizeHost(String str) {
        boolean emptyHost;
        String asciiHost;
        String lowerCase;
        int invalidChar;
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (StringSearch.contains(str, ":")) {
            byte[] decodeIpv6 = (!StringMatch.startsWith(str, "[", false) || !str.endsWith("]")) ? HostAddresses.decodeIpv6(str, 0, str.length()) : HostAddresses.decodeIpv6(str, 1, str.length() - 1);
            if (decodeIpv6 == null) {
                return null;
            }
            InetAddress byAddress;
            try {
                byAddress = InetAddress.getByAddress(decodeIpv6);
            } catch (UnknownHostException ex) {
                throw sneakyThrow(ex);
            }

            byte[] address = byAddress.getAddress();
            // Builds canonical IPv6 text. For example, [2001:db8:0:0:0:0:0:1] gives "2001:db8::1":
            // the groups before the run print normally, the zero run from byte 4 to 14 becomes a
            // single separator, and the next group's own separator completes "::".
            if (address.length == 16) {
                RegexPattern ipPattern = HostAddresses.ipAddressPattern;
                int i = 0;
                int longestRunLength = 0;
                int longestRunOffset = -1;
                // find the longest run of zero groups to collapse into "::"
                while (i < address.length) {
                    int runEnd = i;
                    while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                        runEnd += 2;
                    }
                    int runLength = runEnd - i;
                    // Only runs of at least two zero groups (4 bytes) collapse, and the first
                    // longest run wins ties.
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunLength = runLength;
                        longestRunOffset = i;
                    }
                    i = runEnd + 2;
                }
                Buffer buffer = new Buffer();
                int index = 0;
                while (index < address.length) {
                    if (index == longestRunOffset) {
                        buffer.writeByte(58);
                        index += longestRunLength;
                        // When the collapsed run reaches the end, no group follows to add the
                        // second separator, so it is written here. For example, fe80:: ends in
                        // "::".
                        if (index == 16) {
                            buffer.writeByte(58);
                        }
                    } else {
                        if (index > 0) {
                            buffer.writeByte(58);
                        }
                        int high = address[index];
                        byte[] emptyBytes = ByteArrays.empty;
                        buffer.writeHexadecimalUnsignedLong((high & 255) << 8 | (address[index + 1] & 255));
                        index += 2;
                    }
                }
                return buffer.readUtf8();
            } else if (address.length == 4) {
                // A 16-byte literal that InetAddress resolves to a 4-byte address is returned in
                // its dotted form.
                return byAddress.getHostAddress();
            } else {
                throw new AssertionError("Invalid IPv6 address: '" + str + "'");
            }
        }
        try {
            asciiHost = IDN.toASCII(str);
            Intrinsics.checkNotNullExpressionValue(asciiHost, "toASCII(host)");
            Locale US = Locale.US;
            Intrinsics.checkNotNullExpressionValue(US, "US");
            // The result keeps a trailing dot if the input had one. For example, "Example.COM."
            // becomes "example.com.".
            lowerCase = HostNames.toLowerCase(asciiHost);
        } catch (IllegalArgumentException unused) {
            return null;
        }
        if (lowerCase.length() != 0) {
            emptyHost = false;
        } else {
            emptyHost = true;
        }
        if (emptyHost) {
            return null;
        }
        RegexPattern ipPattern = HostAddresses.ipAddressPattern;
        int length = lowerCase.length();
        int charIndex = 0;
        while (true) {
            if (charIndex >= length) {
                invalidChar = 0;
                break;
            }
            char charAt = lowerCase.charAt(charIndex);
            // Accepts only characters from 32 to 126 that are not in the listed delimiter set; a
            // space, control, non-ASCII or delimiter character rejects the host.
            if (Intrinsics.compare(charAt, 31) > 0 && Intrinsics.compare(charAt, 127) < 0 && StringSearch.indexOf(" #%/:?@[\\]", charAt, 0, false, 6) == -1) {
                charIndex++;
            } else {
                invalidChar = 1;
                break;
            }
        }
        if (invalidChar != 0) {
            return null;
        }
        int hostLength = lowerCase.length();
        // The whole name must be 1 to 253 characters.
        if (!(1 <= hostLength && hostLength < 254)) {
            return null;
        }
        int labelStart = 0;
        while (true) {
            int dotIndex = StringSearch.indexOf(lowerCase, '.', labelStart, false, 4);
            int labelLength = dotIndex == -1 ? lowerCase.length() - labelStart : dotIndex - labelStart;
            // Each dot-separated label must be 1 to 63 characters, so "a..b" or a leading dot
            // gives null.
            if (!(1 <= labelLength && labelLength < 64)) {
                return null;
            }
            // a trailing dot is allowed
            if (dotIndex == -1 || dotIndex == lowerCase.length() - 1) {
                break;
            }
            labelStart = dotIndex + 1;
        }
        return lowerCase;
    }

    /**
     * Sets two float and two int parameters on whichever texture is bound to target. It needs a
     * current GL context on the calling thread.
     */
    public static void setTextureParams(int target) {
        GLES20.glTexParameterf(target, 10240, 9729);
        GLES20.glTexParameterf(target, 10241, 9728);
        GLES20.glTexParameteri(target, 10242, 33071);
        GLES20.glTexParameteri(target, 10243, 33071);
    }

    /**
     * Calls glGetError until it returns 0, clearing queued errors so a later check reports only
     * new ones.
     */
    public static void clearGlErrors() {
        do {
        } while (GLES20.glGetError() != 0);
    }

    /**
     * Appends "null" for null. Otherwise it appends the class's simple name, a '{' and the
     * identity hash in hex, with no closing brace. Anonymous classes have an empty simple name, so
     * the binary name without its package is used: "com.x.Foo$1" gives "Foo$1".
     */
    public static void appendObjectId(Object obj, StringBuilder sb) {
        String str;
        if (obj == null) {
            str = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            sb.append(simpleName);
            sb.append('{');
            str = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(str);
    }
    /**
     * Returns the new shader handle, or 0 when the status read into compiled is zero. On failure
     * the info log is written to Logcat and the shader is deleted. It needs a current GL context.
     */
    public static int compileShader(String source, int type) {
        int[] compiled = new int[1];
        int glCreateShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        String tag = "Load Shader Failed";
        GLES20.glGetShaderiv(glCreateShader, 35713, compiled, 0);
        if (compiled[0] == 0) {
            Log.d(tag, "Compilation\n" + GLES20.glGetShaderInfoLog(glCreateShader));
            GLES20.glDeleteShader(glCreateShader);
            return 0;
        }
        return glCreateShader;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast is never checked and the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(x)".
        throw (T) thrown;
    }

}
