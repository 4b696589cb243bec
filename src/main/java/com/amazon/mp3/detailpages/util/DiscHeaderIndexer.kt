package com.amazon.mp3.detailpages.util

import android.annotation.SuppressLint
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp4.R
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Track

/**
 * Maps disc number to the first track of that disc; built only through the companion factories.
 */
class DiscHeaderIndexer private constructor() {
    private val discs: HashMap<Int, Disc> = HashMap()

    /**
     * Adds [Disc] to the list of discs, indexed by disc number
     */
    private fun addDisc(discNumber: Int, disc: Disc) {
        // A later disc with the same number replaces the earlier entry.
        discs[discNumber] = disc
    }

    /**
     * Fetches a [Disc] from [discs]
     */
    fun getDisc(discNumber: Int): Disc? {
        return discs[discNumber]
    }

    /**
     * Fetches the disc of a track specified by disc number and track number from the [track] item
     */
    fun getDiscForMusicTrack(track: MusicTrack): Disc? {
        // A single-disc album gets no header, so no track is ever matched.
        if (!hasDiscs()) {
            return null
        }

        discs.values.forEach {
            // Matches only the first track of a disc, so every other track on that disc yields
            // null.
            if (track.trackNum.toInt() == it.startPosition && track.discNumber == it.discNumber) {
                return it
            }
        }

        return null
    }

    /**
     * Fetches the disc of a track specified by track number from the [track] entity
     */
    fun getDiscForTrackEntity(track: Track): Disc? {
        if (!hasDiscs()) {
            return null
        }

        track.trackNumber?.let {
            val trackNum = it.toInt()
            discs.values.forEach {
                // Compares the track number and the disc number, since track numbering may restart
                // per disc (track 1 on discs 1 and 2).
                if (trackNum == it.startPosition && track.discNumber?.toInt() == it.discNumber) {
                    return it
                }
            }
        }

        return null
    }

    /**
     * Checks whether there are discs.
     * Will return false if there is only one disc.
     */
    fun hasDiscs(): Boolean {
        // True only for two or more discs; one disc counts as no discs.
        return discs.size > 1
    }

    @SuppressLint("DefaultLocale")
    companion object {
        /**
         * Initializes an instance of [DiscHeaderIndexer] from a list of [AbstractItem]s
         */
        fun initializeIndexerWithAbstractItems(items: Collection<AbstractItem>): DiscHeaderIndexer {
            val indexer = DiscHeaderIndexer()
            val discHeaderFormat = AmazonApplication.getContext().getString(R.string.dmusic_library_disc_num_header)
            var lastDiscNumber = -1
            // A disc is recorded when the disc number differs from the previous track's, so items
            // are expected grouped by disc. Input 1,1,2,2 gives discs 1 and 2 starting at the
            // first track of each run.
            items.forEach { item ->
                if (item is MusicTrack) {
                    val discNumber = item.discNumber
                    if (discNumber != lastDiscNumber) {
                        val startPosition = item.trackNum.toInt()
                        // The header string is formatted with the disc number, then upper-cased in
                        // the default locale.
                        val title = String.format(discHeaderFormat, discNumber).toUpperCase()
                        indexer.addDisc(discNumber, Disc(startPosition, discNumber, title))
                        lastDiscNumber = discNumber
                    }
                }
            }

            return indexer
        }

        /**
         * Initializes an instance of [DiscHeaderIndexer] from a list of [Entity]s
         */
        fun initializeIndexerWithEntities(entities: List<Entity>): DiscHeaderIndexer {
            val indexer = DiscHeaderIndexer()
            val discHeaderFormat = AmazonApplication.getContext().getString(R.string.dmusic_library_disc_num_header)
            var lastDiscNumber = -1
            entities.forEach { entity ->
                if (entity is Track) {
                    // Unlike the track lookup, these values are read without a null check.
                    val discNumber = entity.discNumber.toInt()
                    if (discNumber != lastDiscNumber) {
                        val startPosition = entity.trackNumber.toInt()
                        val title = String.format(discHeaderFormat, discNumber).toUpperCase()
                        indexer.addDisc(discNumber, Disc(startPosition, discNumber, title))
                        lastDiscNumber = discNumber
                    }
                }
            }

            return indexer
        }
    }

    data class Disc(
        val startPosition: Int,
        val discNumber: Int,
        val title: String
    )
}
