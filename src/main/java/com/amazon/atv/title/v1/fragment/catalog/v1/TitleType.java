package com.amazon.atv.title.v1.fragment.catalog.v1;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/** Available Title Types.
 *  -  MOVIE
 *     The title is a movie.
 *  -  EPISODE
 *     The title is an episode.
 *  -  SHOW
 *     The title is a show.
 *  -  SEASON
 *     The title is a season.
 */
public enum TitleType implements NamedEnum {
    MOVIE("MOVIE"),
    EPISODE("EPISODE"),
    SHOW("SHOW"),
    SEASON("SEASON");

    private final String strValue;

    TitleType(String strValue) {
        this.strValue = strValue;
    }

    /**
     * The match is exact and case-sensitive, so "movie" does not match MOVIE.
     */
    public static TitleType forValue(String strValue) {
        Preconditions.checkNotNull(strValue);
        for (TitleType value: values()) {
            if (value.strValue.equals(strValue)) {
                return value;
            }
        }
        // Unknown values return null rather than throwing, so callers must check for null; a null
        // argument throws instead.
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
