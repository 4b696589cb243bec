package com.amazon.atv.title.v1.fragment.playback.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The types of display treatments encapsulated by this playback item.
 */
public enum DisplayTreatment implements NamedEnum {

    /**
     * This playback item is available in Ultra High Definition.
     */
    UHD("UHD"),

    /**
     * This playback item is available in Standard Definition.
     */
    SD("SD"),

    /**
     * This playback item is available for streaming.
     */
    PRIME("PRIME"),

    /**
     * This playback item is available for rental.
     */
    RENTAL("RENTAL"),

    /**
     * This playback item is available in High Definition.
     */
    HD("HD"),

    /**
     * This playback item is available for purchase.
     */
    PURCHASE("PURCHASE");

    private final String strValue;

    /**
     * Each constant carries its wire string, which forValue and getValue use instead of the enum
     * name.
     */
    private DisplayTreatment(String value) {
        strValue = value;
    }

    /**
     * Matches the wire string exactly and case-sensitively; an unknown string returns null rather
     * than throwing. A null argument fails fast with a NullPointerException.
     */
    public static DisplayTreatment forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final DisplayTreatment c : values()) {
            if (c.strValue.equals(value)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
