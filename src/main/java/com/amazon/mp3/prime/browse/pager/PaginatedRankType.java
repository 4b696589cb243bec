package com.amazon.mp3.prime.browse.pager;

import java.util.HashMap;
import java.util.Map;

/**
 * Ranking orders for paged content, each tied to a string value, with a lookup from that string
 * back to the constant.
 */
public enum PaginatedRankType {
    TOP_SELLERS("top-sellers"),
    POPULAR("popularity-rank"),
    RELEVANCE("relevancerank"),
    NEWLY_RELEASED("newly-released"),
    NEWLY_ADDED("newly-added"),
    RECOMMENDED("recommended"),
    SIMILAR("similarity");
    
    private static Map<String, PaginatedRankType> valueMap = new HashMap<>();
    static {
        final PaginatedRankType[] types = PaginatedRankType.values();
        for(final PaginatedRankType type : types) {
            valueMap.put(type.getValue(), type);
        }
    }
    
    private final String value;

    private PaginatedRankType(final String val) {
        value = val;
    }
    
    /**
     * Reverse lookup filled by the static block, e.g. get("popularity-rank") gives POPULAR. A
     * string matching no value returns null.
     */
    public static PaginatedRankType get(final String value) {
        return valueMap.get(value);
    }
    
    public String getValue() {
        return value;
    }
}
