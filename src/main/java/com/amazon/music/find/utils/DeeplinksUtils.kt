/*
 * Adds a playback "do" query parameter to podcast URLs, chosen from the shape of the URL path.
 */
package com.amazon.music.find.utils

import android.net.Uri

object DeeplinksUtils {
    private const val DEEPLINK_DO_QUERY_PARAM = "do"
    private const val DEEPLINK_DO_FEATURED_PLAY = "featuredPlay"
    private const val DEEPLINK_DO_PLAY = "play"
    private const val PODCASTS_PATH_SEGMENT = "podcasts"
    private const val PODCAST_EPISODES_PATH_SEGMENT = "episodes"

    @JvmStatic
    fun getPodcastPlaybackDeeplink(url: String): Uri {

        val deeplinkUriBuilder: Uri.Builder = Uri.parse(url).buildUpon()

        // The show check runs first: a path like podcasts/a/b gets featuredPlay,
        // podcasts/a/episodes/b/c gets play, and any other URL comes back with no parameter added.
        val doQueryValue = if (isPodcastShow(url)) DEEPLINK_DO_FEATURED_PLAY
                            else if (isPodcastEpisode(url)) DEEPLINK_DO_PLAY
                            else null

        doQueryValue?.let {
            deeplinkUriBuilder.appendQueryParameter(DEEPLINK_DO_QUERY_PARAM, doQueryValue)
        }

        return deeplinkUriBuilder.build()
    }

    @JvmStatic
    fun isPodcastShow(url: String): Boolean {
        val pathSegments = Uri.parse(url).pathSegments
        // Only the segment count and the first segment are checked, not the names of the middle
        // segments.
        return (pathSegments.size == 3 && pathSegments[0] == PODCASTS_PATH_SEGMENT)
    }

    @JvmStatic
    fun isPodcastEpisode(url: String): Boolean {
        val pathSegments = Uri.parse(url).pathSegments
        return (pathSegments.size == 5 && pathSegments[0] == PODCASTS_PATH_SEGMENT && pathSegments[2] == PODCAST_EPISODES_PATH_SEGMENT)
    }

}
