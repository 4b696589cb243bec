/*
 * Names the gestures and input modes behind a UI interaction, mapped to the strings that
 * getMetricValue reports.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

public enum InteractionType {
    TAP("TAP"),
    SWIPE("SWIPE"),
    PINCH("PINCH"),
    LONG_PRESS("LONG_PRESS"),
    DRAG("DRAG"),
    DROP("DROP"),
    /**
     * Java identifiers cannot begin with a digit, so this constant and THREE_P_VOICE spell the
     * number out while reporting "3D_TOUCH" and "3P_VOICE".
     */
    THREE_D_TOUCH("3D_TOUCH"),
    DOUBLE_TAP("DOUBLE_TAP"),
    REMOTE("REMOTE"),
    VOICE("VOICE"),
    THREE_P_VOICE("3P_VOICE"),
    TOGGLE("TOGGLE");


    private final String mMetricValue;
    private InteractionType(String metricValue) {
        mMetricValue = metricValue;
    }
    public String getMetricValue() {
        return mMetricValue;
    }
}
