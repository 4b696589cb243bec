/*
 * Supplies wall-clock time in milliseconds from System.currentTimeMillis to voice metrics code
 * through the SystemTimeProvider interface.
 */
package com.amazon.mp3.voice.metrics;

import com.amazon.music.voice.metrics.SystemTimeProvider;

/**
 * Implementation of SystemTimeProvider which utilizes System.currentTimeMillis()
 */

public class ClockMillisecondsTimeProvider implements SystemTimeProvider {

    @Override
    public long getCurrentTimeMilliseconds() {
        return System.currentTimeMillis();
    }

}
