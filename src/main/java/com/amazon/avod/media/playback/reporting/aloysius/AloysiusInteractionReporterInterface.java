package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.TimeSpan;

/**
 * Only the next and seek reports are exposed through this interface; the other report methods are
 * reached through the concrete reporter.
 */
public interface AloysiusInteractionReporterInterface {
    /*
     * A user pressed on the "next" button to skip to the next item
     */
    void reportNextEvent();

    /*
     * User pressed on the "seek" button
     */
    void reportSeekEvent(final TimeSpan oldPlayTime, final TimeSpan newPlayTime);
}
