/*
 * Type predicate that accepts only BaseViewContentModel instances; null and other types return
 * false.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.music.views.library.models.base.BaseViewContentModel

internal object BaseViewContentModelFilter: (Any?) -> Boolean {

    override fun invoke(it: Any?): Boolean {
        return it is BaseViewContentModel
    }

}
