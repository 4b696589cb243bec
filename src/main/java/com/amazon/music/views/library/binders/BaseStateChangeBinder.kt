package com.amazon.music.views.library.binders

import android.view.View

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * [UniversalBinder] interface that allows state change mechanism
 */
interface BaseStateChangeBinder<V : View, M : BaseViewModel> : UniversalBinder<V, M> {
    /**
     * Handles a state change payload for the given view and model
     */
    fun handleStateChange(view: V, model: M, payload: Any)
}
