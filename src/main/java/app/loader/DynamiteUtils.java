/*
 * Static helpers of several kinds: a shared activity stack whose entries can all be finished, MD5
 * hashing to lowercase hex, color constants with lightness and luminance conversions, and lookup
 * of a context class loader. For that lookup, getClassLoader calls loadClassLoader, which calls
 * findOrCreateLoaderThread to find or start a "GmsDynamite" thread in a "dynamiteLoader" thread
 * group. The loader and the thread it reads from are cached in static fields.
 */
package app.loader;

import text.StringBuilderUtil;
import com.amap.api.col._3sl.dc_2;
import com.chewei.hicam.R;
import androidx.core.graphics.ColorUtils;
import java.nio.charset.StandardCharsets;
import logging.Logger2;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Stack;

public final class DynamiteUtils {

    public static volatile dc_2 resolver;
    /**
     * Set only once a non-null loader is found; a null result is not kept, so the next call
     * searches again.
     */
    public static volatile ClassLoader loader;
    public static volatile Thread loaderThread;

    public static DynamiteUtils instance;
    /**
     * Shared by all callers; each constructor call replaces it with an empty stack.
     */
    public static Stack<Activity> activityStack;


    public DynamiteUtils() {
        activityStack = new Stack<>();
    }
    public static final int[] bannerAttributes = new int[]{R.attr.banner_orientation, R.attr.delay_time, R.attr.indicator_gravity, R.attr.indicator_height, R.attr.indicator_margin, R.attr.indicator_marginBottom, R.attr.indicator_marginLeft, R.attr.indicator_marginRight, R.attr.indicator_marginTop, R.attr.indicator_normal_color, R.attr.indicator_normal_width, R.attr.indicator_radius, R.attr.indicator_selected_color, R.attr.indicator_selected_width, R.attr.indicator_space, R.attr.is_auto_loop, R.attr.is_infinite_loop};
    public static final float[][] rgbToLms = {{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F}, {-0.002079F, 0.048952F, 0.953127F}};
    public static final float[][] lmsToRgb = {{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F}, {-0.0158415F, -0.03412294F, 1.0499644F}};
    /**
     * Reference white that lightnessToArgb multiplies into relative X, Y and Z; with Y at 100, the
     * results land on the 0..100 scale that ColorUtils.XYZToColor expects.
     */
    public static final float[] whitePoint = {95.047F, 100.0F, 108.883F};

