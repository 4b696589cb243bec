/*
 * Lists ten spacer sizes; declaration order runs from NANO to EPIC, so ordinal comparisons follow
 * that order.
 */
package com.amazon.music.views.library.styles.keys

/**
 * This represents possible dimension for spacers
 */
enum class SpacerKey(val key: String) {
    NANO("Nano"),
    MICRO("Micro"),
    MINI("Mini"),
    SMALL("Small"),
    BASE("Base"),
    MEDIUM("Medium"),
    LARGE("Large"),
    HUGE("Huge"),
    GIANT("Giant"),
    EPIC("Epic")
}
