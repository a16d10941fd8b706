// Stand-in for androidx.core's LocaleListCompat helpers (API 24+).
package compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleHelper {
    public static void prepare() {
    }

    public static LocaleList localeListOf(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static Locale firstLocale(LocaleList list) {
        return list.get(0);
    }
}
