package com.amazon.identity.auth.device;

/**
 * Turns the library's internal component names into Android log tags. Tags longer than the
 * 23 characters android.util.Log accepts for isLoggable keep their last 23 characters.
 */
public final class LogTags {
    private static final int MAX_TAG_LENGTH = 23;

    private LogTags() {
    }

    public static String tag(String name) {
        if (name == null) {
            // A null name still gets a usable tag.
            return "MAP";
        }
        // E.g. a 50-character name keeps its characters 27 to 49.
        return name.length() <= MAX_TAG_LENGTH ? name : name.substring(name.length() - MAX_TAG_LENGTH);
    }

    public static String getTag(String name) {
        return tag(name);
    }
}
