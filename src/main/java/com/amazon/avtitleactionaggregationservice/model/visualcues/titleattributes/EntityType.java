package com.amazon.avtitleactionaggregationservice.model.visualcues.titleattributes;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Wire names used when entityType is parsed; each constant's string is identical to its name.
 */
public enum EntityType implements NamedEnum {

/**
 * A participant of an Event.
 */
    PARTICIPANT("PARTICIPANT"),

/**
 * A series of TV shows.
 */
    SERIES("SERIES"),

/**
 * MavIS Station
 */
    STATION("STATION"),

/**
 * Shoulder content
 */
    SHOULDER_CONTENT("SHOULDER_CONTENT"),

/**
 * A sport.
 */
    SPORT("SPORT"),

/**
 * A tournament that Events belong to.
 */
    TOURNAMENT("TOURNAMENT"),

/**
 * A single episode of a show.
 */
    EPISODE("EPISODE"),

/**
 * Container for Episodes.
 */
    SEASON("SEASON"),

/**
 * A sporting event
 */
    EVENT("EVENT"),

/**
 * A Movie
 */
    MOVIE("MOVIE"),

/**
 * A title for a league.
 */
    LEAGUE("LEAGUE"),

/**
 * Promo
 */
    PROMOTION("PROMOTION"),

/**
 * Broadcast or airing of event
 */
    BROADCAST("BROADCAST"),

/**
 * REPLAY play performed for replays.
 */
    REPLAY("REPLAY"),

/**
 * Default type
 */
    UNKNOWN("UNKNOWN");

    private final String strValue;

    EntityType(String str) {
        this.strValue = str;
    }

    /**
     * Exact, case-sensitive match; a null input throws, and an unrecognised string returns null,
     * not UNKNOWN.
     */
    public static EntityType forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (EntityType constant : EntityType.values()) {
           if (constant.strValue.equals(str)) {
               return constant;
           }
        }
        // Callers must handle null here, because UNKNOWN is only returned when the input is
        // literally "UNKNOWN".
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }

}
