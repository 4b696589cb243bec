package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * An event that an asset has resumed from a pause.
 * 
 */
public class ResumeEvent extends PlaybackEvent {
    /**
     * Carries only the timestamp of the resume.
     */
    public ResumeEvent(final TimeSpan timestamp) {
        super(timestamp);
    }
}
