/*
 * Static helpers for several separate jobs: parsing a nested offline-map JSON list into province
 * and city objects, writing a cached copy of that JSON to storage, measuring and deleting folders,
 * XXTEA-style encryption over little-endian int words, wrapping camera and bitmap factory calls
 * into MapObject values, and parsing dates, quoted var assignments and public keys.
 * parseProvinceList calls parseProvince, which calls parseCity, and all three read fields through
 * getJsonString. The two static factory fields must be assigned before the map helpers run, and
 * StorageUtils.helper must be set before the SD and watermark checks. An instance also acts as a
 * map provider that returns a fresh LinkedHashMap, and as a disconnection listener that does
 * nothing.
 */
package androidx.activity;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import bitmapdescriptor.BitmapDescriptorCreator;
import camera.CameraDevice;
import cameraupdate.CameraUpdateCreator;
import kotlin.jvm.internal.Intrinsics;
import com.amap.api.col._3sl.OfflineMapListVersion;
import com.amap.api.col._3sl.ErrorReporter;
import com.amap.api.col._3sl.m0_2;
import com.amap.api.col._3sl.n7_2;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.OfflineMapFolder;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.chewei.hicam.R;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapobject.MapObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnelor.cameralib.utils.PreferenceStore;

import provider.MapProvider;

import app.support.AppHelper;

