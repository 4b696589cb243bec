package com.amazon.music.views.library.views

import android.view.View

import com.amazon.ui.foundations.views.BaseButton

/**
 * Implemented by rows that host an add button, whose liked state is shown through its icons.
 */
interface AddButtonPresenter {

    /**
     * Gets the Add row ButtonView to allow the collection to add the button to the layout.
     */
    val rowButtonView: BaseButton

    /**
     * Gets the Add row ButtonView container to allow the collection to add the button to the layout.
     */
    val rowButtonContainerView: View

    /**
     * Gets the Add row Button Click Image View to allow the collection to add the button to the layout.
     */
    val rowButtonClickedImageView: BaseButton?

    /**
     * Applies styles (liked status) to the add icons.
     */
    fun restyleLikeIcons(isLiked: Boolean)
}
