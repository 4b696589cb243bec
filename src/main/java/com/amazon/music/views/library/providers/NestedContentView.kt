/*
 * Exposes an inner view, so that enability styling is applied to it rather than to the wrapper.
 */
package com.amazon.music.views.library.providers

import android.view.View

interface NestedContentView {
    fun getContentView(): View
}
