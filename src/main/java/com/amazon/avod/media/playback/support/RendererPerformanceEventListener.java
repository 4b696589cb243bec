package com.amazon.avod.media.playback.support;

/**
 * Told when the renderer reports that it performs poorly (drops frames).
 */
public interface RendererPerformanceEventListener {
    /** Called with the renderer's performance figures when they show low performance. */
    void onLowPerformanceReported(RendererPerformanceData performanceData);
}
