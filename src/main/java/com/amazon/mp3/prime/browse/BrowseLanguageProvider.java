package com.amazon.mp3.prime.browse;

import android.content.Context;
import android.os.Build;

import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Browse Language Provider
 *
 *
 * Browse supports following languages. Unsupported Spanish locales fall back to es_MX,
 * all other unsupported languages will be defaulted to the US locale
 *
 *              Supported locales (language, territory)
 *      USA:    en_US, es_US
 *      Europe: en_GB, de_DE, it_IT, fr_FR, es_ES
 *      Mexico: es_MX
 *      Japan:  ja_JP
 *      India:  en_IN, hi_IN, ta_IN, bn_IN, ml_IN, mr_IN, pa_IN, te_IN, kn_IN
 *      Canada: en_CA, fr_CA
 *      Australia: en_AU
 *      New Zealand: en_NZ
 *      Brazil: pt_BR
 *      Arabic: ar_SA, ar_EG, ar_AE
 */

public class BrowseLanguageProvider {
    private static final String TAG = "BrowseLanguageProvider";

    /**
     * Unmodifiable so callers of isLocaleSupported can never change which locales count as
     * supported.
     */
    private static final List<Locale> SUPPORTED_LOCALES;

    static {
        List<Locale> list = new ArrayList<>();

        list.add(new Locale("en", "US"));
        list.add(new Locale("en", "GB"));
        list.add(new Locale("de", "DE"));
        list.add(new Locale("it", "IT"));
        list.add(new Locale("fr", "FR"));
        list.add(new Locale("es", "ES"));
        list.add(new Locale("es", "MX"));
        list.add(new Locale("ja", "JP"));
        list.add(new Locale("en", "IN"));
        list.add(new Locale("en", "CA"));
        list.add(new Locale("fr", "CA"));
        list.add(new Locale("en", "AU"));
        list.add(new Locale("en", "NZ"));
        list.add(new Locale("pt", "BR"));
        list.add(new Locale("es", "US"));
        list.add(new Locale("hi", "IN"));
        list.add(new Locale("ta", "IN"));
        list.add(new Locale("bn", "IN"));
        list.add(new Locale("ml", "IN"));
        list.add(new Locale("mr", "IN"));
        list.add(new Locale("pa", "IN"));
        list.add(new Locale("te", "IN"));
        list.add(new Locale("kn", "IN"));
        list.add(new Locale("ar", "SA"));
        list.add(new Locale("ar", "EG"));
        list.add(new Locale("ar", "AE"));

        SUPPORTED_LOCALES = Collections.unmodifiableList(list);
    }

    public Locale getDeviceLocale(Context context) {
        Locale value;
        // From API 24 the configuration holds a ranked locale list; only the first, most preferred
        // entry is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            value = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            // Before API 24 only the single deprecated locale field exists.
            value = context.getResources().getConfiguration().locale;
        }
        return value;
    }

    /**
     * if the current locale is supported, let's use it.
     * if it is another Spanish locale, fall back to es_MX.
     * otherwise, default to US.
     * @param context
     * @return the preferred locale
     */
    public Locale getLocale(Context context) {
        Locale current = getDeviceLocale(context);
        Locale locale = Locale.US;
        // Matching is exact on language and country, so en_IE is unsupported here and falls
        // through to en_US.
        if(isLocaleSupported(current)) {
            locale = current;
            Log.debug(TAG, "Locale used %s", locale);
        } else if (current.getLanguage().equals("es")){
            locale = new Locale("es", "MX");
        } else {
            Log.debug(TAG, "Default locale used %s", locale);
        }

        return locale;
    }

    public boolean isLocaleSupported(Locale locale) {
        // Locale.equals also compares variant and script, so a locale carrying either is never
        // reported as supported.
        return SUPPORTED_LOCALES.contains(locale);
    }
}
