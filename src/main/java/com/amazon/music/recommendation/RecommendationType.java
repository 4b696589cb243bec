/*
 * Four content types, each keyed by a string; fromString maps a response's type string back to a
 * constant through a lookup map filled once in the static block.
 */
package com.amazon.music.recommendation;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RecommendationType {


    TRACK("TRACK"), ALBUM("ALBUM"), PLAYLIST("PLAYLIST"), STATION("STATION");

    private static Map<String,RecommendationType> lookup=new HashMap<>(4);

    static {
        for (RecommendationType s : EnumSet.allOf(RecommendationType.class))
            lookup.put(s.value, s);
    }

    private String value;

    RecommendationType(String value){
        this.value=value;
    }

    public static RecommendationType fromString(String type){
        // Matching is exact: "ALBUM" gives ALBUM, while "album", an unknown string or null gives
        // null.
        return lookup.get(type);
    }
}
