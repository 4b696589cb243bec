/*
 * Action-icon click listener whose real callback also receives the download state.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.DownloadStateModel

abstract class DownloadIconOnClickListener: ActionIconOnClickListener {
    abstract fun onClick(context: Context, metadata: ContentMetadata?, downloadState : DownloadStateModel.DownloadState)

    /**
     * The two-argument callback does nothing, so subclasses only implement the three-argument one.
     */
    override fun onClick(context: Context, metadata: ContentMetadata?){}
}
