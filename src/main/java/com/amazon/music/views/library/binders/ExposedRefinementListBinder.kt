/*
 * Binds an ExposedRefinementListModel to an ExposedRefinementListView whose items come from an
 * adapter built by BaseViewModelAdapterProvider, each item drawn by a RefinementPillBinder. A full
 * bind sets style, items, focus, scroll offset and visibility, and reports the list as viewed when
 * the model has a reference id. handleStateChange does a lighter visibility and scroll re-sync for
 * one payload value. The model itself is registered as the view's scroll listener, and its
 * scrollOffset is applied back to the view.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View.VISIBLE
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.ScrollStateListener
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ExposedRefinementListView
import kotlin.reflect.KClass

/**
 * Binder for ExposedRefinementListModel which uses the RefinementPillBinder
 */
class ExposedRefinementListBinder(
        private val styleSheet: StyleSheet,
        private val refinementClickListenerProvider: RefinementClickListenerProvider,
        private val adapterProvider: BaseViewModelAdapterProvider,
        private val contentViewedListener: ContentViewedListener? = null
) : BaseStateChangeBinder<ExposedRefinementListView, ExposedRefinementListModel> {
    override fun getModelClass(): KClass<ExposedRefinementListModel> =
        ExposedRefinementListModel::class

    override fun createView(context: Context): ExposedRefinementListView {
        return ExposedRefinementListView(context).apply { init(styleSheet) }
    }

    override fun handleStateChange(view: ExposedRefinementListView, model: ExposedRefinementListModel, payload: Any) {
        // Only a payload equal to 13 is handled; any other payload leaves the view unchanged, and
        // this path never replaces the adapter.
        if (payload == 13) {
            // while visible, restore the scroll offset and listen for scroll changes
            if (model.getVisibility() == VISIBLE) {
                view.setScrollState(model.scrollOffset)
                // The cast throws ClassCastException if the model does not implement
                // ScrollStateListener.
                view.setScrollStateListener(model as ScrollStateListener)
            } else {
                // Detaching the listener while hidden stops scroll events of the hidden view from
                // reaching the model.
                view.setScrollStateListener(null)
            }
            // refresh the list items while visible
            if (model.getVisibility() == VISIBLE && view.adapter != null) {
                view.adapter?.notifyDataSetChanged()
            }
            // Visibility is applied last, after scroll state and item refresh.
            view.visibility = model.getVisibility()
        }
    }

    override fun bind(view: ExposedRefinementListView, model: ExposedRefinementListModel) {
        view.updateStyle(styleSheet, model.refinementListType)
        // An existing adapter is reused with its items replaced; a null refinement list becomes an
        // empty list, which clears the pills.
        if (view.adapter != null) {
            val refinementItems = model.refinementList ?: listOf()
            adapterProvider.updateItems(view.adapter!!, refinementItems)
        } else {
            // With no adapter yet, one is created only when the model has items, so a null list
            // leaves the view without an adapter until a later bind brings items.
            val refinementItems = model.refinementList
            if (refinementItems != null) {
                val binder = RefinementPillBinder(styleSheet, refinementClickListenerProvider)
                view.adapter = adapterProvider.getAdapter(refinementItems, binder)
            }
        }
        val focused = model.focusedModel
        // A null focusedModel clears any focus left by a model bound earlier to this view.
        if (focused != null) {
            view.setFocusedState(focused)
        } else {
            view.clearFocusedState()
        }
        // Unlike handleStateChange, a full bind restores scroll and attaches the listener whatever
        // the visibility.
        view.setScrollState(model.scrollOffset)
        view.setScrollStateListener(model as ScrollStateListener)
        view.visibility = model.getVisibility()
        // The reported count comes from getFilterModels(), not from refinementList.
        val refId = model.viewReferenceId
        if (refId != null) {
            reportContentView(refId, model.getFilterModels().size)
        }
    }

    /**
     * Reports the whole list as viewed, from index 0 to numItemsAccessible - 1. For example, 5
     * filters give lastViewableIndex 4, and 0 gives -1. Without a listener nothing is sent.
     */
    private fun reportContentView(subjectTraceId: String, numItemsAccessible: Int) {
        contentViewedListener?.let { listener ->
            val miscInfo: MutableMap<String, String> = HashMap()
            miscInfo["blockRef"] = subjectTraceId
            miscInfo["firstViewableIndex"] = 0.toString()
            miscInfo["lastViewableIndex"] = (numItemsAccessible - 1).toString()
            miscInfo["numItemsAccessible"] = numItemsAccessible.toString()
            listener.onItemRendered(subjectTraceId, miscInfo)
        }
    }
}
