package app.crash2;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/** Writes a map to a Parcel as its size (-1 for null) and its key/value pairs, and reads it back. */
public final class ParcelMapHelper {
    public static void writeMap(Parcel parcel, Map map) {
        if (map == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(map.size());
        for (Object entry : map.entrySet()) {
            parcel.writeValue(((Map.Entry) entry).getKey());
            parcel.writeValue(((Map.Entry) entry).getValue());
        }
    }

    public static HashMap readMap(Parcel parcel) {
        int size = parcel.readInt();
        if (size < 0) return null;
        HashMap map = new HashMap();
        ClassLoader loader = ParcelMapHelper.class.getClassLoader();
        for (int i = 0; i < size; i++) {
            map.put(parcel.readValue(loader), parcel.readValue(loader));
        }
        return map;
    }
}
