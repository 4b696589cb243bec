/*
 * Predicate that returns true only for VisualRowItemModel instances, so any other BaseViewModel
 * subtype is filtered out.
 */
package com.amazon.mp3.detailpages.playlist

import androidx.annotation.VisibleForTesting

import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

@VisibleForTesting
internal object VisualRowModelFilter: (BaseViewModel) -> Boolean {
    override fun invoke(model: BaseViewModel): Boolean {
        return (model as? VisualRowItemModel) != null
     }
}
