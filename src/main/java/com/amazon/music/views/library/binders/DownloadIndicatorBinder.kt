/*
 * Adapts a DownloadStateModel to a DownloadIndicatorView: createView builds the view with the
 * shared style sheet, and bind copies the model's download state and progress onto it, so one
 * created view can be rebound to other models.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.DownloadIndicatorView
import kotlin.reflect.KClass

/**
 * Binder for the DownloadStateModel
 */
class DownloadIndicatorBinder(private val styleSheet: StyleSheet) : UniversalBinder<DownloadIndicatorView, DownloadStateModel> {
    override fun getModelClass(): KClass<DownloadStateModel> =
        DownloadStateModel::class

    override fun createView(context: Context): DownloadIndicatorView {
        return DownloadIndicatorView(context, styleSheet)
    }

    override fun bind(view: DownloadIndicatorView, model: DownloadStateModel) {
        view.downloadState = model.downloadState
        view.progress = model.downloadProgress
    }
}
