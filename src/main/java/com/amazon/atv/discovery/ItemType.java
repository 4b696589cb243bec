/*
 * Enumerates the item kinds together with the exact string each one uses in JSON, which getValue()
 * returns and forValue() maps back to a constant.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * Represents the type of items.
 */
public enum ItemType implements NamedEnum {
    ADS_TITLE_CARD("adsTitleCard"),
    XRAY_RELATED_COLLECTION_WITH_ICONS_BLUEPRINTED_ITEM("xrayRelatedCollectionWithIconsBlueprintedItem"),
    PERSON("person"),
    TITLE_CARD("titleCard"),
    SPLASH_IMAGE("splashImage"),
    XRAY_SCOREBOARD_ITEM("xrayScoreboardItem"),
    ROTATOR_ITEM("rotatorItem"),
    LIVE_LINEAR_CARD("liveLinearCard"),
    DETAIL_HEADER("detailHeader"),
    TEXT_LINK("textLink"),
    IMAGE_LINK("imageLink"),
    LIVE_CARD("liveCard"),
    BENEFIT_CARD("benefitCard"),
    PLACE_HOLDER("placeHolder"),
    HERO_TITLE("heroTitle"),
    XRAY_GRAPHED_ITEM("xrayGraphedItem"),
    RELATED_COLLECTION_BLUEPRINTED_ITEM("relatedCollectionBlueprintedItem"),
    LIVE_CHANNEL_CARD("liveChannelCard"),
    VOD_EXTRA_CONTENT("vodExtraContent"),
    BLUEPRINTED_ITEM("blueprintedItem"),
    XRAY_TRICKPLAY_ITEM("xrayTrickplayItem"),
    IMAGE_TEXT_LINK("imageTextLink"),
    VIDEO_ROLL("videoRoll"),
    ;

    private final String strValue;

    private ItemType(String strValue) {
        this.strValue = strValue;
    }

    /**
     * Does a linear, case-sensitive scan of values(). A null argument throws NullPointerException.
     * An unknown string returns null rather than throwing, so callers must handle null. For
     * example, "person" gives PERSON, while "Person" gives null.
     */
    public static ItemType forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (ItemType val : values()) {
            if (val.strValue.equals(str)) {
                return val;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
