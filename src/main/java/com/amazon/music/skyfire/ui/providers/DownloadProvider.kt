/*
 * Asks the host whether a track, given by its asin, may show a download button, and starts that
 * download from a library-addable view.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

import com.amazon.music.views.library.views.LibraryAddableView

interface DownloadProvider {
    fun shouldShowDownloadButton(context: Context, asin: String): Boolean
    fun downloadTrack(context: Context, view: LibraryAddableView, asin: String)
}
