/*
 * Opens the playlist detail screen when a recents playlist tile is clicked, then reports the click
 * and page view if a metrics logger was supplied. onClick builds an intent from the playlist's
 * content URI, turns it into a detail fragment and hands that to the navigation provider.
 * getPageType picks the page type that is sent with the click metric.
 */
package com.amazon.mp3.recents.click

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.recents.metrics.RecentsPlaylistsMetricsLogger
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.PlaylistMetadata

class PlaylistClickListener(
    private val context: Context,
    private val navigationProvider: NavigationProvider,
    private val contentMetadata: PlaylistMetadata,
    private val metricsLogger: RecentsPlaylistsMetricsLogger?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = LibraryActivityFactory.getIntentForContentUri(context, contentMetadata.uri)
        // The content URI is also put into the intent extras under this key before the intent is
        // passed to the fragment factory.
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentMetadata.uri)
        val fragment = PlaylistDetailFactory.createFragment(intent, false, contentMetadata.title)
        navigationProvider.changeScreenFragment(
            fragment,
            true,
            false,
            true
        )

        // Navigation runs first, so a null logger only skips metrics. The playlist id comes from
        // the same URI that drove navigation.
        metricsLogger?.apply {
            val id = PlaylistUtil.getPlaylistId(contentMetadata.uri)
            sendUIClickMetrics(id, getPageType())
            sendUIPageViewMetrics(id)
        }
    }

    private fun getPageType(): PageType {
        val preferencesSource: String? = LastViewedScreenUtil.getLastViewedSource(context, LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource()
        // Only a last-viewed source of exactly "cirrus" counts as the cloud page; any other value,
        // including null, is reported as the offline page.
        return if ("cirrus" == preferencesSource) {
            PageType.MY_MUSIC_CLOUD_FRONT_PAGE
        } else {
            PageType.MY_MUSIC_OFFLINE_FRONT_PAGE
        }
    }
}
