/*
 * Base binder for refinement row items that copies the title, subtitle and selection state from
 * the model onto the view; subclasses such as RefinementFilterRowItemBinder call super.bind before
 * adding their own id and click handling.
 */
package com.amazon.music.views.library.binders

import com.amazon.music.views.library.models.RefinementRowItemModel
import com.amazon.music.views.library.views.RefinementRowItemView

abstract class RefinementRowItemBinder<T, V : RefinementRowItemView, M : RefinementRowItemModel<T>> :
        UniversalBinder<V, M> {

    override fun bind(view: V, model: M) {
        view.setTitle(model.title)
        view.setSubTitle(model.subTitle)
        view.setIsSelected(model.isSelected)
    }

}
