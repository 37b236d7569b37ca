package app.util;

import com.bumptech.glide.util.Util;

/**
 * A width and height are valid when both are positive or both are Target#SIZE_ORIGINAL.
 */
public final class SizeUtil {
    public static boolean isValidSize(int width, int height) {
        return Util.isValidDimensions(width, height);
    }
}
