package com.amazon.music.platform.data.entity

// A collection that contains multiple entity items.
interface EntityItemCollection : EntityItem {
    /**
     * Items are EntityItem, so a collection may hold singles or nested collections.
     */
    val items: List<EntityItem>?
}
