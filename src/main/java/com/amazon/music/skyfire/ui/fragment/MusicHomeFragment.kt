/*
 * Base for home fragments over a Template that create a translucent action bar and restyle it on
 * each resume. chromeProvider must be set before onViewCreated, which builds the bar through the
 * overridable onCreateActionBar. onStyleActionBar is a hook for subclasses.
 */
package com.amazon.music.skyfire.ui.fragment

import CoreInterface.v1_0.Template

import android.os.Bundle
import android.view.View

import com.amazon.music.skyfire.ui.providers.ChromeProvider
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

abstract class MusicHomeFragment<T : Template> : TemplateFragment<T>() {

    protected lateinit var actionBarView: TranslucentActionBarDecorator
    lateinit var chromeProvider: ChromeProvider

    /**
     * The !! throws if the fragment is not attached to an activity; the default hides the overflow
     * and profile buttons.
     */
    open fun onCreateActionBar() = chromeProvider.createTranslucentActionBarDecorator(
        activity!!,
        showOverflowButton = false,
        showProfileButton = false
    )

    override fun onResume() {
        super.onResume()
        // Reapplies styling on every return to the foreground.
        onStyleActionBar()
    }

    open fun onStyleActionBar() {
        // Default does nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarView = onCreateActionBar()
    }
}
