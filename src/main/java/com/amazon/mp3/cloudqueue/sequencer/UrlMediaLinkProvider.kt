/*
 * Turns a media item's URL-type id into a single progressive playback link, or into no links at
 * all.
 */
package com.amazon.mp3.cloudqueue.sequencer

import android.net.Uri

import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.MediaLink
import com.amazon.music.media.playback.MediaLinkProvider
import com.amazon.music.media.playback.MediaLinks
import com.amazon.music.media.playback.PlaybackAttributes
import com.amazon.music.media.playback.PlaybackAudioQuality
import com.amazon.music.media.playback.config.BitRateSelection

class UrlMediaLinkProvider : MediaLinkProvider {

    override fun getMediaLinks(
        mediaItem: MediaItem,
        bitRateSelection: BitRateSelection): MediaLinks {
        // Delegates with spatial audio off and only progressive links requested.
        return getMediaLinks(mediaItem, bitRateSelection, false, listOf(MediaLink.Type.PROGRESSIVE))
    }

    override fun getMediaLinks(mediaItem: MediaItem, bitRateSelection: BitRateSelection, includeSpatial: Boolean, linkTypes: List<MediaLink.Type>): MediaLinks {
        // includeSpatial is never consulted; only the URL id and the requested link types decide
        // the result.
        val urlString = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.URL, null)
        if (linkTypes.contains(MediaLink.Type.PROGRESSIVE) && urlString != null) {
            val uri = Uri.parse(urlString)
            // The link is typed progressive, as only a progressive request reaches here, with no
            // expiry; audio attributes are unknown, shown as -1.
            val link = MediaLink(MediaLink.Type.PROGRESSIVE, bitRateSelection, uri, Long.MAX_VALUE)
            return MediaLinks(listOf(link), PlaybackAttributes(
                PlaybackAudioQuality.UNKNOWN, -1, -1, -1
            ))
        }
        // Returned when the item has no URL id or the request does not include PROGRESSIVE.
        return MediaLinks.EMPTY
    }
}
