/*
 * Offers three empty-state button kinds, and each one just returns the label it was given. These
 * are plain classes with no equals override, so instances compare by identity: two EXPLORE buttons
 * with the same label are not equal.
 */
package com.amazon.music.views.library.models

sealed class EmptyStateButtonType : EmptyStateButtonProvider {
    class EXPLORE(private val buttonString: String) : EmptyStateButtonType() {
        override val displayString: String
            get() = buttonString
    }

    class RESET(private val buttonString: String) : EmptyStateButtonType() {
        override val displayString: String
            get() = buttonString
    }

    class BUY(private val buttonString: String) : EmptyStateButtonType() {
        override val displayString: String
            get() = buttonString
    }
}
