package com.amazon.music.alps.providers

import androidx.fragment.app.FragmentActivity
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

/**
 * The purpose of this provider is to help with adding chrome (toolbars, action bars, etc) to a fragment's views,
 * independently from the view itself.
 */
interface ChromeProvider {

    /**
     * Used to create a TranslucentActionBarDecorator for the given activity
     *
     * @param activity The activity that the decorator is being created for
     * @param showOverflowButton whether the overflow button is shown, default is false
     * @param showProfileButton Nullable boolean value that defaults to `null`, controlling whether the profile
     *        button is shown.
     * @return a new TranslucentActionBarDecorator
     */
    fun createTranslucentActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean = false,
        showProfileButton: Boolean? = null
    ): TranslucentActionBarDecorator
}
