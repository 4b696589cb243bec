package com.amazon.avod.metrics.pmet;

/**
 * The playback controls a voice command can trigger, as reported in the voice control metric.
 */
public enum PlaybackVoiceControls implements MetricParameter {
    PLAY,
    PAUSE,
    STOP,
    SEEK_FORWARD,
    SEEK_BACKWARD,
    NEXT,
    PREVIOUS;

    @Override
    public String toReportableString() {
        // Reports the constant's name, so renaming a constant changes the metric name.
        return name();
    }
}
