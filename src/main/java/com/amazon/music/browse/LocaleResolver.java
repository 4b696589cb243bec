/*
 * Maps any Locale onto one of a fixed set of supported locales. resolveLocale first looks for an
 * exact key in SUPPORTED_LOCALES. That table maps each supported language-and-country locale to
 * itself, and maps malformed single-string forms to their proper locale. Failing that, it keeps
 * only the leading letters of the language, looks them up in SUPPORTED_LANGUAGES, and falls back
 * to English. Both tables are built once in the static block and wrapped read-only.
 */
package com.amazon.music.browse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Locale resolver for String language which resolve Only supported Locale. If unsupported Locale is provided,
 * the English Locale will be returned.
 */
public final class LocaleResolver {

    /**
     * Matches letters, optionally followed by an underscore and more letters, so it accepts a
     * plain language code or a language field holding an underscore form. Group 1 is the part
     * before the underscore.
     */
    static final Pattern LANGUAGE_REGEX = Pattern.compile("^([a-zA-Z]+)((_[a-zA-Z]*)?)$");

    /**
     * new Locale("en_GB") puts the whole string into the language field, lowercased to en_gb, with
     * no country. Such a locale is not equal to new Locale("en", "GB"), so these keys catch that
     * malformed form and map it to the proper one.
     */
    private static final Locale IMPROPER_en_GB = new Locale("en_GB");
    private static final Locale IMPROPER_en_IN = new Locale("en_IN");
    private static final Locale IMPROPER_hi_IN = new Locale("hi_IN");
    private static final Locale IMPROPER_ar_AE = new Locale("ar_AE");
    private static final Locale IMPROPER_ar_SA = new Locale("ar_SA");
    private static final Locale IMPROPER_ar_EG = new Locale("ar_EG");
    private static final Locale IMPROPER_en_CA = new Locale("en_CA");
    private static final Locale IMPROPER_fr_CA = new Locale("fr_CA");
    private static final Locale IMPROPER_es_MX = new Locale("es_MX");

    private static final Locale en_US = new Locale("en", "US");
    private static final Locale en_GB = new Locale("en", "GB");
    private static final Locale en_IN = new Locale("en", "IN");
    private static final Locale hi_IN = new Locale("hi", "IN");
    private static final Locale bn_IN = new Locale("bn", "IN");
    private static final Locale te_IN = new Locale("te", "IN");
    private static final Locale ta_IN = new Locale("ta", "IN");
    private static final Locale kn_IN = new Locale("kn", "IN");
    private static final Locale pa_IN = new Locale("pa", "IN");
    private static final Locale ml_IN = new Locale("ml", "IN");
    private static final Locale mr_IN = new Locale("mr", "IN");
    private static final Locale ar_AE = new Locale("ar", "AE");
    private static final Locale ar_SA = new Locale("ar", "SA");
    private static final Locale ar_EG = new Locale("ar", "EG");
    private static final Locale en_CA = new Locale("en", "CA");
    private static final Locale fr_CA = new Locale("fr", "CA");
    private static final Locale es_MX = new Locale("es", "MX");
    private static final Locale pt_BR = new Locale("pt", "BR");
    private static final Locale es_US = new Locale("es", "US");
    private static final Locale en_NZ = new Locale("en", "NZ");
    private static final Locale en_AU = new Locale("en", "AU");
    private static final Locale ja_JP = new Locale("ja", "JP");
    private static final Locale es_ES = new Locale("es", "ES");
    private static final Locale it_IT = new Locale("it","IT");
    private static final Locale fr_FR = new Locale("fr","FR");
    private static final Locale de_DE = new Locale("de","DE");

    private static final Locale en = new Locale("en");
    private static final Locale ja = new Locale("ja");
    private static final Locale de = new Locale("de");
    private static final Locale fr = new Locale("fr");
    private static final Locale es = new Locale("es");
    private static final Locale it = new Locale("it");

    /**
     * The fallback is language-only English, not en_US.
     */
    static final Locale DEFAULT = en;

    static final Map<Locale, Locale> SUPPORTED_LOCALES;
    static final Map<String, Locale> SUPPORTED_LANGUAGES;

