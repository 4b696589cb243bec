/*
 * Defines the closed set of playlist notifications: a whole-playlist replacement, a move to
 * another current item, and an error tied to an item. Each subclass keeps its data in private
 * constructor fields and compares by value through hand-written equals and hashCode, so two events
 * built from equal data count as the same event.
 */
package com.amazon.video.sdk.player.playlist

import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.error.PlaybackError

sealed class PlaylistEvent {
    /**
     * Equal to another PlaylistChange only when the playlists are equal by their own equals, so
     * the result depends on how the Playlist implementation defines equality.
     */
    class PlaylistChange(
        private val playlist: Playlist
    ) : PlaylistEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaylistChange) return false

            if (playlist != other.playlist) return false

            return true
        }

        override fun hashCode(): Int {
            return playlist.hashCode()
        }

        override fun toString(): String {
            return "PlaylistChange(playlist=$playlist)"
        }
    }

    /**
     * Any of the three fields may be null, and index and items are compared separately, so the
     * same item at another index is a different event.
     */
    class CurrentItemChange(
        private val currentItemIndex: Int?,
        private val currentItem: ContentConfig?,
        private val prevItem: ContentConfig?
    ) : PlaylistEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CurrentItemChange) return false

            if (currentItemIndex != other.currentItemIndex) return false
            if (currentItem != other.currentItem) return false
            if (prevItem != other.prevItem) return false

            return true
        }

        override fun hashCode(): Int {
            // Null parts hash as 0 in the 31-based fold, so index 2 with both items null gives
            // 31*(31*2+0)+0 = 1922.
            var result = currentItemIndex?.hashCode() ?: 0
            result = 31 * result + (currentItem?.hashCode() ?: 0)
            result = 31 * result + (prevItem?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CurrentItemChange(currentItemIndex=$currentItemIndex, currentItem=$currentItem, prevItem=$prevItem)"
        }
    }

    /**
     * content may be null but error may not, which is why only content gets the null-to-0 branch
     * in hashCode.
     */
    class PlaylistError(
        private val content: ContentConfig?,
        private val error: PlaybackError
    ) : PlaylistEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaylistError) return false

            if (content != other.content) return false
            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + error.hashCode()
            return result
        }

        override fun toString(): String {
            return "PlaylistError(content=$content, error=$error)"
        }
    }
}
