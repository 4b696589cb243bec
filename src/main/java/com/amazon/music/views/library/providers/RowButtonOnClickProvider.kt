package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.views.AddButtonPresenter

/**
 * Interface to define actions over the row's button of a model
 */
interface RowButtonOnClickProvider {
    /**
     * Defines what should happen when the user clicks the button of the row reflected in the
     * [BaseContentView].
     */
    fun onClickAction(model: BaseViewModel, addButtonPresenter: AddButtonPresenter)

    /**
     * Defines if the button should be visible or not
     * @return true if the button should be visible. False if not visible
     */
    fun shouldDisplayRowButton(model: BaseViewModel): Boolean

    /**
     * Returns if the [RowButtonOnClickProvider] relates to a user going to the "Likes" playlist.
     * In that case, the 'trackListCallback' needs to be called immediately to reflect the view of the action
     * which is triggered behind other the 'onClicklisteners' defined in the implementors.
     */
    fun isLikesProvider(): Boolean

}
