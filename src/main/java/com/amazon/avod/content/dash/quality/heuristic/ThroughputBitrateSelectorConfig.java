package com.amazon.avod.content.dash.quality.heuristic;

/**
 * The settings of the throughput bitrate selector, which picks a bitrate once its confidence in the measured
 * throughput is high enough.
 */
public interface ThroughputBitrateSelectorConfig {
    /** @return how many levels of confidence the selector counts through. */
    int getConfidenceLevelCount();

    /** @return the confidence score the selector needs before it trusts the throughput. */
    int getMinConfidenceScore();
}
