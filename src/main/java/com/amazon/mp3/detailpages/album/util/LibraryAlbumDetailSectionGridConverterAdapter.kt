/*
 * Turns an album's library tracks into a flat list of row models, in the collection's iteration
 * order. Whenever the disc indexer yields a disc for a track, a disc header row is inserted ahead
 * of that track.
 */
package com.amazon.mp3.detailpages.album.util

import com.amazon.mp3.detailpages.util.DiscHeaderIndexer
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.views.TextRowItemView

object LibraryAlbumDetailSectionGridConverterAdapter {

    private fun shouldCreateDiscHeaderModel(discHeaderIndexer: DiscHeaderIndexer, musicTrack: MusicTrack): BaseViewModel? {
        val disc = discHeaderIndexer.getDiscForMusicTrack(musicTrack)
        return disc?.let { TextRowItemModel(null, it.title, null, null, TextRowItemView.TextStyle.DISC_HEADER) }
    }

    fun getChildrenModels(contentConverter: SingleBaseModelConverter<AbstractItem>, trackItems: Collection<MusicTrack>): List<BaseViewModel> {
        val listModels: MutableList<BaseViewModel> = mutableListOf()
        // The indexer is built once over the whole collection before any rows are produced.
        val discHeaderIndexer = DiscHeaderIndexer.initializeIndexerWithAbstractItems(trackItems)
        trackItems.forEach {
            val trackModel = contentConverter.convert(it)
            // The header goes in before the track row, and is added even when the converter
            // returns null for that track.
            shouldCreateDiscHeaderModel(discHeaderIndexer, it)?.let { discHeaderModel -> listModels.add(discHeaderModel) }
            trackModel?.let { tm -> listModels.add(tm) }
        }
        return listModels
    }

}
