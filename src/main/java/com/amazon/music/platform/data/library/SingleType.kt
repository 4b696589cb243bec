/*
 * Sealed library single-item kinds: three singleton track variants implementing LibraryItemType.
 */
package com.amazon.music.platform.data.library

sealed class SingleType : LibraryItemType {
    object CatalogTrack : SingleType()
    object LibraryTrack : SingleType()
    object DeviceTrack : SingleType()
}
