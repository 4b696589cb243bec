package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Handles a tap on a tile's action icon, given the view context and the tile's content metadata.
 */
interface ActionIconOnClickListener {

    /**
     * Called when the user clicks on the action icon
     *
     * @param context context
     * @param metadata content metadata
     */
    fun onClick(context: Context, metadata: ContentMetadata?)
}
