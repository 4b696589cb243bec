/*
 * Maps any locale onto a fixed set of six accepted locales and falls back to en_US for anything
 * else.
 */
package com.amazon.alexa.voice.superbowl.plugins.system;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class SuperbowlLocale {
    private static final Set<Locale> ACCEPTED_LOCALES = new HashSet<>(Arrays.asList(
            new Locale("en", "US"),
            new Locale("en", "CA"),
            new Locale("en", "GB"),
            new Locale("en", "IN"),
            new Locale("de", "DE"),
            new Locale("ja", "JP")));

    private SuperbowlLocale() {
        throw new IllegalStateException("No instances, dude!");
    }

    public static Locale from(Locale locale) {
        // Membership uses Locale.equals, so a variant must match too: en_US with a variant is not
        // in the set and yields a new en_US instance. A matching locale is returned as the same
        // instance.
        return getAcceptedLocales().contains(locale) ? locale : new Locale("en", "US");
    }

    /**
     * The set of locales that are currently supported by the superbowl app.
     *
     * @return A set of locales.
     */
    public static Set<Locale> getAcceptedLocales() {
        return ACCEPTED_LOCALES;
    }
}
