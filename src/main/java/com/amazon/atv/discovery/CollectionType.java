/*
 * Lists the layouts a collection can request, each tied to the string used in JSON, and maps
 * between the two: getValue gives the string and forValue finds the constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Type of the collection
 */
public enum CollectionType implements NamedEnum {
    
    CONTINUOUS_PLAYBACK_QUEUE("continuousPlaybackQueue"),
    
    HORIZONTAL_LIST("horizontalList"),
    
    SEEDED_CAROUSEL("seededCarousel"),
    
    ROTATOR_CAROUSEL("rotatorCarousel"),
    
    GRID_PREVIEW("gridPreview"),
    
    GRID("grid"),
    
    TILE("tile"),
    
    ADS_CAROUSEL("adsCarousel"),
    
    VERTICAL_LIST("verticalList"),
    
    CAROUSEL("carousel"),
    
    SEEDED_GRID_PREVIEW("seededGridPreview"),
    
    SEEDED_FACETED_CAROUSEL("seededFacetedCarousel"),
    
    SELECTABLE_TEXT_LINKS("selectableTextLinks"),
    
    FACETED_CAROUSEL("facetedCarousel"),
    
    VERTICAL_GROUP("verticalGroup"),
    
    HERO_CAROUSEL("heroCarousel"),
    
    BANNER_CAROUSEL("bannerCarousel");
    
    private final String strValue;
    
    CollectionType(final String initValue) {
        strValue = initValue;
    }
    
    /**
     * Returns the corresponding enum for the given named value, or null if none matches.
     */
    public static CollectionType forValue(final String value) {
        // A null value throws NullPointerException, while an unknown string, including a case
        // mismatch such as "Grid", returns null instead of throwing.
        Preconditions.checkNotNull(value);
        // Linear scan over every constant with exact matching; for example, "heroCarousel" returns
        // HERO_CAROUSEL on the sixteenth check.
        for (final CollectionType type : CollectionType.values()) {
            if (type.strValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return strValue;
    }
    
}
