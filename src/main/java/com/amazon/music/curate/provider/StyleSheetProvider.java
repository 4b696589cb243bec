/*
 * Exposes a StyleSheet as MutableLiveData that callers can observe or set.
 */
package com.amazon.music.curate.provider;

import androidx.lifecycle.MutableLiveData;

import com.amazon.music.views.library.styles.StyleSheet;

public interface StyleSheetProvider {
    MutableLiveData<StyleSheet> getStyleSheet();
}
