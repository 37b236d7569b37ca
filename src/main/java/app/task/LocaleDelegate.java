/*
 * Holds static locale state shared by all delegates, plus thin wrappers over the platform
 * LocaleManager and LocaleList calls.
 */
package app.task;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import localecompat.LocaleListWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The locale state of appcompat's AppCompatDelegate (appcompat 1.6; the served 1.3.1 has none of it), with the
 * members that CameraSyncTask's locale sync reads.
 */
public class LocaleDelegate {
    /**
     * Weak references let a delegate be collected while it is still listed.
     */
    public static final List<WeakReference<LocaleDelegate>> activeDelegates = new ArrayList<>();
    public static LocaleListWrapper requestedLocales;
    public static boolean localesSynced;

    /**
     * getContext returns this field as is, and it is null until something sets it.
     */
    public Context context;

    public Context getContext() {
        return context;
    }

    public static final class LocaleManagerAccess {
        /**
         * The argument must be a LocaleManager, or the cast throws ClassCastException.
         */
        public static LocaleList getApplicationLocales(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static void setApplicationLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }

    public static final class LocaleListAccess {
        /**
         * Tags are comma-separated, so "en-US,fr" gives a list of two locales.
         */
        public static LocaleList forLanguageTags(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
