/*
 * Looks up store track items for a list of ASINs through TrackRequester.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context
import com.amazon.mp3.prime.TrackRequester
import com.amazon.music.storeservice.model.TrackItem

class PrimeTrackFromAsinLookup(
    private val context: Context
) : (List<String>) -> List<TrackItem> {
    override fun invoke(asinList: List<String>): List<TrackItem> {
        val tracks = TrackRequester(context).getTracksFromAsins(asinList, false)
        // A null result from the requester becomes an empty list, so callers never receive null.
        return tracks ?: listOf()
    }
}
