/*
 * An album track list adapter that passes its arguments straight to TrackListAdapter and reports
 * the parent's row count unchanged. It also records whether the screen was opened from browse
 * home.
 */
package com.amazon.mp3.library.adapter

import android.content.Context
import android.net.Uri
import com.amazon.mp3.library.cache.image.IArtCache

class AlbumTrackListAdapter(
    context: Context,
    contentUri: Uri,
    artCache: IArtCache,
    shouldShowPrimeBadging: Boolean,
    private var showCompressedView: Boolean) :
    TrackListAdapter(context, contentUri, artCache, shouldShowPrimeBadging) {

    private var defaultNumOfTracks = 3
    private var isOpenedFromBrowseHome = false

    override fun getCount() = super.getCount()
    fun setOpenedFromBrowseHome(openedFromBrowseHome: Boolean) {
        isOpenedFromBrowseHome = openedFromBrowseHome
    }
}
