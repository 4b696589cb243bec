/*
 * Builds Android resource URIs for four drawable icons when the instance is constructed and
 * exposes them as read-only properties, so callers reuse the same Uri objects. Each property
 * passes one companion resource id, the context and the context's package name to
 * LocalResourceUriProviderUtil. The context must be usable at construction, because all four URIs
 * are created then.
 */
package com.amazon.music.media.auto.provider

import android.content.Context
import com.amazon.music.media.auto.R
import com.amazon.music.media.auto.util.LocalResourceUriProviderUtil

/**
 * Provides uris for mediaItem icons, see more icons, and tab icons.  Reuses uri's.
 */
class DefaultImageUriProvider (private val context: Context){
    /**
     * The resource ids belong to the class, so every instance builds URIs for the same drawables.
     */
    companion object {
        val DEFAULT_MEDIA_ID = R.drawable.ic_auto_media
        val SEE_MORE_ICON_ID = R.drawable.ic_see_more_tile
        val HOME_TAB_ICON_ID = R.drawable.ic_navigation_home
        val LIBRARY_TAB_ICON_ID = R.drawable.ic_navigation_mymusic
    }
    // Cache the drawable uri's off context.
    val mediaItemIconUri = LocalResourceUriProviderUtil
            .createLocalAndroidResourceUri(DEFAULT_MEDIA_ID, context, context.packageName)
    val seeMoreIconUri = LocalResourceUriProviderUtil
            .createLocalAndroidResourceUri(SEE_MORE_ICON_ID, context, context.packageName)
    val homeTabIconUri = LocalResourceUriProviderUtil
            .createLocalAndroidResourceUri(HOME_TAB_ICON_ID, context, context.packageName)
    val libraryTabIconUri = LocalResourceUriProviderUtil
            .createLocalAndroidResourceUri(LIBRARY_TAB_ICON_ID, context, context.packageName)
}
