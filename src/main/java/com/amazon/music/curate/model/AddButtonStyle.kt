/*
 * Two add-button variants; reordering them changes their ordinal values.
 */
package com.amazon.music.curate.model

enum class AddButtonStyle {
    ADD,
    ADD_INLINE,
}
