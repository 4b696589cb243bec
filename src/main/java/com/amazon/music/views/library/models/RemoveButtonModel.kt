/*
 * Remove-button model that holds its clearable container weakly, so the button alone does not keep
 * it reachable.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.ClearableContainer
import java.lang.ref.WeakReference

class RemoveButtonModel : BaseViewModel(viewId = null) {
    var clearableContainer: WeakReference<ClearableContainer>? = null
}
