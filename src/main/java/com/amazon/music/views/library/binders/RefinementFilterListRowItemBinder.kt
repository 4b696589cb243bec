package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.RefinementFilterListRowItemModel
import com.amazon.music.views.library.providers.SimpleClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.RefinementFilterListRowItemView

/**
 * Binder for the [RefinementFilterListRowItemView].
 *
 * The binder will configure the [RefinementFilterListRowItemView] with the data of a
 * [RefinementFilterListRowItemModel].
 *
 * Additionally the binder can provide a listener that will be notified when the view is tapped.
 *
 * @property styleSheet the style sheet that will be applied to the managed view.
 * @property clickListenerProvider optional listener that can be notified when the view is tapped
 */
class RefinementFilterListRowItemBinder(
        private val styleSheet: StyleSheet,
        private val clickListenerProvider: SimpleClickListenerProvider? = null
) : RefinementRowItemBinder<FilterCollectionModel, RefinementFilterListRowItemView, RefinementFilterListRowItemModel>() {

    /**
     * Binds changed model to a managed [view].
     *
     * @param view the [RefinementFilterListRowItemView] managed by this binder.
     * @param model the data model that needs to be applied to the [view].
     */
    override fun bind(view: RefinementFilterListRowItemView, model: RefinementFilterListRowItemModel) {
        // The base binder applies the shared refinement row data before the click handler is set.
        super.bind(view, model)
        // The listener is replaced on every bind so a recycled view reports the current model, not
        // an earlier one.
        view.setOnClickListener {
            // With no provider the tap does nothing, but the view still gets a click listener.
            clickListenerProvider?.onClick(model.content)
        }
    }

    /**
     * Create a default [RefinementFilterListRowItemView] that will be filled with data in the
     * [bind] method.
     *
     * @param context [Context] that will be used to created the new view.
     * @return created view.
     */
    override fun createView(context: Context): RefinementFilterListRowItemView {
        // The style sheet is fixed per binder, so every view this binder creates shares it.
        return RefinementFilterListRowItemView(context, styleSheet)
    }

    /**
     * Target class of the model that this binder is created for.
     */
    override fun getModelClass() = RefinementFilterListRowItemModel::class
}
