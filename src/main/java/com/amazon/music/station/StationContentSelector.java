/*
 * Lists the content tiers a station can be selected from, each carrying its own name as a string.
 */
package com.amazon.music.station;

public enum StationContentSelector {
    PRIME("PRIME"),
    MUSIC_SUBSCRIPTION("MUSIC_SUBSCRIPTION"),
    KATANA("KATANA"),
    FREE("FREE"),
    SONIC_RUSH("SONIC_RUSH");

    public final String value;

    StationContentSelector(final String value) {
        this.value = value;
    }

}
