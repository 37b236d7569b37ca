package localecompat;

import android.os.LocaleList;

/** androidx.core's LocaleListCompat in the form CameraSyncTask's locale sync calls it (an EMPTY constant). */
public final class LocaleListWrapper {
    public static final LocaleListWrapper EMPTY = new LocaleListWrapper(LocaleList.getEmptyLocaleList());

    private final LocaleList locales;

    private LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public static LocaleListWrapper wrap(LocaleList locales) {
        return new LocaleListWrapper(locales);
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }
}
