/*
 * Bundles eight config parts and a settings id into one holder with final fields. The constructor
 * checks each argument and stores the reference it was given, and the getters return those same
 * references. Only the playback config may be null. Every other argument is required, so a missing
 * part fails at construction rather than when its getter is first used.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.CVBRSupportConfig;
import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.content.dash.quality.heuristic.GraphConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.ThroughputBitrateSelectorConfig;
import com.amazon.avod.content.dash.quality.heuristic.shortbuffer.NativeShortBufferHeuristicsConfig;
import com.amazon.avod.content.urlvending.QoeConfigInterface;
import com.amazon.avod.dash.config.bola.BolaConfigInterface;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All the settings of one heuristics engine, handed to the native heuristics as one object: each part of the engine's
 * settings, and the id of the settings set they come from (reported with the playback).
 */
public class HeuristicsConfig {
    /**
     * The fields hold the instances passed in, so any state inside a part is shared with every
     * other holder of that instance.
     */
    private final GraphConfig mGraphConfig;
    private final DownloadConfig mDownloadConfig;
    private final CVBRSupportConfig mCVBRSupportConfig;
    private final ThroughputBitrateSelectorConfig mThroughputBitrateSelectorConfig;
    private final HeuristicsPlaybackConfig mHeuristicsPlaybackConfig;
    private final NativeShortBufferHeuristicsConfig mShortBufferHeuristicsConfig;
    private final QoeConfigInterface mQoeConfig;
    private final BolaConfigInterface mBolaConfig;
    private final String mHeuristicsSettingsId;

    /**
     * @param heuristicsPlaybackConfig the playback settings; null for an engine that does not play (background
     *                                 downloads).
     */
    public HeuristicsConfig(@Nonnull final GraphConfig graphConfig, @Nonnull final DownloadConfig downloadConfig,
            @Nonnull final CVBRSupportConfig cvbrSupportConfig,
            @Nonnull final ThroughputBitrateSelectorConfig throughputBitrateSelectorConfig,
            @Nullable final HeuristicsPlaybackConfig heuristicsPlaybackConfig,
            @Nonnull final NativeShortBufferHeuristicsConfig shortBufferHeuristicsConfig,
            @Nonnull final QoeConfigInterface qoeConfig, @Nonnull final BolaConfigInterface bolaConfig,
            @Nonnull final String heuristicsSettingsId) {
        // Guava's checkNotNull throws NullPointerException with the parameter name as its message,
        // so the first null argument in this order names itself. Otherwise checkNotNull returns
        // the argument, and that value is what gets stored.
        mGraphConfig = Preconditions.checkNotNull(graphConfig, "graphConfig");
        mDownloadConfig = Preconditions.checkNotNull(downloadConfig, "downloadConfig");
        mCVBRSupportConfig = Preconditions.checkNotNull(cvbrSupportConfig, "cvbrSupportConfig");
        mThroughputBitrateSelectorConfig =
                Preconditions.checkNotNull(throughputBitrateSelectorConfig, "throughputBitrateSelectorConfig");
        // Stored without a check, because null is a valid state for an engine that does not play.
        mHeuristicsPlaybackConfig = heuristicsPlaybackConfig;
        mShortBufferHeuristicsConfig = Preconditions.checkNotNull(shortBufferHeuristicsConfig, "shortBufferHeuristicsConfig");
        mQoeConfig = Preconditions.checkNotNull(qoeConfig, "qoeConfig");
        mBolaConfig = Preconditions.checkNotNull(bolaConfig, "bolaConfig");
        mHeuristicsSettingsId = Preconditions.checkNotNull(heuristicsSettingsId, "heuristicsSettingsId");
    }

    @Nonnull
    public GraphConfig getGraphConfig() {
        return mGraphConfig;
    }

    @Nonnull
    public DownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    @Nonnull
    public CVBRSupportConfig getCVBRSupportConfig() {
        return mCVBRSupportConfig;
    }

    @Nonnull
    public ThroughputBitrateSelectorConfig getThroughputBitrateSelectorConfig() {
        return mThroughputBitrateSelectorConfig;
    }

    @Nullable
    public HeuristicsPlaybackConfig getHeuristicsPlaybackConfig() {
        return mHeuristicsPlaybackConfig;
    }

    @Nonnull
    public NativeShortBufferHeuristicsConfig getShortBufferHeuristicsConfig() {
        return mShortBufferHeuristicsConfig;
    }

    @Nonnull
    public QoeConfigInterface getQoeConfig() {
        return mQoeConfig;
    }

    @Nonnull
    public BolaConfigInterface getBolaConfig() {
        return mBolaConfig;
    }

    /**
     * Never null, because the constructor rejects null. The id is not validated in any other way.
     */
    @Nonnull
    public String getHeuristicsSettingsId() {
        return mHeuristicsSettingsId;
    }
}
