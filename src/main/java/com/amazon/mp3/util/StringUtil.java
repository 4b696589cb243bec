package com.amazon.mp3.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.amazon.mp4.R;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    private static final String TAG = StringUtil.class.getSimpleName();

    /**
     * Trims whitespace only around commas: "a, b ,c" gives a, b, c. A leading space before the
     * first item stays.
     */
    public static final Pattern SPLIT_CSV = Pattern.compile("\\s*,\\s*");
    private static final Pattern ACCENT_TRIM_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    private static final Pattern NUMBER_EXTRACT_PATTERN = Pattern.compile("\\d+");

    private static final String[] COMMON_PREFIX = { "THE ", "A " };
    /**
     * Each is replaced with a single space, in this order. The double space collapses runs left by
     * the punctuation replacement.
     */
    private static final String[] COMMON_WORDS = { "  ", " THE ", " A " };

    /**
     * Cache of normalized strings, limited to 1000 entries to bound memory usage.
     */
    private final static Map<String, String> sNormalizeCache = new LruHashMap<>(1000);

    /**
     * Cache of formatted time strings, limited to 500 entries.
     */
    private final static HashMap<Long, String> sFormattedTimeCache = new LruHashMap<>(500);

    public static void boldTextColor(final MenuItem item) {
        if(item != null) {
            // toString() drops existing spans, such as an earlier dim color, before bold is
            // applied.
            final SpannableString boldMenuItemStr = new SpannableString(item.getTitle().toString());
            boldMenuItemStr.setSpan(new StyleSpan(Typeface.BOLD), 0, boldMenuItemStr.length(), 0);
            item.setTitle(boldMenuItemStr);
        }
    }

    /**
     * Returns the {@code @string} with any format specifiers (i.e. %s, etc) stripped so it
     * can be used as a pure string.
     *
     * @param input the formatted string to be cleaned
     * @return {@link String}
     */
    public static String cleanFormatString(final String input) {
        // Removes only a space followed by % and one letter: "Play %s" gives "Play". "%1$s", or a
        // specifier with no space before it, stays.
        return input.replaceAll("\\ %[a-zA-Z]", "");
    }

    /**
     * Clears the cached formatted time strings.
     */
    public static void clearFormattedTimeCache() {
        sFormattedTimeCache.clear();
    }

    /**
     * Clears the cached normalized strings.
     */
    public static void clearNormalizeCache() {
        sNormalizeCache.clear();
    }

    public static boolean contains(final String[] array, final String value) {
        for (String str : array) {
            // Exact, case-sensitive match.
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean csvContains(final String str, final String filter) {
        final String[] strArray = SPLIT_CSV.split(str);
        return contains(strArray, filter);
    }

    public static void dimTextColor(final MenuItem item, final Context context) {
        if (item != null) {
            final SpannableString ss = new SpannableString(item.getTitle());
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.setting_disabled_preference_text_color)), 0, ss.length(), 0);
            item.setTitle(ss);
        }
    }

    /**
     * Return the formatted time (minutes and seconds).
     *
     * @param milliSeconds Milliseconds to covert to (minutes and seconds).
     * @return Minutes and seconds (i.e. "4:38").
     */
    public static String getCachedFormattedTime(final long milliSeconds) {
        // Optimization: there is a good chance that we are requesting formatted time for the same time
        // so cache the string being created and returned.
        if (milliSeconds <= 0) {
            return "0:00";
        }

        // Keyed by whole seconds, so 278,500 ms and 278,900 ms share the entry "4:38".
        final long key = milliSeconds / 1000;
        String returnText = sFormattedTimeCache.get(key);
        if (returnText == null) {
            // Minutes aren't wrapped into hours: 3,725,000 ms gives "62:05".
            final long minutes = milliSeconds / (60 * 1000);
            final long seconds = (milliSeconds % (60 * 1000)) / 1000;

            returnText = String.format(Locale.US, "%d:%02d", minutes, seconds);
            sFormattedTimeCache.put(key, returnText);
        }

        return returnText;
    }

    /** Return true if the string is null, empty or contains only whitespaces */
    public static boolean isNullOrWhiteSpaces(final String text) {
        return text == null || TextUtils.getTrimmedLength(text) <= 0;
    }

    public static String join(final String delimeter, final List<String> list) {
        String joinedStr;

        if (delimeter == null || list == null || list.size() == 0) {
            joinedStr = "";
        } else {
            final StringBuilder builder = new StringBuilder();

            for (final String str : list) {
                // Every element is followed by the delimiter, and the last one is trimmed off. A
                // null element appears as "null".
                builder.append(str).append(delimeter);
            }

            if (builder.length() > 0) {
                builder.setLength(builder.length() - delimeter.length());
            }

            joinedStr = builder.toString();
        }

        return joinedStr;
    }

    /**
     * Given an origValue, apply normalizeRegex, remove any prefixes, replace any words
     * with other values, and then remove accents.
     *
     * @param origValue Orignal string value to normalize and "un-accent"
     * @param normalizeRegex Regular expression to apply to the orginal value
     * @param regexReplace Replacement string to replace the matched regex
     * @param prefixes Array of prefixes we should remove
     * @param wordsToReplace Array of words we wish to replace with " "
     * @return Normalized/un-accented string.
     */
    public static String normalize(final String origValue, final String normalizeRegex, final String regexReplace, final String[] prefixes, final String[] wordsToReplace) {
        if (origValue == null) {
            Log.warning(TAG, "Failing to normalize string as it is null.");
            return null;
        }

        // Check if we have the un-accented version in cache (calling trim() and toUpperCase() are only called once on any one string)
        String returnStr = sNormalizeCache.get(origValue);
        if (returnStr != null) {
            return returnStr;
        }

        // Locale.US keeps uppercasing independent of the device locale.
        returnStr = origValue.trim().toUpperCase(Locale.US);

        if (normalizeRegex != null) {
            returnStr = returnStr.replaceAll(normalizeRegex, regexReplace);
        }

        final StringBuilder buf = new StringBuilder(returnStr);

        // Remove any prefixes from the beginning of the album name...
        if (prefixes != null) {
            for (final String prefix : prefixes) {
                // Each prefix is removed at most once, in array order: "THE A TEAM" becomes
                // "TEAM".
                if (buf.indexOf(prefix) == 0) {
                    buf.replace(0, prefix.length(), "");
                }
            }
        }

        // Replace prepositions
        if (wordsToReplace != null) {
            for (final String word : wordsToReplace) {
                int pos = buf.indexOf(word);
                while (pos != -1) {
                    // Each replacement shortens the buffer, so the rescan from the start ends.
                    // Example: "HELLO  THE WORLD " becomes "HELLO WORLD " before the trim.
                    buf.replace(pos, pos + word.length(), " ");
                    pos = buf.indexOf(word);
                }
            }
        }

        returnStr = buf.toString().trim();
        returnStr = StringUtil.unAccent(returnStr);

        // Save the normalized string to the cache
        sNormalizeCache.put(origValue, returnStr);

        return returnStr;
    }

    public static String normalizeAlbumName(final String origName) {
        // Example: "Hello, The World!" normalizes to "HELLO WORLD".
        return StringUtil.normalize(origName, "\\p{Punct}+", " ", COMMON_PREFIX, COMMON_WORDS);
    }

    public static String normalizeArtistName(final String origName) {
        return StringUtil.normalize(origName, "\\p{Punct}+", " ", COMMON_PREFIX, COMMON_WORDS);
    }

    public static String normalizeTrackName(final String origName) {
        return StringUtil.normalize(origName, "\\p{Punct}+", " ", COMMON_PREFIX, COMMON_WORDS);
    }

    /** Remove the [Explicit] and return the new string */
    public static String removeExplicitLabelFromAlbumTitle(final String albumTitle) {
        String tmpAlbumTitle = albumTitle;

        // All occurrences are removed, case-sensitively. A null title throws NullPointerException.
        if (tmpAlbumTitle.contains("[Explicit]")) {
            tmpAlbumTitle = tmpAlbumTitle.replace("[Explicit]", "");
        }

        // Remove any extra spaces
        tmpAlbumTitle = tmpAlbumTitle.trim();

        return tmpAlbumTitle;
    }

    public static void setDefaultTextStyle(final MenuItem item, final Context context) {
        if(item != null) {
            // toString() drops prior spans, so this resets both weight and color.
            final SpannableString menuItemStr = new SpannableString(item.getTitle().toString());
            menuItemStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, menuItemStr.length(), 0);
            menuItemStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, menuItemStr.length(), 0);
            item.setTitle(menuItemStr);
        }
    }

    public static String toLowercaseNoun(final String in, final Locale locale) {
        /**
         * In German, all nouns, and all words being used as nouns, are capitalized. We want to preserve them here.
         * For example, "20 Tracks" would be transformed to "20 tracks", which is not preferred.
         */
        if (!Locale.GERMAN.getLanguage().equals(locale.getLanguage()) && null != in) {
            // A null input is returned unchanged.
            return in.toLowerCase(locale);
        }

        return in;
    }

    public static void tryResetMenuTitleColorForNightwing(final MenuItem item, final Context context) {
        // If a user is a Nightwing subscriber only, dim the menu item's text color to make this
        // item look disabled.
        if (UserSubscriptionUtil.isNightwingOnly() && item != null) {
            dimTextColor(item, context);
        }
    }
    /**
     * Given a string, return the equivalent un-accented version.
     *
     * @param value String from which we want to remove accents
     * @return Un-accented version of Value
     */
    public static String unAccent(final String value) {
        // NFD splits an accented letter into a base letter plus a combining mark, which the
        // pattern strips: "É" becomes "E".
        final String temp = Normalizer.normalize(value, Normalizer.Form.NFD);
        final String result = ACCENT_TRIM_PATTERN.matcher(temp).replaceAll("");

        return result;
    }

    /**
     * A simple LRU cache using LinkedHashMap's access-order functionality.
     */
    private static final class LruHashMap<K1, V1> extends LinkedHashMap<K1, V1> {
        private int mMaxCacheSize;

        public LruHashMap(final int maxCacheSize) {
            // true selects access order, so each get moves an entry to the newest end, and
            // eviction drops the least recently read.
            super(256, 0.75f, true);
            mMaxCacheSize = maxCacheSize;
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<K1, V1> eldest) {
            // Checked after each insert. Once size reaches the limit the eldest entry goes, so at
            // most maxCacheSize - 1 entries remain (999 for the normalize cache).
            return (size() >= mMaxCacheSize);
        }
    }

}
