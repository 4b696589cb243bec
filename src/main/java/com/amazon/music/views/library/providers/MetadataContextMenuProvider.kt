package com.amazon.music.views.library.providers

import android.view.View
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Controls whether and how the overflow menu opens for a piece of content.
 */
interface MetadataContextMenuProvider {
    /**
     * Returns if the given [metadata] allows for it's UI overflow/menu to be displayed or is should be disabled in the UI
     */
    fun shouldDisplayContextMenu(metadata: ContentMetadata): Boolean

    /**
     * The interaction type is passed so the handler knows how the menu was opened.
     */
    fun openContextMenu(view: View, metadata: ContentMetadata, interaction: InteractionType): Unit

    /**
     * Returns if the RadioBrush is allowed to bind the "More menu" when in FREE tier.
     */
    fun shouldBindContextMenuOnFreeTier(): Boolean

    /**
     * Responsible for updating the state provider when the MetadataContextMenuProvider is used outside of
     * Library or BrushCollection/Pages
     */
    fun updateStateProvider(metadata: ContentMetadata): Unit
}
