/*
 * Declares an action bar contract. It exposes its button views and a nullable search bar, plus
 * setters that toggle parts of the bar and adjust its title and margins. The interface imposes no
 * call order.
 */
package com.amazon.music.views.library.views.presentation

import android.view.View

import com.amazon.ui.foundations.views.BaseButton

/**
 * ActionBar interface for defining publicly exposed actions to be performed.
 */
interface ActionBarDecorator {
    val actionButton: BaseButton
    val backButton: BaseButton
    val searchBar: View?
    fun addTopMargin()
    fun setActionBarVisible(visible: Boolean)
    fun setBackButtonVisible(visible: Boolean)
    fun setTitle(title: String?)
    fun setFeedButtonVisible(visible: Boolean)
    fun setSearchBarMargins(
        start: Int?,
        top: Int?,
        end: Int?,
        bottom: Int?
    )

    fun setLogoVisible(isVisible: Boolean)
}
