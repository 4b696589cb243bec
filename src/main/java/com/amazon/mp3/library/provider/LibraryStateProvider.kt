/*
 * Relays library ownership and download state for search results to one optional listener. Tracks
 * go to a track state provider and albums to an album state provider, and each answers through its
 * own private listener. Both private listeners drop null items and forward the rest to whatever
 * listener is set at the time the callback runs. Callers should call setListener before
 * requestState, or results are discarded.
 */
package com.amazon.mp3.library.provider

import android.content.Context
import com.amazon.mp3.library.adapter.DefaultAlbumStateProvider
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.music.find.model.search.SearchItem

class LibraryStateProvider(context: Context) {
    /**
     * Holds a single listener: each setListener call replaces it, and null turns forwarding off.
     */
    private var mListener: Listener<SearchItem>? = null
    private val mTrackStateProvider: DefaultTrackStateProvider =
        DefaultTrackStateProvider(context)
    private val mAlbumStateProvider: DefaultAlbumStateProvider =
        DefaultAlbumStateProvider(context)
    /**
     * True only for a PrimeTrack that is neither in the library nor being added; albums and other
     * items always give false.
     */
    fun contentIsNotInLibrary(item: SearchItem): Boolean {
        return item is PrimeTrack && !(mTrackStateProvider.isInLibrary(item) || mTrackStateProvider.isAddingToLibrary(
            item
        ))
    }

    val trackStateProvider: TrackStateProvider
        get() = mTrackStateProvider

    val trackStateListener: StateProvider.Listener<PrimeTrack>
        get() = mTrackStateListener

    /**
     * A null item or any type other than PrimeTrack or PrimeAlbum does nothing.
     */
    fun requestState(item: SearchItem?) {
        if (item is PrimeTrack) {
            mTrackStateProvider.requestState(
                item,
                mTrackStateListener
            )
        } else if (item is PrimeAlbum) {
            mAlbumStateProvider.requestState(
                item,
                mAlbumStateListener
            )
        }
    }

    /**
     * Only tracks are marked; albums and other items are ignored.
     */
    fun setAddingToLibrary(item: SearchItem) {
        if (item is PrimeTrack) {
            mTrackStateProvider.setAddingToLibrary(item, true)
        }
    }

    fun setListener(listener: Listener<SearchItem>?) {
        mListener = listener
    }

    interface Listener<U> {
        fun onStateChanged(item: U, ownershipState: Int, downloadState: Int)
    }

    /**
     * mListener is read when the callback fires, not when the request is made, so a listener set
     * in between still gets the result.
     */
    private val mTrackStateListener: StateProvider.Listener<PrimeTrack> = StateProvider.Listener { item, ownershipState, downloadState ->
        if (item != null) {
            if (mListener != null) {
                mListener!!.onStateChanged(item, ownershipState, downloadState)
            }
        }
    }
    private val mAlbumStateListener: StateProvider.Listener<PrimeAlbum> = StateProvider.Listener { item, ownershipState, downloadState ->
        if (item != null) {
            if (mListener != null) {
                mListener!!.onStateChanged(item, ownershipState, downloadState)
            }
        }
    }
}
