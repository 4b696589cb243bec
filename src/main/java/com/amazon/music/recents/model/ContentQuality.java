/*
 * Enumerates content quality levels with their string values and converts lists of them, in order,
 * to those strings.
 */
package com.amazon.music.recents.model;

import java.util.ArrayList;
import java.util.List;

public enum ContentQuality {
    /**
     * The string differs from the constant name, so toListString of [STANDARD] yields ["FREE"].
     */
    STANDARD("FREE"),
    HIGHQUALITY("HIGHQUALITY");

    public final String value;

    private ContentQuality(String str) {
        value = str;
    }

    public static final List<String> toListString(List<ContentQuality> list) {
        List<String> resultList = new ArrayList<String>();
        for (ContentQuality contentQuality : list) {
            resultList.add(contentQuality.value);
        }
        return resultList;
    }
}
