package localecompat;

import android.os.Build;

/** androidx.core's BuildCompat check for Android 13 (T), which the served androidx.core 1.5.0 lacks. */
public final class BuildCheck {
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
