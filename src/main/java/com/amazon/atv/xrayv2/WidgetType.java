package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Each constant carries the wire string it is matched against when parsing; the Java name and the
 * wire string differ, so renaming a constant is safe but changing its string breaks lookup of
 * existing payloads.
 */
public enum WidgetType implements NamedEnum {
    /**
     * Represents collection widget
     */
    COLLECTION("collection"),

    /**
     * Represents item widget
     */
    ITEMS_WIDGETS("itemsWidget"),

    /**
     * Represents time-indexed collection widget
     */
    TIME_INDEXED_COLLECTION("timeIndexedCollection"),

    /**
     * Represents clip editor widget
     */
    CLIP_EDITOR("clipEditor"),

    /**
     * Represents grid widget
     */
    GRID("grid"),

    /**
     * Represents DataWidget
     */
    DATA_WIDGET("dataWidget"),

    /**
     * Represents XRayTab
     */
    XRAY_TAB("xrayTab"),

    /**
     * Represents TIME_INDEXED_WIDGET_GROUP
     */
    TIME_INDEXED_WIDGET_GROUP("timeIndexedWidgetGroup"),

    /**
     * Represents ADS_CAROUSEL
     */
    ADS_CAROUSEL("adsCarousel"),

    /**
     * Represents NAVIGATIONS
     */
    NAVIGATIONS("navigations"),

    /**
     * Represents Vertical Lists
     */
    VERTICAL_LIST("verticalList"),

    /**
     * Represents Carousel
     */
    CAROUSEL("carousel"),

    /**
     * Represents Faceted Carousel
     */
    FACETED_CAROUSEL("facetedCarousel"),

    /**
     * Represents XRayFloatableWidget
     */
    XRAY_FLOATABLE_WIDGET("xrayFloatableWidget"),

    /**
     * Represents HERO_CAROUSEL
     */
    HERO_CAROUSEL("heroCarousel"),

    /**
     * Represents BANNER_CAROUSEL
     */
    BANNER_CAROUSEL("bannerCarousel"),

    /**
     * Represents WidgetGroup.
     */
    WIDGET_GROUP("widgetGroup");

    private final String strValue;

    WidgetType(final String value) {
        strValue = value;
    }

    /**
     * Looks up the constant whose wire string equals the value exactly, case-sensitive; an unknown
     * string returns null rather than throwing, so callers must handle null. A null argument
     * throws NullPointerException.
     */
    public static WidgetType forValue(final String value) {
        final WidgetType retval;
        Preconditions.checkNotNull(value);
        WidgetType found = null;
        // Linear scan over all constants; the strings are distinct, so the first match is the only
        // match.
        for (final WidgetType requested : values()) {
            if (requested.strValue.equals(value)) {
                found = requested;
                break;
            }
        }
        retval = found;
        return retval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue() {
        return strValue;
    }
}
