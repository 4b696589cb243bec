package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.EmptyStateButtonType

/**
 * Defines which actions and customizations should be done to the Empty State component
 */
interface EmptyStateActionProvider {
    /**
     * Allows for custom actions to be bound to the [EmptyStateButtonType] defined inside the Empty State
     * component
     */
    fun onEmptyStateButtonClicked(buttonType: EmptyStateButtonType): Unit
}
