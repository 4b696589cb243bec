/*
 * Binds play-queue rows: createView builds a PlayQueueItemView from the style sheet, and bind
 * routes each model by its runtime type to one of two row binders, the visual binder for track
 * rows and the header binder for text rows, then shows the matching child view. After either
 * branch, bind decides whether the whole row is enabled, and disables it only for explicit tracks
 * when the explicit-language filter capability is on. State-change payloads reach only the visual
 * row binder, and modelClassList names the two model types this group binder accepts.
 */
package com.amazon.mp3.catalog.fragment.binder

import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.catalog.fragment.view.PlayQueueItemView
import com.amazon.music.views.library.binders.BaseStateChangeBinder
import com.amazon.music.views.library.binders.GroupBinder
import com.amazon.music.views.library.binders.TextRowItemBinder
import com.amazon.music.views.library.binders.VisualRowItemBinder
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.StyleSheet

import kotlin.reflect.KClass

/**
 * BauhausBinder for PlayQueueItemView
 */
class PlayQueueItemBinder(
    private val styleSheet: StyleSheet,
    private val headerRowItemBinder: TextRowItemBinder,
    private val visualRowItemBinder: VisualRowItemBinder
) : BaseStateChangeBinder<PlayQueueItemView, BaseViewModel>, GroupBinder {

    override fun createView(context: Context): PlayQueueItemView {
        return PlayQueueItemView(context, styleSheet)
    }

    override fun bind(view: PlayQueueItemView, model: BaseViewModel) {
        if (model is VisualRowItemModel) {
            visualRowItemBinder.bind(view.visualRowItemView, model)
            // The overflow button is shown only when showOverflow is exactly true, so a null value
            // hides it.
            view.visualRowItemView.showOverflowButton(model.showOverflow == true)
            view.showVisualRowItemView()
        } else if (model is TextRowItemModel) {
            headerRowItemBinder.bind(view.headerRowItemView, model)
            view.showTextRowItemView()
        }

        // The view is enabled on every bind and disabled only for explicit tracks under the filter,
        // so a recycled view does not keep an earlier disabled state.
        view.isEnabled = true
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled) {
            // Only a TableRowItemModel whose metadata is a TrackMetadata can disable the row; any
            // other model or metadata leaves trackMetadata null and the row enabled.
            val trackMetadata =
                if (model is TableRowItemModel) model.metadata as? TrackMetadata else null
            if (trackMetadata?.isExplicit == true) {
                view.isEnabled = false
            }
        }
    }

    override fun handleStateChange(view: PlayQueueItemView, model: BaseViewModel, payload: Any) {
        if (model is VisualRowItemModel) {
            visualRowItemBinder.handleStateChange(view.visualRowItemView, model, payload)
        }
    }

    override fun getModelClass(): KClass<BaseViewModel> {
        return BaseViewModel::class
    }

    override val modelClassList: List<KClass<out BaseViewModel>> get() {
        return listOf(TextRowItemModel::class, VisualRowItemModel::class)
    }
}
