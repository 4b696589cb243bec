/*
 * Lets the host add a track to the library, or mark it liked or neutral, given its asin and the
 * tile view that triggered the action.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

import com.amazon.music.views.library.views.HorizontalTileView

interface LibraryProvider {
    fun addTrackToLibrary(context: Context, view: HorizontalTileView, asin: String)


    fun setLikeTrack(context: Context, view: HorizontalTileView, asin: String)

    fun setNeutralTrack(context: Context, view: HorizontalTileView, asin: String)
}
