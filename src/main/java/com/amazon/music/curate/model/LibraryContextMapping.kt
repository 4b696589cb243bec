package com.amazon.music.curate.model

/**
 * This class represents a library context mapping item.
 *
 * @property id The unique identifier.
 * @property pageContext The page context.
 * @property widgetContext The widget context.
 * @property widgetItemContext The widget item context.
 * @property entityIdType The type of the entity ID.
 * @property entityId The entity ID.
 * @property label The label.
 * @property primaryText The primary text.
 * @property secondaryText The secondary text.
 * @property tertiaryText The tertiary text.
 * @property image The image.
 * @property contentEncoding The content encoding.
 * @property contentSrc The content source.
 * @property contentInfoInstId The content information instance ID.
 * @property playMode The play mode.
 */
open class LibraryContextMapping(
    val id: Int = 0,
    val pageContext: String,
    val widgetContext: String,
    val widgetItemContext: String,
    val entityIdType: String?,
    val entityId: String?,
    val label: String?,
    val primaryText: String?,
    val secondaryText: String?,
    val tertiaryText: String?,
    val image: String?,
    val contentEncoding: String?,
    val contentSrc: String?,
    val contentInfoInstId: String?,
    val playMode: String?,
) {
    /**
     * Only id, pageContext, widgetContext, widgetItemContext and entityIdType are quoted; the rest
     * print bare, so a null prints as null with no quotes. The class overrides neither equals nor
     * hashCode, so instances compare by identity.
     */
    override fun toString(): String {
        return "LibraryContextMapping(" +
            "id='$id', " +
            "pageContext='$pageContext', " +
            "widgetContext='$widgetContext', " +
            "widgetItemContext='$widgetItemContext', " +
            "entityIdType='$entityIdType', " +
            "entityId=$entityId, " +
            "label=$label, " +
            "primaryText=$primaryText, " +
            "secondaryText=$secondaryText, " +
            "tertiaryText=$tertiaryText, " +
            "image=$image, " +
            "contentEncoding=$contentEncoding, " +
            "contentSrc=$contentSrc, " +
            "contentInfoInstId=$contentInfoInstId, " +
            "playMode=$playMode)"
    }
}
