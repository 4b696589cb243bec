/*
 * Builds the action bar and tooltip decorators that a fragment activity shows around its content,
 * leaving the concrete look to the host.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.amazon.music.views.library.views.presentation.ActionBarDecorator
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

interface ChromeProvider {
    /**
     * showProfileButton defaults to null, so callers may leave it out; the implementation decides
     * what null means.
     */
    fun createActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean? = null
    ): ActionBarDecorator

    fun createTranslucentActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean? = null
    ): TranslucentActionBarDecorator

    /**
     * Unlike the action bar factories, this one needs only a Context, not a FragmentActivity.
     */
    fun createTooltipExperienceDecorator(context: Context): TooltipExperienceDecorator
}
