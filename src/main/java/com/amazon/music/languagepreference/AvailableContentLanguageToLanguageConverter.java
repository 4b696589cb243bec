package com.amazon.music.languagepreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Turns the service's content language map (language code to its attributes: "displayName",
 * "nativeScript" and "rank") into {@link Language}s ordered by rank. None is user preferred yet;
 * LanguagePreference marks those after reading the user's preferences.
 */
final class AvailableContentLanguageToLanguageConverter {

    static final String DISPLAY_NAME = "displayName";
    static final String NATIVE_SCRIPT = "nativeScript";
    static final String RANK = "rank";

    private AvailableContentLanguageToLanguageConverter() {
    }

    /** A null map gives an empty list; a missing or unreadable rank sorts the language last. */
    static List<Language> convert(final Map<String, Map<String, String>> contentLanguageMap) {
        final List<Language> languages = new ArrayList<>();
        if (contentLanguageMap == null) {
            return languages;
        }
        for (final Map.Entry<String, Map<String, String>> entry : contentLanguageMap.entrySet()) {
            // A language with null attributes is still listed, with a null name and script and the
            // last rank.
            final Map<String, String> attributes = entry.getValue() == null
                    ? Collections.<String, String>emptyMap() : entry.getValue();
            languages.add(new Language(entry.getKey(), attributes.get(DISPLAY_NAME),
                    attributes.get(NATIVE_SCRIPT), rankOf(attributes.get(RANK)), false));
        }
        // The sort is stable, so equal ranks, including every unranked language at
        // Integer.MAX_VALUE, keep the map's iteration order.
        Collections.sort(languages, Comparator.comparingInt(Language::getRank));
        return languages;
    }

    private static int rankOf(final String rank) {
        if (rank == null) {
            return Integer.MAX_VALUE;
        }
        try {
            // Surrounding spaces are allowed, so " 3 " reads as 3. "3.0" or an empty string is
            // unreadable and sorts last.
            return Integer.parseInt(rank.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
