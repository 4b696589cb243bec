/*
 * Binds a refinement filter row item. The base binder sets the title, subtitle and selection, and
 * this binder then applies the model's viewId as the view's resource id when it is present. It
 * also installs a click handler that flips the view's selection, stores the result on the model
 * and passes the model's content to the optional click provider.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.RefinementFilterRowItemModel
import com.amazon.music.views.library.providers.SimpleClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.RefinementFilterRowItemView

import kotlin.reflect.KClass

class RefinementFilterRowItemBinder(private val styleSheet: StyleSheet,
                                    private val clickListenerProvider: SimpleClickListenerProvider?) :
        RefinementRowItemBinder<FilterItemModel, RefinementFilterRowItemView, RefinementFilterRowItemModel>() {
    override fun getModelClass(): KClass<RefinementFilterRowItemModel> = RefinementFilterRowItemModel::class
    override fun createView(context: Context): RefinementFilterRowItemView {
        return RefinementFilterRowItemView(context, styleSheet)
    }

    override fun bind(view: RefinementFilterRowItemView, model: RefinementFilterRowItemModel) {
        super.bind(view, model)
        model.viewId?.let {
            view.setResourceId(it.toInt())
        }
        view.setOnClickListener {
            // The view flips first, so the model records the new state before the provider is
            // notified.
            model.setActive(view.flipSelection())
            clickListenerProvider?.onClick(model.content)
        }
    }
}
