package com.amazon.music.views.library.providers

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Interface to handle action over missing SD card Icon by providing the callback.
 */
interface SDCardMissingProvider {

    /**
     * Defines what should happen when the user clicks the SD_Card missing icon displayed.
     * @param metadata - Metadata of the item to run the action over.
     */
    fun onSDCardMissingIconClicked(metadata: ContentMetadata)
}