import text.StringBuilderUtil;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class o_2 implements MapProvider, DisconnectionSuccessListener {
    /**
     * Must be assigned by outside code before cameraUpdateForBounds is called, or that method
     * fails its null check with "CameraUpdateFactory is not initialized".
     */
    public static CameraUpdateCreator cameraUpdateCreator;
    /**
     * Must be assigned before bitmapFromResource is called, or that method fails its null check
     * with "IBitmapDescriptorFactory is not initialized".
     */
    public static BitmapDescriptorCreator bitmapDescriptorCreator;
    /**
     * Holds the lazily created object that getInstance returns.
     */
    public static o_2 instance;

    /**
     * Returns the epoch milliseconds of time parsed with pattern, using the default locale and
     * time zone. A null or unparsable time returns 0L, so callers cannot tell a failure from a
     * time of exactly 0.
     */
    public static long parseTime(String time, String pattern) {
        StringBuilderUtil.log("转时间之前:", time, "112244");
        if (time == null) {
            return 0L;
        }
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // callers.
        DateFormat format = new SimpleDateFormat(pattern);
        Date date;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        long millis = date.getTime();
        Logger2.debug("112244", StringBuilderUtil.builder("转时间之后:").append(s9_2.p(millis, null)).toString());
        return millis;
    }

    /**
     * Asks the bitmap factory for a descriptor of the drawable resource and wraps it in a
     * MapObject tagged 1. A RemoteException from the factory call is rethrown as the unchecked
     * RuntimeRemoteException.
     */
    public static MapObject bitmapFromResource(int resourceId) {
        try {
            BitmapDescriptorCreator creator = o_2.bitmapDescriptorCreator;
            Intrinsics.checkNotNull(creator, "IBitmapDescriptorFactory is not initialized");
            IObjectWrapper wrapped = creator.fromResourceId(resourceId);
            return new MapObject(wrapped, 1);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * 解析形如 var key="value"; 的键值对并放入 map，返回解析出的数量
     */
    public static int getKeyValueMap(String text, Map map) {
        // Logs the map before parsing, so the log shows any entries the map already held.
        Logger2.debug("HttpURLConnection", n_2.c("getKeyValueMap ", text, ":").append(map.toString()).toString());
        int count = 0;
        int valueEnd;
        // Walks each var assignment in turn. For example, with text var a="1";var b="2"; the first
        // pass finds start 0, valueStart 5 and valueEnd 8, puts a=1, then searches again from
        // index 10, where the second var begins.
        for (int start = text.indexOf("var ", 0); start >= 0; start = text.indexOf("var ", valueEnd)) {
            int valueStart = text.indexOf("=\"", start);
            valueEnd = text.indexOf("\";", start);
            // If either the =" or the "; is missing (indexOf gives -1), or they are out of order,
            // the loop stops and returns the count so far. Pairs already added stay in the map.
            if (start >= valueStart || valueStart >= valueEnd) {
                Logger2.error("HttpURLConnection", "格式错乱 " + text);
                break;
            }
            String key = text.substring(start + 4, valueStart).trim();
            // Keys and values are trimmed. A repeated key overwrites the earlier value, but the
            // count still goes up for each pair.
            map.put(key, text.substring(valueStart + 2, valueEnd).trim());
            count++;
            // Moves past the closing "; so the next search starts after this pair.
            valueEnd += 2;
        }
        return count;
    }

    /**
     * Asks the camera factory for an update that fits bounds within padding, and wraps it in a
     * MapObject tagged 0. A RemoteException becomes a RuntimeRemoteException.
     */
    public static MapObject cameraUpdateForBounds(LatLngBounds bounds, int padding) {
        try {
            CameraUpdateCreator creator = o_2.cameraUpdateCreator;
            Intrinsics.checkNotNull(creator, "CameraUpdateFactory is not initialized");
            IObjectWrapper wrapped = creator.forBounds(bounds, padding);
            return new MapObject(wrapped, 0);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the trimmed string value of k, or "" when k is absent or its string form is exactly
     * "[]", so an empty JSON array reads as an empty field.
     */
    public static String getJsonString(JSONObject jo, String k) throws JSONException {
        return jo.has(k) && !"[]".equals(jo.getString(k)) ? jo.optString(k).trim() : "";
    }

    /**
     * Decodes the text into bytes with m0_2.d and builds a key from an X.509 encoded spec, using
     * the algorithm name returned by n7_2.o. Checked failures and a NullPointerException are
     * replaced by a plain Exception carrying only a message, without the original cause; other
     * runtime exceptions pass through unchanged.
     */
    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] buffer = m0_2.d(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(n7_2.o("EUlNB"));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * Accepts either an object that already has "result" or the bare payload. A bare payload is
     * wrapped as result → offlinemap_with_province_vfour and written to storage before parsing, so
     * the saved copy has the wrapped shape. If any level below that is missing, an empty list is
     * returned.
     */
    public static List parseProvinceList(JSONObject jobj, Context context) throws JSONException {
        List provinceList = new ArrayList();
        JSONObject jRes;
        if (!jobj.has("result")) {
            JSONObject wrapper = new JSONObject();
            try {
                wrapper.put("result", new JSONObject().put("offlinemap_with_province_vfour", jobj));
                writeStringToSd(wrapper.toString(), context);
                jRes = wrapper.optJSONObject("result");
            } catch (JSONException e) {
                // If wrapping fails, jobj still has no "result", so jRes is null and parsing
                // continues with jobj itself as the inner level.
                jRes = jobj.optJSONObject("result");
                ErrorReporter.report(e, "Utility", "parseJson");
                e.printStackTrace();
            }
        } else {
            jRes = jobj.optJSONObject("result");
        }
        // When jRes is null, including when "result" exists but is not an object, jobj is taken to
        // already be the offlinemap_with_province_vfour level.
        if (jRes != null) {
            jobj = jRes.optJSONObject("offlinemap_with_province_vfour");
            if (jobj == null)
                return provinceList;
        }
        JSONObject jobj2 = jobj.optJSONObject("offlinemapinfo_with_province");
        if (jobj2 == null)
            return provinceList;
        // Writes the version into the static OfflineMapListVersion.version, which is shared across
        // the program, before any province is parsed.
        if (jobj2.has("version"))
            OfflineMapListVersion.version = getJsonString(jobj2, "version");
        JSONArray jArray = jobj2.optJSONArray("provinces");
        if (jArray == null)
            return provinceList;
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jobj1 = jArray.optJSONObject(i);
            if (jobj1 != null) {
                // A NumberFormatException from a bad size in any province escapes and stops the
                // whole parse, so no partial list is returned.
                provinceList.add(parseProvince(jobj1));
            }
        }
        // Only the first entry of "others" is parsed, and it is added after all provinces.
        // getJSONObject throws JSONException if that entry is not an object.
        JSONArray jArray3 = jobj2.optJSONArray("others");
        JSONObject jobj3 = null;
        if (jArray3 != null && jArray3.length() > 0) {
            jobj3 = jArray3.getJSONObject(0);
        }
        if (jobj3 == null)
            return provinceList;
        OfflineMapProvince province = parseProvince(jobj3);
        provinceList.add(province);
        return provinceList;
    }

    /**
     * Fills a province from its flat fields, then builds its city list from the "cities" array
     * using parseCity.
     */
    public static OfflineMapProvince parseProvince(JSONObject jObject) throws JSONException {
        OfflineMapProvince province = new OfflineMapProvince();
        String url = getJsonString(jObject, "url");
        province.setUrl(url);
        String name = getJsonString(jObject, "name");
        province.setProvinceName(name);
        String jianpin = getJsonString(jObject, "jianpin");
        province.setJianpin(jianpin);
        String pinyin = getJsonString(jObject, "pinyin");
        province.setPinyin(pinyin);
        String adcode = getJsonString(jObject, "adcode");

        // The adcode "000001" is stored as "100000". parseCity applies the same mapping, so
        // provinces and cities agree.
        if (adcode.equals("000001"))
            adcode = "100000";
        province.setProvinceCode(adcode);

        // 版本号
        String version = getJsonString(jObject, "version");
        province.setVersion(version);
        // 文件大小
        String size = getJsonString(jObject, "size");
        // A missing size gives "", and Long.parseLong("") throws NumberFormatException. A numeric
        // size field is therefore required.
        province.setSize(Long.parseLong(size));


        JSONArray jPlace1array = jObject.optJSONArray("cities");
        ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
        if (jPlace1array != null) {
            // When "cities" is present but empty, the province object itself is parsed as its only
            // city. When "cities" is absent, the city list stays empty.
            if (jPlace1array.length() == 0) {
                OfflineMapCity city = parseCity(jObject);
                cityList.add(city);
            }
            for (int j = 0; j < jPlace1array.length(); j++) {
                JSONObject jCityObject = jPlace1array.optJSONObject(j);
                if (jCityObject != null) {
                    OfflineMapCity city = parseCity(jCityObject);
                    cityList.add(city);
                }
            }
        }
        province.setCityList(cityList);
        return province;
    }

    /**
     * Reads the same fields as parseProvince, with "citycode" as the code and "name" as the city
     * name. It has the same adcode mapping and the same rule that size must be numeric.
     */
    public static OfflineMapCity parseCity(JSONObject jsonObject) throws JSONException {
        OfflineMapCity city = new OfflineMapCity();
        String adcode = getJsonString(jsonObject, "adcode");
        if (adcode.equals("000001"))
            adcode = "100000";
        city.setAdcode(adcode);

        String url = getJsonString(jsonObject, "url");
        city.setUrl(url);

        String name = getJsonString(jsonObject, "name");
        city.setCity(name);

        String code = getJsonString(jsonObject, "citycode");
        city.setCode(code);

        String pinyin = getJsonString(jsonObject, "pinyin");
        city.setPinyin(pinyin);

        String jianpin = getJsonString(jsonObject, "jianpin");
        city.setJianpin(jianpin);
        String version = getJsonString(jsonObject, "version");
        city.setVersion(version);
        // 文件大小
        String size = getJsonString(jsonObject, "size");
        city.setSize(Long.parseLong(size));
        return city;
    }

    /**
     * Removes only direct child folders that are empty; it does not recurse. A folder that holds
     * just an empty folder is kept. A failed delete is ignored.
     */
    public static void deleteEmptySubDirs(String strDir) {
        File dir = new File(strDir);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.exists() && file.isDirectory()) {// 如果是文件夹，则判空，删除
                String[] subs = file.list();
                if (subs == null || subs.length == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * xxtea加密算法
     *
     * @param plainText
     *            待加密数据
     * @param key
     *            密钥
     * @return 密文
     */
    public static byte[] xxteaEncrypt(byte[] plainText, byte[] key) {
        // An empty input is returned as the same array, with no padding.
        if (plainText.length == 0) {
            return plainText;
        }
        // Always adds 1 to 4 padding bytes, each set to the padding count. For length 5, n is 1
        // and ll is 8, so three bytes of value 3 are added. For length 8, four bytes of value 4
        // are added. The output is therefore always longer than the input.
        int n = plainText.length % 4;
        int ll = plainText.length + 4 - n;
        byte[] data = new byte[ll];
        System.arraycopy(plainText, 0, data, 0, plainText.length);
        for (int i = plainText.length; i < ll; i++) {
            data[i] = (byte) (4 - n);
        }
        int[] pInt = toIntArray(data);
        int[] kInt = toIntArray(key);
        // n1 is the index of the last word. An input of 1 to 3 bytes pads to one word, so n1 is 0
        // and no rounds run: the output is just the padded bytes.
        int n1 = pInt.length - 1;
        if (n1 > 0) {
            // 密钥不足 4 个整数时补零
            if (kInt.length < 4) {
                // A key shorter than four words is padded with zero words. A longer key only has
                // its first four words used, because the index is masked with & 3.
                int[] padded = new int[4];
                System.arraycopy(kInt, 0, padded, 0, kInt.length);
                kInt = padded;
            }
            int z = pInt[n1];
            // The round count is 6 + 52 / words. For example, 2 words give 32 rounds and 14 words
            // give 9 rounds. sum grows by the XXTEA delta once per round.
            int y, delta = 0x9E3779B9, p, q = 52 / (n1 + 1) + 6, e, sum = 0;
            while (q-- > 0) {
                sum += delta;
                // Bits 2 and 3 of sum choose which key word is combined with each position in this
                // round.
                e = sum >>> 2 & 3;
                // Each word is mixed with its left neighbour z, which is already updated, and its
                // right neighbour y, which is still the old value.
                for (p = 0; p < n1; p++) {
                    y = pInt[p + 1];
                    z = pInt[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (kInt[p & 3 ^ e] ^ z));
                }
                // The last word wraps around and uses word 0 as its right neighbour. Here p equals
                // n1, so the key index uses n1 & 3.
                y = pInt[0];
                z = pInt[n1] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (kInt[p & 3 ^ e] ^ z));
            }
        }
        // Unpacks the words back to bytes, low byte first, giving 4 bytes per word.
        byte[] nByte = new byte[pInt.length << 2];
        for (int i = 0; i < nByte.length; i++) {
            nByte[i] = (byte) (pInt[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }
        return nByte;
    }

    /**
     * Packs bytes into ints, low byte first: {1,0,0,0} becomes 1. The length must be a multiple of
     * 4; otherwise the trailing bytes index past the array and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] toIntArray(byte[] data) {
        int n = data.length >>> 2;
        int[] result = new int[n];
        for (int i = 0; i < data.length; i++) {
            // The 0xff mask stops negative bytes from sign-extending into the higher bytes of the
            // int.
            result[i >>> 2] |= (0x000000ff & (int) data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * Returns the text between the last "/" and the first ".zip". For a/b/city.zip, firstIndex is
     * 4 and lastIndex is 8, giving "city". A null or empty url returns null. A url without ".zip"
     * makes substring throw, which is reported and also gives null.
     */
    public static String getZipFileNameFromUrl(String url) {
        String name = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                int firstIndex = url.lastIndexOf("/") + 1;
                int lastIndex = url.indexOf(".zip");
                name = url.substring(firstIndex, lastIndex);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "Utility", "getZipFileNameFromUrl");
        }
        return name;
    }

    /**
     * Recursively deletes each entry directly in the offline map folder whose name contains
     * containStr, then removes empty child folders. An empty containStr matches every name.
     */
    public static void deleteFilesContaining(final String containStr, Context context) {
        File[] allfiles = new File(OfflineMapFolder.path(context)).listFiles();
        if (allfiles == null) {
            return;
        }
        for (File thisFile : allfiles) {
            if (thisFile.exists() && thisFile.getName().contains(containStr)) {
                deleteRecursively(thisFile);
            }
        }
        deleteEmptySubDirs(OfflineMapFolder.path(context));
    }

    /**
     * Deletes depth-first and returns false at the first failed delete, leaving the remaining
     * entries in place. A plain file has no listing, so only f.delete() runs. A null or missing f
     * returns false.
     */
    public static boolean deleteRecursively(File f) {
        if (f != null && f.exists()) {// 判断是否是文件和文件夹
            File[] fs = f.listFiles();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    if (fs[i].isFile()) { // 是文件的话进行删除
                        if (!fs[i].delete()) {
                            return false;
                        }
                    } else {
                        if (!deleteRecursively(fs[i])) {
                            return false;
                        }
                    }
                }
            }
            return f.delete();
        }
        return false;
    }

    public static void writeStringToSd(String str, Context context) {

        // An empty folder path means nothing is written.
        if ("".equals(OfflineMapFolder.path(context))) {
            return;
        }
        // The folder path is joined directly to the file name, so it must already end with a
        // separator.
        File file = new File(OfflineMapFolder.path(context) + "offlinemapv4.png");
        if (!file.exists()) {
            try {
                // If creating the file fails, the error is reported but the write below is still
                // attempted.
                file.createNewFile();
            } catch (IOException e1) {
                ErrorReporter.report(e1, "OfflineUpdateCityHandlerAbstract", "writeSD dirCreate");
                e1.printStackTrace();
            }
        }

        // Writes only when more than 1,048,576 bytes are free on external storage. Otherwise it
        // returns silently. The write replaces any earlier content with the UTF-8 bytes.
        if (getExternalFreeSpace() > 1 * 1024 * 1024) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(str.getBytes("utf-8"));
            } catch (FileNotFoundException e) {
                ErrorReporter.report(e, "OfflineUpdateCityHandlerAbstract", "writeSD filenotfound");
                e.printStackTrace();
            } catch (IOException e) {
                ErrorReporter.report(e, "OfflineUpdateCityHandlerAbstract", "writeSD io");
                e.printStackTrace();
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 取得外存可用空间
    public static long getExternalFreeSpace() {
        // Returns 0 when external storage is not mounted.
        long size = 0;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取block的SIZE
            long blocSize = statfs.getBlockSize();
            // 空闲的Block的数量
            long availaBlock = statfs.getFreeBlocks();
            // Both factors are long, so the product does not overflow int. For example, 1000 free
            // blocks of 4096 bytes give 4,096,000.
            size = availaBlock * blocSize;
        }
        return size;
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length. A folder that cannot be
     * listed counts as 0, and a missing path gives length() of 0.
     */
    public static long getFolderSize(File file) {

        if (!file.isDirectory()) {// 如果不是文件夹，则说明是文件，返回长度即可
            return file.length();
        }
        long lenth = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file1 : files) {
            if (file1.isDirectory()) {
                lenth += getFolderSize(file1);
            } else {
                lenth += file1.length();
            }
        }
        return lenth;
    }

    /**
     * 判断sd状态，是否准备就绪，是否可读
     **/
    public static boolean isSdReady() {
        // A null sdInfo returns false. StorageUtils.helper itself is dereferenced without a check.
        CameraDevice device = StorageUtils.helper;
        SdInfo sdInfo = device.sdInfo;
        if (sdInfo != null) {
            int sdState = sdInfo.getSdState();
            // Expects StorageUtils.helper to be set. Ready means state 0 or 1, total space
            // above 0, and free space of at least 0.
            if ((sdState == 0 || sdState == 1) && sdInfo.getSdtotalspace() > 0
                    && sdInfo.getSdfreespace() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是EMMC设备
     **/
    public static boolean isEmmcDevice() {
        CameraDevice device = StorageUtils.helper;
        // Only device modes 2 and 4 count. getProtocol() is called once for each comparison.
        return device.getProtocol().getDeviceMode() == 2 || device.getProtocol().getDeviceMode() == 4;
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static o_2 getInstance() {
        if (instance == null) {
            instance = new o_2();
        }
        return instance;
    }

    /**
     * 在 Toolbar 的子 View 中查找文字与给定内容相同的 TextView
     */
    public static TextView findTextViewWithText(Toolbar toolbar, CharSequence text) {
        // Checks only direct children, in child order, and returns the first match or null.
        // TextUtils.equals treats two nulls as equal, so a null text matches a TextView whose text
        // is null.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), text)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * 是否可以显示时间水印：EMMC设备且SD就绪
     */
    public static boolean canShowWatermark() {
        String packageName = StorageUtils.helper.deviceAttr.getVersionPackageName();

        // isEmmcDevice runs first, so a device in any other mode returns false without reading
        // sdInfo.
        return isEmmcDevice() && isSdReady();
    }

    /**
     * 通过包名判断是否可以显示RTC时间
     * @return
     */
    public static boolean shouldShowRtcTime(String vesionPackageName) {
        // Returns true only for a non-empty name starting with "himt." or "him."; any other name
        // returns false. "himt." does not start with "him.", so both checks are needed.
        if (!TextUtils.isEmpty(vesionPackageName)) {
            if (vesionPackageName.startsWith("himt.")) {
                AppHelper.logDebug("以 himt. 显示RTC时间");
                return true;
            } else if (vesionPackageName.startsWith("him.")) {
                AppHelper.logDebug("以 him. 显示RTC时间");
                return true;
            }
        } else {
            AppHelper.logDebug("包名为空，不显示RTC时间");
            return false;
        }
        AppHelper.logDebug("显示RTC时间");
        return false;
    }

    /**
     * 通过包名（版本信息）判断是否隐藏时间水印
     * @return
     */
    public static boolean shouldHideTimeWatermark(String vesionPackageName, int versionCode) {
        // The first matching branch wins. "himt1." does not start with "himt.", so it reaches its
        // own branch and shows the watermark, even on an EMMC device.
        if (!TextUtils.isEmpty(vesionPackageName)) {
            if (vesionPackageName.startsWith("himt.")) {
                AppHelper.logDebug("以 himt. 开头隐藏时间水印");
                return true;
            } else if (vesionPackageName.startsWith("himt1.")) {
                AppHelper.logDebug("以 himt1. 开头显示时间水印");
                return false;
            } else if (vesionPackageName.startsWith("himd.") && versionCode >= 125) {
                AppHelper.logDebug("以 himd. 开头隐藏时间水印");
                return true;
            } else if (vesionPackageName.startsWith("hime.") && versionCode >= 113) {
                AppHelper.logDebug("以 hime. 开头隐藏时间水印");
                return true;
            } else  if (isEmmcDevice()) {
                AppHelper.logDebug("emmc设备，隐藏时间水印");
                return true;
            } else if (vesionPackageName.startsWith("himc.")) {
                AppHelper.logDebug("以 himc. 开头隐藏时间水印");
                return true;
            } else if (vesionPackageName.startsWith("himec.")) {
                AppHelper.logDebug("以 himec. 开头隐藏时间水印");
                return true;
            } else if (vesionPackageName.startsWith("him.") && versionCode >= 129) {
                AppHelper.logDebug("以 him. 开头隐藏时间水印");
                return true;
            }
        } else {
            AppHelper.logDebug("包名为空，不隐藏时间水印");
            return false;
        }
        AppHelper.logDebug("隐藏时间水印");
        return false;
    }

    /**
     * hashLong for Hashable values
     * @param leastSignificantBits the hash
     *
     * @return the int hash code
     **/
    public static final int hashLong(long leastSignificantBits) {
        // Folds the high 32 bits into the low 32, as Long.hashCode does. For example, 0x100000001
        // becomes 1 ^ 1 = 0.
        return (int) (leastSignificantBits ^ (leastSignificantBits >>> 32));
    }

    @Override
    public Object build() {
        return new LinkedHashMap<>();
    }

    /**
     * The disconnection callbacks are deliberately empty, so failure and success both lead to no
     * action.
     */
    @Override
    public void failed(DisconnectionErrorCode errorCode) {
    }

    @Override
    public void success() {
    }

    /**
     * Builds the key as versionCode:flavorName:keyName; for example, 12, "dev" and "home" give
     * "12:dev:home". A stored value whose first part is not an integer, or that has fewer than
     * three parts, throws when it is read.
     */
    public void markRedBotDot(Context context, int versionCode, String flavorName, String keyName) {
        String cacheKey = versionCode + ":" + flavorName + ":" + keyName;
        String cacheKey2 = (String) PreferenceStore.getValue(context, "redbot_dev_version", "");
        if (!TextUtils.isEmpty(cacheKey2)) {
            String[] split = cacheKey2.split(":");
            Integer.valueOf(split[0]).intValue();
            String preFlavorName = split[1];
            String preKeyName = split[2];
            Logger2.debug("RedBotManager", "redbot 显示所有Dev红点");
        }
        // 记录缓存
        PreferenceStore.put(context, cacheKey);
        // All three flags are set to true each time, whatever they were before.
        PreferenceStore.putIsShown(context, true);
        PreferenceStore.putIsDisplayed(context, true);
        PreferenceStore.putIsHidden(context, true);
    }

    /**
     * 将 LifecycleOwner 登记到该 View 的 tag 上
     */
    public static void setLifecycleOwner(View view, LifecycleOwner value) {
        // Stores value as this view's tag under the view_tree_lifecycle_owner id. Passing null
        // stores null under that id.
        view.setTag(R.id.view_tree_lifecycle_owner, value);
    }
}
