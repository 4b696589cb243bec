/*
 * Describes the source a playback selection came from: its type, its id and an optional session
 * id.
 */
package com.amazon.music.metrics.mts.event.types;

public class SelectionSourceInfo {

    private String mSelectionSourceId;
    private String mSelectionSourceSessionId;
    private SelectionSourceType mSelectionSourceType;

    /**
     * The two-argument form leaves the session id null, so getSelectionSourceSessionId then
     * returns null.
     */
    public SelectionSourceInfo(SelectionSourceType aSelectionSourceType, String aSelectionSourceId) {
        this(aSelectionSourceType, aSelectionSourceId, null);
    }

    /**
     * Values are stored as given, with no null checks on any argument.
     */
    public SelectionSourceInfo(SelectionSourceType aSelectionSourceType, String aSelectionSourceId,
            String aSelectionSourceSessionId) {
        mSelectionSourceType = aSelectionSourceType;
        mSelectionSourceId = aSelectionSourceId;
        mSelectionSourceSessionId = aSelectionSourceSessionId;
    }

    public String getSelectionSourceId() {
        return mSelectionSourceId;
    }

    public String getSelectionSourceSessionId() {
        return mSelectionSourceSessionId;
    }

    public SelectionSourceType getSelectionSourceType() {
        return mSelectionSourceType;
    }

}
