/*
 * Classifies the entity an access metadata entry refers to as a movie, episode or season, using
 * each constant's name as its stored and matched string.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.metadata;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum EntityType implements NamedEnum {
    MOVIE("MOVIE"),
    EPISODE("EPISODE"),
    SEASON("SEASON");

    EntityType(final String name) {
        this.strValue = name;
    }

    private final String strValue;

    /**
     * Unknown strings give null rather than an exception; only a null argument throws.
     */
    public static EntityType forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final EntityType e : EntityType.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
