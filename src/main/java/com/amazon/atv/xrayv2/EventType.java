package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * EventTypes to which Events are restricted
 */
public enum EventType implements NamedEnum {
    /** Current Territory */
    CURRENTTERRITORY("currentTerritory"),

    /** Record Territory */
    RECORDTERRITORY("recordTerritory"),

    /** Watchlist */
    WATCHLIST("watchlist"),

    /** Parental Control */
    PARENTALCONTROL("parentalControl"),

    /** Subscription */
    SUBSCRIPTION("subscription"),

    /** Download */
    DOWNLOAD("download"),

    /** Marketplace */
    MARKETPLACE("marketplace"),

    /** Preferred Language Change */
    PREFERREDLANGUAGECHANGE("preferredLanguageChange"),

    /** Ownership */
    OWNERSHIP("ownership"),

    /** Playback */
    PLAYBACK("playback"),

    /** List Remove */
    LISTREMOVE("listRemove"),;

    private EventType(final String strValue) {
        this.strValue = strValue;
    }

    /** The backing string value. */
    private final String strValue;

    /**
     * Converts the specified string to a EventType.
     *
     * @param strValue The string value to convert.
     * @return The EventType corresponding to the specified string, or null if no mapping exists.
     */
    public static EventType forValue(final String strValue) {
        // A null argument throws instead of returning null; null is the result only for a non-null
        // string that matches no constant.
        Preconditions.checkNotNull(strValue);

        // Linear scan over eleven constants, case-sensitive: "Watchlist" returns null, not
        // WATCHLIST.
        for (EventType enumValue : values()) {
            if (enumValue.strValue.equals(strValue)) {
                return enumValue;
            }
        }

        // The strValue didn't match any EventType's strValue.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
