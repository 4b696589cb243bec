package com.amazon.digitalmusicxp.enums

/**
 * Type of reference id for content represented by wrapped contentId
 */
public enum class TrackReferenceIdTypeEnum {
    /**
     * ASIN of the content
     */
    ASIN,

    /**
     * DOMAIN_ID of the content format: `MusicTrack_{asin}`
     */
    OBJECT_ID,
}