    public static final float[][] rgbToXyz = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F}, {0.01932141F, 0.11916382F, 0.9503448F}};

    public static final DynamiteUtils getInstance(){
        if (instance == null) {
            instance = new DynamiteUtils();
        }
        return instance;
    }

    /**
     * Finishes each non-null activity from the bottom of the stack to the top, but leaves them in
     * the stack.
     */
    public void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                Logger2.log("ActivityManager", StringBuilderUtil.newBuilder("\u9000\u51faActivity ").append(activity.getClass()).toString());
                activity.finish();
            }
        }
    }

    public static final String[] hexDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. Negative bytes are lifted by
     * 256, so -1 becomes 255 and yields "ff", while 10 yields "0a"; an empty array gives an empty
     * string.
     */
    public static final String toHex(byte[] bytes) {
        StringBuilder resultSb = new StringBuilder();
        int length = bytes.length;

        for (int index = 0; index < length; ++index) {
            int n = bytes[index];
            if (n < 0) {
                n += 256;
            }

            int d1 = n / 16;
            int d2 = n % 16;
            resultSb.append(hexDigits[d1] + hexDigits[d2]);
        }

        return resultSb.toString();
    }

    /**
     * Hashes the UTF-8 bytes of input and returns 32 hex characters; if anything throws, the input
     * comes back unchanged, so a null input returns null.
     */
    public static final String md5Hex(String input) {
        String resultString = input;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Both branches hash the UTF-8 bytes, so the result is the same whichever one runs.
            if ("".equals("utf-8")) {
                byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
                byte[] digest = md.digest(bytes);
                resultString = toHex(digest);
            } else {
                Charset charset = Charset.forName("utf-8");
                byte[] bytes = input.getBytes(charset);
                byte[] digest = md.digest(bytes);
                resultString = toHex(digest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultString;
    }

    public static float getMidLuminance() {
        // An L* of 50 gives ((50+16)/116)^3 * 100, about 18.42, the relative luminance of mid-gray
        // lightness.
        return (float) Math.pow((50.0F + 16.0) / 116.0, 3.0) * 100.0F;
    }

    // Converts an L* lightness value to the ARGB color of that lightness
    public static final int lightnessToArgb(float lightness) {
        int argb;
        // Below 1 the result is opaque black and above 99 opaque white, so the conversion is
        // skipped at both ends.
        if (lightness < 1.0F) {
            argb = -16777216;
        } else if (lightness > 99.0F) {
            argb = -1;
        } else {
            float fy = (lightness + 16.0F) / 116.0F;
            float y;
            // Above 8 the cube curve applies; at or below 8 the linear segment is used instead.
            if (lightness > 8.0F) {
                y = fy * fy * fy;
            } else {
                y = lightness / 903.2963F;
            }

            // x and z follow the same two cases as y and give the same value, so all three are
            // equal before the white-point scaling and the color is gray.
            float fx5 = fy * fy * fy;
            float x;
            if (fx5 > 0.008856452F) {
                x = fx5;
            } else {
                x = (116.0F * fy - 16.0F) / 903.2963F;
            }

            float z;
            if (fx5 > 0.008856452F) {
                z = fx5;
            } else {
                z = (116.0F * fy - 16.0F) / 903.2963F;
            }

            float[] white = whitePoint;
            // For example, lightness 50 gives about 0.1842 for each, which scales to X 17.51, Y
            // 18.42 and Z 20.05, a mid gray.
            x *= white[0];
            y *= white[1];
            z *= white[2];
            argb = ColorUtils.XYZToColor(x, y, z);
        }

        return argb;
    }

    // Linearizes an sRGB channel (0..255) and scales it to 0..100
    public static final float channelToY(int channel) {
        float c = (float) channel / 255.0F;
        float linear;
        // Channels 0 to 10 fall on the linear part. For example, 128 gives
        // ((0.502+0.055)/1.055)^2.4, about 0.216, so 21.6, while 255 gives 100.
        if (c <= 0.04045F) {
            linear = c / 12.92F;
        } else {
            linear = (float) Math.pow((double) ((c + 0.055F) / 1.055F), (double) 2.4F);
        }

        return linear * 100.0F;
    }

    public static synchronized ClassLoader getClassLoader() {
        if (loader == null) {
            loader = loadClassLoader();
        }

        return loader;
    }

    public static synchronized ClassLoader loadClassLoader() {
        ClassLoader classLoader = null;
        // The thread is cached after the first successful search; if none can be found or made,
        // null is returned.
        if (loaderThread == null) {
            loaderThread = findOrCreateLoaderThread();
            if (loaderThread == null) {
                return null;
            }
        }

        synchronized (loaderThread) {
            try {
                classLoader = loaderThread.getContextClassLoader();
            } catch (SecurityException e) {
                Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.getMessage());
            }
        }

        return classLoader;
    }

    public static synchronized Thread findOrCreateLoaderThread() {
        ThreadGroup mainThreadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (mainThreadGroup == null) {
            return null;
        }
        Thread thread = null;
        // Locking on Void.class serializes the group and thread search for every caller in the
        // process that locks the same class.
        synchronized (Void.class) {
            try {
                int groupCount = mainThreadGroup.activeGroupCount();
                ThreadGroup[] groups = new ThreadGroup[groupCount];
                // enumerate recurses into subgroups, so a "dynamiteLoader" group nested deeper
                // also matches.
                mainThreadGroup.enumerate(groups);
                ThreadGroup threadGroup = null;
                for (int i = 0; i < groupCount; i++) {
                    ThreadGroup group = groups[i];
                    if ("dynamiteLoader".equals(group.getName())) {
                        threadGroup = group;
                        break;
                    }
                }

                if (threadGroup == null) {
                    threadGroup = new ThreadGroup(mainThreadGroup, "dynamiteLoader");
                }

                int threadCount = threadGroup.activeCount();
                Thread[] threads = new Thread[threadCount];
                threadGroup.enumerate(threads);
                for (int i = 0; i < threadCount; i++) {
                    Thread candidate = threads[i];
                    if ("GmsDynamite".equals(candidate.getName())) {
                        thread = candidate;
                        break;
                    }
                }

                // If no "GmsDynamite" thread exists, a LoaderThread is started in the group with
                // its context class loader set to null, so loadClassLoader reads null from it
                // unless that loader has been set since.
                if (thread == null) {
                    thread = new LoaderThread(threadGroup);
                    thread.setContextClassLoader(null);
                    thread.start();
                }
            } catch (SecurityException e) {
                // On SecurityException, the thread found so far is returned, and it may be null.
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
            }
        }
        return thread;
    }
}
