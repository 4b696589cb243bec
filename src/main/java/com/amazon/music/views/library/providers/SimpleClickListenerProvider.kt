package com.amazon.music.views.library.providers

/**
 * Interface for when a basic onClick and object needs to be processed in the onClick listener.
 */
interface SimpleClickListenerProvider {
    /**
     * Content is untyped and may be null; handlers must check its type.
     */
    fun onClick(content: Any?): Unit
}
