/*
 * Supplies the title and subtitle of what is playing. It prefers podcast metadata when the podcast
 * player reports that it played last, and otherwise uses the playback controller's current media
 * item.
 */
package com.amazon.mp3.auto.carmode

import com.amazon.music.media.playback.PlaybackController
import com.amazon.podcast.Podcast

class PlayingMediaContentProvider(private val playbackController: PlaybackController) {

    fun getPlayingContentSubtitle(): String? {
        val isPodcastLastPlayed = Podcast.getPlayback().isPodcastLastPlayed()
        return if (isPodcastLastPlayed) {
            // If the podcast media, its metadata or its subtitle is null, the controller item's
            // artist name is used instead. Either source can still yield null.
            Podcast.getPlayback().media?.podcastMediaMetadata?.subtitle ?: playbackController.currentMediaItem?.artistName
        } else {
            playbackController.currentMediaItem?.artistName
        }
    }

    fun getPlayingContentTitle(): String? {
        val isPodcastLastPlayed = Podcast.getPlayback().isPodcastLastPlayed()
        return if (isPodcastLastPlayed) {
            Podcast.getPlayback().media?.podcastMediaMetadata?.title ?: playbackController.currentMediaItem?.name
        } else {
            playbackController.currentMediaItem?.name
        }
    }
}
