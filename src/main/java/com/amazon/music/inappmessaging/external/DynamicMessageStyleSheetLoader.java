/*
 * Holds one process-wide StyleSheet through a lazily created singleton. Callers set it and later
 * read it back, and it stays null until setStyleSheet is called.
 */
package com.amazon.music.inappmessaging.external;

import com.amazon.music.views.library.styles.StyleSheet;

/**
 * Stores the StyleSheet for a dynamic message.
 */
public class DynamicMessageStyleSheetLoader {
    private StyleSheet mStyleSheet;
    private static DynamicMessageStyleSheetLoader sInstance;

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public static synchronized DynamicMessageStyleSheetLoader getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicMessageStyleSheetLoader();
        }
        return sInstance;
    }

    public StyleSheet getStyleSheet() {
        return mStyleSheet;
    }

    public void setStyleSheet(StyleSheet styleSheet) {
        mStyleSheet = styleSheet;
    }
}
