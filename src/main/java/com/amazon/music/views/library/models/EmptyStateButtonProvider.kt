/*
 * Declares the label text that an empty-state button exposes for display.
 */
package com.amazon.music.views.library.models

interface EmptyStateButtonProvider {
    val displayString: String
}
