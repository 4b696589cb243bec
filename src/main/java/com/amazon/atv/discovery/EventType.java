/*
 * Lists the event kinds as constants, each carrying a fixed string that getValue returns and
 * forValue maps back to its constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Event types, each mapped to its string value.
 */
public enum EventType implements NamedEnum {
    CURRENTTERRITORY("currentTerritory"),
    RECORDTERRITORY("recordTerritory"),
    WATCHLIST("watchlist"),
    PARENTALCONTROL("parentalControl"),
    SUBSCRIPTION("subscription"),
    DOWNLOAD("download"),
    MARKETPLACE("marketplace"),
    PREFERREDLANGUAGECHANGE("preferredLanguageChange"),
    OWNERSHIP("ownership"),
    PLAYBACK("playback"),
    LISTREMOVE("listRemove");

    private final String strValue;

    private EventType(final String strValue) {
        this.strValue = strValue;
    }

    // Returns null when no constant has the given value.
    public static EventType forValue(final String str) {
        // A null argument throws NullPointerException; otherwise the scan is linear over all
        // constants and case-sensitive, so "watchlist" returns WATCHLIST while "Watchlist" returns
        // null.
        Preconditions.checkNotNull(str);
        for (EventType v : values()) {
            if (v.strValue.equals(str)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
