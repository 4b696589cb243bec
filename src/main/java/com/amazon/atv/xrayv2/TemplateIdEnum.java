/*
 * Names the layout templates as constants, each carrying a string that matches its own name;
 * getValue returns that string and forValue maps it back, so the two round-trip.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum TemplateIdEnum implements NamedEnum
{
    
    FEATURED_OFFERS_A("FEATURED_OFFERS_A"),
    
    TV_B("TV_B"),
    
    HERO_A("HERO_A"),
    
    TV_A("TV_A"),
    
    LIVE_A("LIVE_A"),
    
    MIXED_A("MIXED_A"),
    
    MOVIE_C("MOVIE_C"),
    
    MOVIE_A("MOVIE_A"),
    
    MOVIE_B("MOVIE_B"),
    
    ;

    private final String strValue;

    private TemplateIdEnum(final String pValue) {
        strValue = pValue;
    }

    
    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Scans constants in declaration order with a case-sensitive match, so "TV_A" yields TV_A but
     * "tv_a" yields null; a null argument throws NullPointerException.
     */
    public static TemplateIdEnum forValue(final String pStrValue) {
        Preconditions.checkNotNull(pStrValue);
        for (final TemplateIdEnum v : values()) {
            if (v.strValue.equals(pStrValue)) {
                return v;
            }
        }
        // Unknown values map to null
        return null;
    }
}
