/*
 * Maps a DownloadStateModel onto a DownloadHeaderActionView by copying its download state and its
 * progress, converted to Float, on each bind. The view is created with this binder's style sheet.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.DownloadHeaderActionView
import kotlin.reflect.KClass

class DownloadHeaderActionBinder(private val styleSheet: StyleSheet) :
    UniversalBinder<DownloadHeaderActionView, DownloadStateModel> {
    override fun getModelClass(): KClass<DownloadStateModel> {
        return DownloadStateModel::class
    }

    override fun createView(context: Context): DownloadHeaderActionView {
        return DownloadHeaderActionView(context, styleSheet)
    }

    override fun bind(
        view: DownloadHeaderActionView,
        model: DownloadStateModel
    ) {
        view.downloadState = model.downloadState
        view.progress = model.downloadProgress.toFloat()
    }
}