    static {
        final Map<Locale, Locale> localeMap = new HashMap<>();
        // Each supported locale maps to itself, so an exact match returns an equal locale. Locale
        // equality also compares variant and script, so en_US with a variant misses here and goes
        // to the language step.
        localeMap.put(en_US, en_US);
        localeMap.put(en_GB, en_GB);
        localeMap.put(en_IN, en_IN);
        localeMap.put(hi_IN, hi_IN);
        localeMap.put(bn_IN, bn_IN);
        localeMap.put(te_IN, te_IN);
        localeMap.put(ta_IN, ta_IN);
        localeMap.put(ml_IN, ml_IN);
        localeMap.put(mr_IN, mr_IN);
        localeMap.put(pa_IN, pa_IN);
        localeMap.put(kn_IN, kn_IN);
        localeMap.put(ar_AE, ar_AE);
        localeMap.put(ar_SA, ar_SA);
        localeMap.put(ar_EG, ar_EG);
        localeMap.put(en_CA, en_CA);
        localeMap.put(fr_CA, fr_CA);
        localeMap.put(es_MX, es_MX);
        localeMap.put(pt_BR, pt_BR);
        localeMap.put(es_US, es_US);
        localeMap.put(en_AU, en_AU);
        localeMap.put(en_NZ, en_NZ);
        localeMap.put(ja_JP, ja_JP);
        localeMap.put(es_ES, es_ES);
        localeMap.put(it_IT, it_IT);
        localeMap.put(fr_FR, fr_FR);
        localeMap.put(de_DE, de_DE);

        // Only these nine malformed forms are mapped. For example, new Locale("pt_BR") is not
        // listed: its language pt_br matches the regex with group pt, and pt is not a supported
        // language, so it resolves to English.
        localeMap.put(IMPROPER_en_GB, en_GB);
        localeMap.put(IMPROPER_en_IN, en_IN);
        localeMap.put(IMPROPER_hi_IN, hi_IN);
        localeMap.put(IMPROPER_ar_AE, ar_AE);
        localeMap.put(IMPROPER_ar_SA, ar_SA);
        localeMap.put(IMPROPER_ar_EG, ar_EG);
        localeMap.put(IMPROPER_en_CA, en_CA);
        localeMap.put(IMPROPER_fr_CA, fr_CA);
        localeMap.put(IMPROPER_es_MX, es_MX);

        SUPPORTED_LOCALES = Collections.unmodifiableMap(localeMap);

        final Map<String, Locale> languageMap = new HashMap<>();
        // Keys come from getLanguage(), which is lowercase, matching the lowercase language the
        // regex group sees.
        languageMap.put(DEFAULT.getLanguage(), DEFAULT);
        languageMap.put(ja.getLanguage(), ja);
        languageMap.put(de.getLanguage(), de);
        languageMap.put(fr.getLanguage(), fr);
        languageMap.put(es.getLanguage(), es);
        languageMap.put(it.getLanguage(), it);

        SUPPORTED_LANGUAGES = Collections.unmodifiableMap(languageMap);
    }

    /**
     * Try to match the given locale with available Locale list.
     * Will try to match a Country Locale and fall back to Language Only Locale.
     * Returns null for a null locale.
     */
    public static Locale resolveLocale(final Locale inputLocale) {
        Locale returnLocale = null;

        // Try to match the exact Locale given First
        if (SUPPORTED_LOCALES.containsKey(inputLocale)) {
            returnLocale = SUPPORTED_LOCALES.get(inputLocale);
        }
        // If no exact match
        else if (inputLocale == null){
            returnLocale = null;
        }
        else {
            // Try to match the user input language as Language Only Locale
            Matcher languageOnlyMatcher = LANGUAGE_REGEX.matcher(inputLocale.getLanguage());
            if (languageOnlyMatcher.matches()) {
                if (SUPPORTED_LANGUAGES.containsKey(languageOnlyMatcher.group(1))) {
                    returnLocale = SUPPORTED_LANGUAGES.get(languageOnlyMatcher.group(1));
                }
                else {
                    returnLocale = DEFAULT;
                }
            } else {
                // Reached when the language is empty, as for Locale.ROOT, or holds characters
                // other than letters and one underscore.
                returnLocale = DEFAULT;
            }
        }

        return returnLocale;
    }
}
