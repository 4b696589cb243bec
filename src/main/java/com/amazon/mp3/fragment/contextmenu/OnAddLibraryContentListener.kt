package com.amazon.mp3.fragment.contextmenu

import android.net.Uri

/**
 * Add Library Content Listener
 */
interface OnAddLibraryContentListener {

    /**
     * Called once adding content to the library has completed.
     * @param uri the uri of the added content
     */
    fun onAddContentComplete(uri: Uri)
}
