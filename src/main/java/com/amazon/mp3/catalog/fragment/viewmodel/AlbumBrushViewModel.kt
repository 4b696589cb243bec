/*
 * Loads album data for album detail once at start-up and reports the result through
 * initialAlbumDataFetchStatus. fetchInitPage marks the model as fetching, then on the IO
 * dispatcher asks CtaAlbumRequester for the tracks of albumAsin, passing
 * albumMetadataChangeListener. That listener records any new album ASIN or ID in changedAlbumAsin
 * and changedAlbumId. Whatever those two fields hold once the request returns or fails is posted
 * together with completed set to true.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.amazon.mp3.prime.CTAPrimeCache
import com.amazon.mp3.prime.cta.CtaAlbumRequester
import com.amazon.mp3.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumBrushViewModel(application: Application,
                          uri: String,
                          nextPageToken: String?,
                          isArtistUpsell: Boolean,
                          supportRefinements: Boolean,
                          activeFilterModelBrowseId: String?,
                          refinementLists: Map<String, List<String>>?,
                          val albumAsin: String?) : BrushViewModel(application, uri, nextPageToken, isArtistUpsell, supportRefinements, activeFilterModelBrowseId,refinementLists) {

    /**
     * Posted from the IO coroutine, so the value is sent with postValue, and observers get it on
     * the main thread.
     */
    val initialAlbumDataFetchStatus: MutableLiveData<AlbumDataFetchInfo> = MutableLiveData()
    /**
     * Stays null unless onAlbumAsinChanged has fired by the time the result is posted.
     */
    private var changedAlbumAsin: String? = null
    /**
     * Stays null unless onAlbumIdChanged has fired by the time the result is posted.
     */
    private var changedAlbumId: Long? = null

    /**
     * Data structure utilized for tracking data pertaining to fetching brush data on initialization (includes album data
     * fetching via Album Lookup).
     *
     * Neither the new album ASIN nor the new album ID may have values in some cases.
     */
    data class AlbumDataFetchInfo(val completed: Boolean, val albumAsin: String?, val albumId: Long?)

    companion object {
        private val TAG = AlbumBrushViewModel::class.java.simpleName
    }

    override val shouldPerformInitialFetch = false

    override fun fetchInitPage(pageSize: Int) {
        Log.debug(TAG, "fetching initial album data for Album Detail")

        setIsFetching(true)
        viewModelScope.launch(Dispatchers.IO) {
            // When albumAsin is null nothing is requested or posted, so observers of
            // initialAlbumDataFetchStatus get no value.
            albumAsin?.let {
                try {
                    // fetches album data from ALI
                    val albumRequester = CtaAlbumRequester(getApplication<Application>().applicationContext, false, albumMetadataChangeListener)
                    albumRequester.requestTracksForAsin(albumAsin)
                } catch (e: Exception) {
                    Log.error(TAG, "Error when requesting initial album data via Album Lookup")
                }

                // post new album info details data to caller
                initialAlbumDataFetchStatus.postValue(AlbumDataFetchInfo(true,changedAlbumAsin,changedAlbumId))
            }
        }
    }

    /**
     * The album requester calls this listener, which writes the changed ASIN and ID into the
     * private fields that fetchInitPage later posts.
     */
    private val albumMetadataChangeListener = object : CTAPrimeCache.AlbumMetadataChangeListener {
        override fun onAlbumAsinChanged(newAlbumAsin: String) {
            Log.debug(TAG, "album ASIN has changed, the new album ASIN is: $newAlbumAsin")
            changedAlbumAsin = newAlbumAsin
        }

        override fun onAlbumIdChanged(newAlbumId: Long) {
            Log.debug(TAG, "album ID change has occurred, the new album ID: $newAlbumId")
            changedAlbumId = newAlbumId
        }
    }
}
