/*
 * Intent extra keys under which a tag, a fragment and a nested extras bundle are passed.
 */
package com.amazon.music.skyfire.ui

internal object IntentKeys {
    const val EXTRA_TAG: String = "com.amazon.music.skyfire.ui.Tag"
    const val EXTRA_FRAGMENT: String = "com.amazon.music.skyfire.ui.Fragment"
    const val EXTRA_EXTRAS: String = "com.amazon.music.skyfire.ui.Extras"
}
