/*
 * Extends the default external action handling with four actions used by the find and search
 * screens: opening the find see-more page, the search tab, a link target, or Alexa. handleAction
 * matches the action name, takes the required argument out of args and dispatches to a private
 * helper; any other name goes to the superclass. Screen changes happen only when the context is a
 * NowPlayingFragmentActivity or MusicHomeActivity; otherwise an error is logged and nothing is
 * shown.
 */
package com.amazon.mp3.find.skyfire

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.find.view.SearchTabFragmentHost
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.util.Log
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.NotificationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultExternalActionProvider

class FindExternalActionProvider(
    libraryProvider: LibraryProvider,
    navigationProvider: NavigationProvider,
    notificationProvider: NotificationProvider,
    playbackProvider: PlaybackProvider,
    sharingProvider: SharingProvider,
    downloadProvider: DownloadProvider
) : DefaultExternalActionProvider(
    libraryProvider,
    navigationProvider,
    notificationProvider,
    playbackProvider,
    sharingProvider,
    downloadProvider
) {
    companion object {
        private val TAG = FindExternalActionProvider::class.java.simpleName
    }

    /**
     * Parses the string into a Uri and hands it to the deep link manager obtained for this
     * context; any exception raised here propagates to openTarget, which logs it.
     */
    private fun handleDeepLink(context: Context, link: String) {
        val deeplink = Uri.parse(link)
        val deeplinksManager = DeeplinksManager.get(context)
        deeplinksManager.handle(deeplink)
    }

    /**
     * Builds a fragment for the uri with no token or bundle and swaps it in through the activity.
     * Both activity branches call the same method with the same flags, because the smart cast
     * needs a separate branch per type.
     */
    private fun handleUri(context: Context, uri: String) {
        val args = BrushFragmentNavigation.Builder(uri)
            .withToken(null)
            .withBundle(null)
            .createFragment()

        if (context is NowPlayingFragmentActivity) {
            context.changeScreenFragment(args, true, true, true)
        } else if (context is MusicHomeActivity) {
            context.changeScreenFragment(args, true, true, true)
        } else {
            Log.error(TAG, "handleUri unknown activity")
        }
    }

    /**
     * A name that matches no PageType makes valueOf throw, so Alexa is still triggered, with
     * BROWSE_FIND as the fallback page.
     */
    private fun openAlexa(pageType: String) {
        var page: PageType
        try {
            page = PageType.valueOf(pageType)
        } catch (e: Exception) {
            page = PageType.BROWSE_FIND
        }

        AlexaUtil.triggerAlexa(page)
    }

    /**
     * A blank content id sends no query parameters, so the page is requested without a contentId;
     * for example, "  " gives null and "abc" gives contentId=abc. Unlike handleUri, the last flag
     * passed here is false.
     */
    private fun openFindSeeMore(context: Context, contentId: String) {
        val fragment: Fragment = FindSkyfireFactory.createFindLandingSeeMorePage(
            if (contentId.isBlank())
                null
            else
                mapOf("contentId" to contentId)
        )
        if (context is NowPlayingFragmentActivity) {
            context.changeScreenFragment(fragment, true, true, false)
        } else if (context is MusicHomeActivity) {
            context.changeScreenFragment(fragment, true, true, false)
        } else {
            Log.error(TAG, "openFindSeeMore unknown activity")
        }
    }

    /**
     * A mode string that names no SearchExperienceMode becomes null instead of failing; outside
     * MusicHomeActivity the host receives null for the activity.
     */
    private fun openSearch(context: Context, mode: String) {
        var mode1: SearchExperienceMode?
        try {
            mode1 = SearchExperienceMode.valueOf(mode)
        } catch (e: Exception) {
            mode1 = null
        }
        SearchTabFragmentHost.selectSearchTab(
            if (context is MusicHomeActivity) context else null,
            mode1,
            null,
            false,
            true
        )
    }

    private fun openTarget(context: Context, target: String) {
        if (target.contains("uri://")) {
            Log.debug(TAG, "openTarget using URI handler.")
            handleUri(context, target)
        } else {
            try {
                Log.debug(TAG, "openTarget using DeepLink handler.")
                handleDeepLink(context, target)
            } catch (e: Exception) {
                Log.error(TAG, "openTarget failed to handle deeplink: $target")
            }
        }
    }

    override fun handleAction(
        context: Context,
        name: String,
        args: Map<String, String>,
        view: View?
    ): Boolean {
        // Each recognised action requires its argument key. A missing key throws
        // IllegalStateException to the caller instead of returning false, and every handled action
        // returns true.
        when (name) {
            "OPEN_FIND_SEE_MORE" -> {
                openFindSeeMore(
                    context,
                    args["CONTENT_ID"]
                        ?: throw IllegalStateException("Missing content id")
                )
                return true
            }
            "OPEN_SEARCH" -> {
                openSearch(
                    context,
                    args["MODE"]
                        ?: throw IllegalStateException("Missing search mode")
                )
                return true
            }
            "OPEN_TARGET" -> {
                openTarget(
                    context,
                    args["TARGET"]
                        ?: throw IllegalStateException("Missing target uri")
                )
                return true
            }
            "OPEN_ALEXA" -> {
                openAlexa(
                    args["PAGE_TYPE"]
                        ?: throw IllegalStateException("Missing page type")
                )
                return true
            }
        }

        // Unrecognised names fall through to the default provider, which decides the return value.
        return super.handleAction(context, name, args, view)
    }
}
