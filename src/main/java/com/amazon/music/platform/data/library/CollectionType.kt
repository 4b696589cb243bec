package com.amazon.music.platform.data.library

/**
 * The types of items that contain multiple items.
 */
sealed class CollectionType : LibraryItemType {
    /**
     * These four collection kinds are distinct from the entity package's CollectionType of the
     * same name.
     */
    object CatalogAlbum : CollectionType()
    object CatalogPlaylist : CollectionType()
    object UserPlaylist : CollectionType()
    object SharedPlaylist : CollectionType()
}
