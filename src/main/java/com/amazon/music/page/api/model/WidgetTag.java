/*
 * Tags a page widget can carry, each holding its wire string, which toString returns. fromValue
 * maps a string back to a tag by comparing it with each tag's toString, and throws
 * IllegalArgumentException for null, empty or unmatched text.
 */
package com.amazon.music.page.api.model;

public enum WidgetTag {
    FALLBACK("FALLBACK"),
    MUSE("MUSE"),
    MUSICAL_MEMORIES("MUSICAL_MEMORIES"),
    RECENT_SEARCHES("RECENT_SEARCHES"),
    RECENTLY_PLAYED("RECENTLY_PLAYED"),
    RECOMMENDATION("RECOMMENDATION");

    private String value;

    WidgetTag(String value) {
        this.value = value;
    }

    public static WidgetTag fromValue(String text) {
        if ((text == null) || ("".equals(text))) {
            throw new IllegalArgumentException("Value cannot be null or empty!");
        }
        for (WidgetTag b : WidgetTag.values()) {
            if (b.toString().equals(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Cannot create enum from " + text + " value!");
    }

    @Override
    public String toString() {
        return value;
    }

}
