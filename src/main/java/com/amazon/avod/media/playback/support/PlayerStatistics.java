/*
 * Groups one RendererPerformanceData with front-buffer and back-buffer lists into a single
 * statistics value. The constructor rejects null for all three arguments. It stores the references
 * it is given, and the getters return them unchanged.
 */
package com.amazon.avod.media.playback.support;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Holds player statistics data.
 */
public class PlayerStatistics {
    /**
     * A shared default made of the empty performance data and two empty immutable lists, for use
     * when no statistics are available.
     */
    public static final PlayerStatistics EMPTY_PLAYER_STATS = new PlayerStatistics(
            RendererPerformanceData.EMPTY_PERF_DATA, ImmutableList.<Buffer>of(), ImmutableList.<Buffer>of());
    private final RendererPerformanceData mRendererPerformanceData;
    private final List<Buffer> mFrontBuffers;
    private final List<Buffer> mBackBuffer;

    public PlayerStatistics(final RendererPerformanceData rendererPerformanceData,
                            final List<Buffer> frontBuffers,
                            final List<Buffer> backBuffers) {
        mRendererPerformanceData = Preconditions.checkNotNull(rendererPerformanceData, "rendererPerformanceData");
        mFrontBuffers = Preconditions.checkNotNull(frontBuffers, "frontBuffers");
        mBackBuffer = Preconditions.checkNotNull(backBuffers, "backBuffers");
    }

    public List<Buffer> getBackBuffer() {
        return mBackBuffer;
    }

    public List<Buffer> getFrontBuffers() {
        return mFrontBuffers;
    }

    public RendererPerformanceData getRendererPerformanceData() {
        return mRendererPerformanceData;
    }
}
