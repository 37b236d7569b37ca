package com.amap.api.col._3sl;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

import com.prirolix.mapoper.Bean.DevGpsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's minified helpers: times and media durations, and the one toast shown at a time. */
public class s9_2 {

    public static Toast d;

    /** The time in pattern, "yyyy-MM-dd HH:mm:ss" when pattern is null. */
    public static String p(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault())
                .format(new Date(timeMs));
    }

    /** True when both times fall on the same day. */
    public static boolean o(long timeMs1, long timeMs2) {
        return p(timeMs1, "yyyy-MM-dd").equals(p(timeMs2, "yyyy-MM-dd"));
    }

    /** The duration in ms of a media file, 0 when it can't be read. */
    public static long n(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * One GPS text line of the camera ("Pos=" first on the Mstar channel):
     * time yyyyMMddHHmmss, latitude, longitude, speed km/h, heading, altitude m, satellites,
     * g-sensor Y, comma separated. Null when the line does not hold them.
     */
    public static DevGpsBean t(String line) {
        if (line == null) {
            return null;
        }
        String[] f = line.trim().replace("Pos=", "").split(",");
        if (f.length < 8) {
            return null;
        }
        try {
            DevGpsBean bean = new DevGpsBean();
            bean.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(f[0].trim()).getTime());
            bean.setLatitude(Double.parseDouble(f[1]));
            bean.setLongitude(Double.parseDouble(f[2]));
            bean.setSpeed(Double.parseDouble(f[3]));
            bean.setPosition(Float.parseFloat(f[4]));
            bean.setAltitude(Float.parseFloat(f[5]));
            bean.setSatellites(Integer.parseInt(f[6].trim()));
            bean.setGsensorY(Float.parseFloat(f[7]));
            return bean;
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    /** The label of a Mstar menu option: the camera's own text for it. */
    public static String m(String menuId, String optionId, Context context, String content) {
        return content;
    }
}
