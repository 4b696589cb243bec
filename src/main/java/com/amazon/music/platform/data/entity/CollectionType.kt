/*
 * Sealed set of singleton kinds for track-holding entities, each an EntityItemType.
 */
package com.amazon.music.platform.data.entity

// Types that contain tracks
sealed class CollectionType : EntityItemType {
    object Album : CollectionType()
    object Playlist : CollectionType()
    object Station : CollectionType()
    object Artist : CollectionType()
}
