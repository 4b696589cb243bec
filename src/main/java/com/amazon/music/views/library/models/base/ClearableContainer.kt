package com.amazon.music.views.library.models.base

/**
 * An interface that should be combined with [BaseViewContainerModel] to allow their models to be
 * cleared.
 */
interface ClearableContainer {
    /**
     * Empties the container's child models.
     */
    fun clearModels()
}
