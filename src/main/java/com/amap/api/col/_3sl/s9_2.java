package com.amap.api.col._3sl;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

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
}
