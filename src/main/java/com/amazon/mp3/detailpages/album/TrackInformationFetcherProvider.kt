/*
 * Builds a new DefaultTrackInformationFetcher on each call, backed by a fresh
 * TrackListContainerBaseViewModelFetcher, so no fetcher instance is shared.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher
import com.amazon.mp3.detailpages.actions.TrackListContainerBaseViewModelFetcher

internal object TrackInformationFetcherProvider : () -> DefaultTrackInformationFetcher {

    override fun invoke(): DefaultTrackInformationFetcher {
        return DefaultTrackInformationFetcher(TrackListContainerBaseViewModelFetcher())
    }
}
