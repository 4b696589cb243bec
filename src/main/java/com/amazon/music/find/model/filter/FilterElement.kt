package com.amazon.music.find.model.filter

/**
 * Terminal class that represents a single filter item.
 */
data class FilterElement(override val id: String,
                         override val title: String = "",
                         override val isEnabled: Boolean = true)
    : AbstractFilterElement(
        id, title, isEnabled) {

    /**
     * Fields are vals of immutable types, so a fresh instance with the same values is a full copy.
     */
    override fun deepCopy(): FilterElement {
        return FilterElement(
                id,
                title,
                isEnabled)
    }

    /**
     * Converts the FilterElement to its corresponding ContentEncoding based on the id.
     * If the id does not match any known content encoding, ContentEncoding.UNKNOWN is returned.
     */
    fun toContentEncoding(): com.amazon.music.contentEncoding.ContentEncoding =
        when (id) {
            "UHD_FILTER" -> com.amazon.music.contentEncoding.ContentEncoding.UHD
            "SONY_360_FILTER" -> com.amazon.music.contentEncoding.ContentEncoding.SONY_360
            "DOLBY_ATMOS_FILTER" -> com.amazon.music.contentEncoding.ContentEncoding.DOLBY_ATMOS
            else -> com.amazon.music.contentEncoding.ContentEncoding.UNKNOWN
        }

    /**
     * Empty companion exists so extension functions can be declared on FilterElement.Companion.
     */
    companion object
}
