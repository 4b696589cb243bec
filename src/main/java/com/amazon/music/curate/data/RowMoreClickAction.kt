package com.amazon.music.curate.data

import android.view.View

/**
 * Abstracts the "More" button click on each row.
 */
internal class RowMoreClickAction(
    private val factory: PlaylistDetailDataSourceFactory
) : Function1<View, Unit> {

    /**
     * Forwards the tapped row's view to the factory callback unchanged.
     */
    override fun invoke(view: View) {
        factory.onMoreClickAction(view)
    }

}
