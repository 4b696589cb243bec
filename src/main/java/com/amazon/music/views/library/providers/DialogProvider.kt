package com.amazon.music.views.library.providers

/**
 * Class used to handle the requested [DialogType]
 */
interface DialogProvider {
    /**
     * Implementors decide how each dialog type is presented.
     */
    fun show(dialogType: DialogType)
}
