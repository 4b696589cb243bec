package com.amazon.music.views.library.binders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.StyleSheet

import kotlin.reflect.KClass

/**
 * This is the base container binder for all type of container models that contain other views in them.
 */
abstract class BaseViewContainerBinder<Model : BaseViewContainerModel<BaseViewModel>, ViewContainer : ViewGroup>(
    protected val styleSheet: StyleSheet,
    protected open val contentViewedListener: ContentViewedListener
) : BaseStateChangeBinder<ViewContainer, Model>, UniversalBinder<ViewContainer, Model> {

    /**
     * Child binders in the order given. binderMap holds the same binders keyed by model class.
     */
    protected var binders: List<UniversalBinder<out View, out BaseViewModel>>? = null
    private val binderMap = HashMap<KClass<out BaseViewModel>, UniversalBinder<out View, out BaseViewModel>>()


    /**
     * Stores the child binders and registers each one under its model class
     */
    protected fun buildBinders(binders: List<UniversalBinder<out View, out BaseViewModel>>?) {
        // A null list keeps the existing binders. Entries are added to the map and never removed,
        // so binders from earlier calls stay registered.
        binders?.let {
            this.binders = binders
            for (binder in binders) {
                // When two binders share a model class, the later one replaces the earlier one in
                // the map.
                binderMap[binder.getModelClass()] = binder
            }
        }
    }

    protected fun buildBinders(vararg binders: UniversalBinder<out View, out BaseViewModel>) {
        buildBinders(binders.toList())
    }

    override fun handleStateChange(view: ViewContainer, model: Model, payload: Any) {
        // Only payload 5 triggers a full rebind. Other payloads are ignored.
        if (payload == 5) {
            bind(view, model)
        }
    }

    // This is to hide the view so that it doesn't insert additional margins/padding
    protected fun hideView(view: ViewContainer) {
        // Zero size and zero margins keep the hidden view from taking space, even in a parent that
        // does not skip GONE children.
        val params = LinearLayout.LayoutParams(0, 0)
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
        view.visibility = View.GONE
    }
}
