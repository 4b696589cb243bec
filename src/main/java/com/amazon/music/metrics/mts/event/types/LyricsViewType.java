/*
 * States of the lyrics view, landscape or portrait in preview, maximized or closed form, and full
 * screen, each written to metrics as a lowercase snake-case string.
 */
package com.amazon.music.metrics.mts.event.types;

public enum LyricsViewType {
    LANDSCAPE("landscape"),
    PORTRAIT_PREVIEW("portrait_preview"),
    PORTRAIT_MAXIMIZED("portrait_maximized"),
    PORTRAIT_CLOSED("portrait_closed"),
    LANDSCAPE_PREVIEW("landscape_preview"),
    LANDSCAPE_CLOSED("landscape_closed"),
    FULL_SCREEN("full_screen");

    private final String mMetricValue;

    LyricsViewType(String aMetricValue) {
        mMetricValue = aMetricValue;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
