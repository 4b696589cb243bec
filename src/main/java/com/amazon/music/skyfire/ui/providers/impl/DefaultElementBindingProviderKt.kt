/*
 * Declares an empty class that has no members and does nothing.
 */
package com.amazon.music.skyfire.ui.providers.impl

class DefaultElementBindingProviderKt {
}
