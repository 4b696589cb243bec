package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the diagnostics graphs: the buffer duration the buffer graph's scale tops out at.
 */
public final class DebugGraphViewConfig extends MediaConfigBase {
    public static final DebugGraphViewConfig INSTANCE = new DebugGraphViewConfig();

    /**
     * Read in seconds under this key; 120 seconds when the key is unset.
     */
    private final TimeConfigurationValue mMaxBufferDuration = newTimeConfigurationValue(
            "playback_debugGraphMaxBufferDurationSeconds", TimeSpan.fromSeconds(120), TimeUnit.SECONDS);

    private DebugGraphViewConfig() {
    }

    /** @return the buffer duration at the top of the buffer graph. */
    public TimeSpan getMaxBufferDuration() {
        // Read on every call rather than cached here.
        return mMaxBufferDuration.getValue();
    }
}
