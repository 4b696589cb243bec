package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Interface that defines business logic related to track downloads.
 */
interface TrackDownloadButtonProvider {
    /**
     * Defines what to be done when we detect a [model] that needs to show the Download & SdCard IconStates
     * @param model - model to be downloaded.
     */
    fun onDownload(model: BaseViewModel): Unit

    /**
     * Separate from isFeatureEnabled, so an enabled feature can still hide the icon for a given
     * model.
     */
    fun shouldShowDownloadIcon(model: BaseViewModel): Boolean
    /**
     * Returns if the [TrackDownloadButtonProvider] feature is enabled or not. Validation is based on abTesting or server flag and defined by implementors.
     */
    fun isFeatureEnabled(model: BaseViewModel): Boolean
}
