/*
 * Carries one report record and converts it to and from a tag-numbered struct form. readFrom and
 * writeTo both walk tags 0 to 20 in ascending order with each field bound to a fixed tag, so a
 * field's tag must match in both methods. The static sample values are handed to the reader for
 * the map, list and nested struct tags.
 */
package app.crash2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReportInfo extends BaseStruct {
    public String tag;
    public long timestamp;
    public String version;
    public String deviceId;
    public String osVersion;
    public String model;
    public String brand;
    public Map<String, String> extras;
    public String sdkVersion;
    public DeviceInfo2 info;
    public int errorCode;
    public String token;
    public String sessionId;
    public ReportItem item;
    public ArrayList<ReportItem> items;
    public ArrayList<ReportItem> failedItems;
    public ArrayList<ExtraItem> extraList;
    public Map<String, String> headers;
    public Map<String, String> params;
    public String signature;
    public boolean enabled;
    /**
     * Each map sample holds a single empty-string pair and each list sample one freshly built
     * element; they are shared by every instance and only passed to the reader.
     */
    public static HashMap defaultMap;
    public static DeviceInfo2 defaultInfo;
    public static ReportItem defaultItem;
    public static ArrayList<ReportItem> defaultItems;
    public static ArrayList<ReportItem> fallbackItems;
    public static ArrayList<ExtraItem> defaultExtras;
    public static HashMap defaultHeaders;
    public static HashMap defaultParams;


    /**
     * Strings start empty rather than null so writeTo always emits them, while maps, lists and
     * nested structs start null and are skipped on write until set.
     */
    public ReportInfo() {
        tag = "";
        timestamp = 0;
        version = "";
        deviceId = "";
        osVersion = "";
        model = "";
        brand = "";
        extras = null;
        sdkVersion = "";
        info = null;
        errorCode = 0;
        token = "";
        sessionId = "";
        item = null;
        items = null;
        failedItems = null;
        extraList = null;
        headers = null;
        params = null;
        signature = "";
        enabled = true;
    }

    static {
        defaultMap = new HashMap();
        defaultMap.put("", "");
        defaultInfo = new DeviceInfo2();
        defaultItem = new ReportItem();
        defaultItems = new ArrayList<ReportItem>();
        defaultItems.add(new ReportItem());
        fallbackItems = new ArrayList<ReportItem>();
        fallbackItems.add(new ReportItem());
        defaultExtras = new ArrayList<ExtraItem>();
        defaultExtras.add(new ExtraItem());
        defaultHeaders = new HashMap();
        defaultHeaders.put("", "");
        defaultParams = new HashMap();
        defaultParams.put("", "");
    }

    @Override
    public final void readFrom(StructReader structreader) {
        // Tags 0 to 2 are read with the flag set to true and every later tag with false; timestamp
        // and errorCode pass their current values as the first argument.
        tag = structreader.readString(0, true);
        timestamp = structreader.readLong(timestamp, 1, true);
        version = structreader.readString(2, true);
        deviceId = structreader.readString(3, false);
        osVersion = structreader.readString(4, false);
        model = structreader.readString(5, false);
        brand = structreader.readString(6, false);
        extras = (Map<String, String>) structreader.read(defaultMap, 7, false);
        sdkVersion = structreader.readString(8, false);
        info = (DeviceInfo2) structreader.readStruct(defaultInfo, 9, false);
        errorCode = structreader.readInt(errorCode, 10, false);
        token = structreader.readString(11, false);
        sessionId = structreader.readString(12, false);
        item = (ReportItem) structreader.readStruct(defaultItem, 13, false);
        // Each list tag gets its own sample, even though items and failedItems share one element
        // type.
        items = (ArrayList<ReportItem>) structreader.read(defaultItems, 14, false);
        failedItems = (ArrayList<ReportItem>) structreader.read(fallbackItems, 15, false);
        extraList = (ArrayList<ExtraItem>) structreader.read(defaultExtras, 16, false);
        headers = (Map<String, String>) structreader.read(defaultHeaders, 17, false);
        params = (Map<String, String>) structreader.read(defaultParams, 18, false);
        signature = structreader.readString(19, false);
        // Tag 20 is read as a boolean although writeTo stores it as a single byte.
        enabled = structreader.readBoolean(20, false);
    }

    @Override
    public final void writeTo(StructWriter structwriter) {
        // Tags 0, 1, 2, 10 and 20 are written unconditionally; tag and version have no null check,
        // unlike the later strings.
        structwriter.writeString(tag, 0);
        structwriter.writeLong(timestamp, 1);
        structwriter.writeString(version, 2);
        if (deviceId != null)
            structwriter.writeString(deviceId, 3);
        if (osVersion != null)
            structwriter.writeString(osVersion, 4);
        if (model != null)
            structwriter.writeString(model, 5);
        if (brand != null)
            structwriter.writeString(brand, 6);
        if (extras != null)
            structwriter.writeMap(extras, 7);
        if (sdkVersion != null)
            structwriter.writeString(sdkVersion, 8);
        if (info != null)
            structwriter.writeStruct(info, 9);
        structwriter.writeInt(errorCode, 10);
        if (token != null)
            structwriter.writeString(token, 11);
        if (sessionId != null)
            structwriter.writeString(sessionId, 12);
        if (item != null)
            structwriter.writeStruct(item, 13);
        if (items != null)
            structwriter.writeList(items, 14);
        if (failedItems != null)
            structwriter.writeList(failedItems, 15);
        if (extraList != null)
            structwriter.writeList(extraList, 16);
        if (headers != null)
            structwriter.writeMap(headers, 17);
        if (params != null)
            structwriter.writeMap(params, 18);
        if (signature != null) {
            structwriter.writeString(signature, 19);
        }
        // true is encoded as byte 1 and false as 0.
        byte flag = (byte) (enabled ? 1 : 0);
        structwriter.writeByte(flag, 20);
    }
}
