package com.amazon.music.platform.data.entity

/**
 * An [EntityItem] is a generic representation of a playable item, either a single one ([EntityItemSingle])
 * or a collection of items ([EntityItemCollection]), with its [entityItemIdentifier] when it has one.
 */
interface EntityItem {
    /**
     * The identifier of a single entity or a collection; null when the item has none (no asin or id).
     */
    val entityItemIdentifier: EntityItemIdentifier?
}
