package com.amap.api.col._3sl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's minified helpers: the status line of an HTTP answer, and the writer of parcels whose
 * fields carry an id and a length.
 */
public class x6_2 {

    /** The first line of the answer, null when none comes. */
    public static String m(InputStream input) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = input.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    /** Starts field id; returns where its content begins. */
    public static int F(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Ends the field whose content began at start, writing its length. */
    public static void G(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void y(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void B(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = F(parcel, id);
            value.writeToParcel(parcel, flags);
            G(parcel, start);
        }
    }

    public static void C(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = F(parcel, id);
            parcel.writeString(value);
            G(parcel, start);
        }
    }
}
