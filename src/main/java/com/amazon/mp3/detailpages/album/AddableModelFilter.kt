/*
 * Predicate that keeps a content model unless it is a LibraryAddableModel with enableAdd set to
 * false.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.LibraryAddableModel

internal object AddableModelFilter : (BaseViewContentModel) -> Boolean {

    override fun invoke(it: BaseViewContentModel): Boolean {
        // A failed cast gives null, which the elvis turns into true, so models that cannot be
        // added always pass.
        return (it as? LibraryAddableModel)?.enableAdd ?: true
    }
}
