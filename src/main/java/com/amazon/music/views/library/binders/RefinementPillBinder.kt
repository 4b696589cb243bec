/*
 * Binds refinement pill views and updates them on state changes. bind sets the list type from the
 * parent list, renders content and focus, routes clicks to the provider with both model and view,
 * and applies the view id. handleStateChange acts only on payload 11: it refreshes the view from
 * the model. For navigation lists, when this pill's item is selected, it also clears selection on
 * every other pill in the parent list so only this one stays selected.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.enums.RefinementListType
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.RefinementPillView

class RefinementPillBinder(private val styleSheet: StyleSheet,
                           private val clickListenerProvider: RefinementClickListenerProvider) :
    BaseStateChangeBinder<RefinementPillView, RefinementPillModel>,
    UniversalBinder<RefinementPillView, RefinementPillModel> {

    override fun getModelClass() = RefinementPillModel::class

    override fun handleStateChange(
        view: RefinementPillView,
        model: RefinementPillModel,
        payload: Any
    ) {
        // Any other payload leaves the view untouched.
        if (payload == 11) {
            model.content?.run {
                view.updateViewFilterModel(this, model.isFocused)
            }

            if (view.refinementListType == RefinementListType.NAVIGATION) {
                model.content?.let {
                    it.itemModel?.let {
                        if (it.selected) {
                            // The comparison uses equals, so a sibling equal to this model is
                            // skipped as well as the model itself.
                            model.parentRefinementListModel?.refinementList?.forEach { filterModel ->
                                if (filterModel != model) {
                                    // Clears the sibling's selected flag and then hands its
                                    // content to updateFilterModel so the sibling picks up the
                                    // change.
                                    filterModel.content?.itemModel?.selected = false

                                    filterModel.content?.let { filterModelContent ->
                                        filterModel.updateFilterModel(filterModelContent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bind(view: RefinementPillView, model: RefinementPillModel) {
        // Pills with no parent list, or whose parent has no list type, are treated as FILTER.
        val refinementType = model.parentRefinementListModel?.refinementListType ?: RefinementListType.FILTER
        view.refinementListType = refinementType

        view.setView(model.content, model.isFocused) {
            clickListenerProvider.onClick(model, view)
        }

        model.viewId?.let {
            view.id = it.toInt()
        }
    }

    override fun createView(context: Context): RefinementPillView {
        return RefinementPillView(context, styleSheet)
    }
}
