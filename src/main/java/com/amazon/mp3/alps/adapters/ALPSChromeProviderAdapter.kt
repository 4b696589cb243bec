/*
 * Adapts the skyfire chrome provider to the ALPS ChromeProvider interface by forwarding decorator
 * creation.
 */
package com.amazon.mp3.alps.adapters

import androidx.fragment.app.FragmentActivity

import com.amazon.music.alps.providers.ChromeProvider
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

class ALPSChromeProviderAdapter(private val chromeProvider: com.amazon.music.skyfire.ui.providers.ChromeProvider) : ChromeProvider {
    /**
     * Arguments, including a null profile-button flag, pass through unchanged, and the wrapped
     * provider's decorator is returned as is.
     */
    override fun createTranslucentActionBarDecorator(activity: FragmentActivity, showOverflowButton: Boolean, showProfileButton: Boolean?): TranslucentActionBarDecorator =
        chromeProvider.createTranslucentActionBarDecorator(activity, showOverflowButton, showProfileButton)
}
