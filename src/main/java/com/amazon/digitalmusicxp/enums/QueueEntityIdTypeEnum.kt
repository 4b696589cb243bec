package com.amazon.digitalmusicxp.enums

/**
 * Type of content represented by wrapped contentId
 */
public enum class QueueEntityIdTypeEnum {
    /**
     * Tells how the wrapped content id is to be interpreted.
     */
    ASIN,
    CATALOG_TRACK_ID,
    LIBRARY_TRACK_ID,
    INTERLUDE_ID,
    ADVERTISEMENT_ID,
    DEVICE_LOCAL_CONTENT,
    VAST_AD_ID,
}
