/*
 * Base for refinement rows; each subclass derives a non-null title, an optional subtitle and a
 * selection flag from its own content.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

abstract class RefinementRowItemModel<T>(
    viewReferenceId: String?
) : BaseViewModel(viewReferenceId) {
    abstract val subTitle: String?
    abstract val title: String
    abstract val isSelected: Boolean
}
