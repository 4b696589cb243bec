/*
 * Event carrying the id of content that rebuffered; the id is not checked, so it may be null or
 * empty.
 */
package com.amazon.music.playback.bitrateswitching.events;

public final class ReportRebufferEvent {
    private static final String TAG = "ReportRebufferEvent";
    private final String contentId;

    public ReportRebufferEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    @Override
    public String toString() {
        return TAG + ": [contentId = " + contentId + "]";
    }
}
