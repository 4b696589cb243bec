package com.amazon.avod.util;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Conversions between {@link Locale}s, IETF language tags ("en-US") and the service's locale strings, which join
 * language and country with an underscore ("en_US").
 */
public final class IETFUtils {
    /** A language of 2-3 letters, optionally followed by "_" and a country of 2 letters or 3 digits. */
    private static final Pattern AMAZON_LOCALE = Pattern.compile("[A-Za-z]{2,3}(_([A-Za-z]{2}|[0-9]{3}))?");

    private IETFUtils() {
    }

    /** @return the service's string for the locale: "en_US", or "en" for a locale without a country. */
    @Nonnull
    public static String toAmazonLocaleString(@Nonnull final Locale locale) {
        Preconditions.checkNotNull(locale, "locale");
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        // A locale without a country gives the bare language, which fromAmazonLocaleString reads
        // back as the same form.
        return Strings.isNullOrEmpty(country) ? language : language + "_" + country;
    }

    /** @return the service's strings of the locales, joined with commas ("en_US,fr_FR"). */
    @Nonnull
    public static String toAmazonLocaleStringCommaSeparated(@Nonnull final Collection<Locale> locales) {
        Preconditions.checkNotNull(locales, "locales");
        final List<String> strings = new ArrayList<>(locales.size());
        for (final Locale locale : locales) {
            strings.add(toAmazonLocaleString(locale));
        }
        // An empty collection gives an empty string.
        return Joiner.on(',').join(strings);
    }

    /**
     * Reads a locale string of the service ("en_US" or "en").
     *
     * @throws LocaleFormattingException when the string is not of that form.
     */
    @Nonnull
    public static Locale fromAmazonLocaleString(final String localeString) throws LocaleFormattingException {
        // Matched before splitting, so strings such as "en_", "_US" or "en_US_x" are rejected
        // instead of being split into odd parts.
        if (localeString == null || !AMAZON_LOCALE.matcher(localeString).matches()) {
            throw new LocaleFormattingException(String.format(Locale.US, "Not a locale string: %s", localeString));
        }
        // After the match there is at most one "_", so parts has one or two elements.
        final String[] parts = localeString.split("_");
        return parts.length == 1 ? new Locale(parts[0]) : new Locale(parts[0], parts[1]);
    }

    /** @return the IETF language tag of the locale ("en-US"). */
    @Nonnull
    public static String toIETFLanguageTag(@Nonnull final Locale locale) {
        return Preconditions.checkNotNull(locale, "locale").toLanguageTag();
    }

    /** @return the locale of an IETF language tag; a tag written with "_" ("en_US") is read as "en-US". */
    @Nonnull
    public static Locale getLocaleFromLanguageTag(@Nonnull final String languageTag) {
        Preconditions.checkNotNull(languageTag, "languageTag");
        // Locale.forLanguageTag does not reject ill-formed tags. A tag it cannot read gives a
        // locale with an empty language.
        return Locale.forLanguageTag(languageTag.replace('_', '-'));
    }

    /**
     * @return the language code in the one form used to compare and to put in urls: lower case, with "-" between
     *         subtags ("fr_CA" and "fr-CA" both give "fr-ca").
     */
    @Nonnull
    public static String sanitize(@Nonnull final String languageCode) {
        Preconditions.checkNotNull(languageCode, "languageCode");
        // Locale.US keeps lower-casing the same on every device; under some default locales, such
        // as Turkish, "I" would lower-case to a different letter.
        return languageCode.trim().replace('_', '-').toLowerCase(Locale.US);
    }
}
