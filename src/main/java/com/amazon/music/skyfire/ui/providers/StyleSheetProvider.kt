/*
 * Holds the current style sheet as MutableLiveData, so observers are told when a new sheet is set.
 */
package com.amazon.music.skyfire.ui.providers

import androidx.lifecycle.MutableLiveData

import com.amazon.music.views.library.styles.StyleSheet

interface StyleSheetProvider {
    val styleSheet: MutableLiveData<StyleSheet>
}
