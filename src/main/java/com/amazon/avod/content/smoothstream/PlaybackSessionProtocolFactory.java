/*
 * Creates Smooth Streaming playback session protocols from a fixed set of collaborators captured
 * at construction. Each call to newPlaybackSessionProtocol builds a new SampleStreamFactory from
 * the parser, event bus and DRM scheme. It wraps that factory in a new
 * AdaptiveStreamingSessionProtocol together with the context, both configs, the quality defaults
 * and the reporter, then initializes the protocol for the given session and returns it. The sample
 * stream factory is made per call, so its buffer pools and sample stream state belong to one
 * protocol. The parser, configs, event bus and reporter are shared by every protocol this factory
 * creates.
 */
package com.amazon.avod.content.smoothstream;

import android.content.Context;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * PlaybackSessionProtocol factory for Smooth Streams.
 *
 */
public class PlaybackSessionProtocolFactory {
    private final Mp4FragmentParser mMp4FragmentParser;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LiveStreamingPlaybackConfig mLiveConfig;
    private final ContentManagementEventBus mContentTransport;
    private final DefaultQualityConfiguration mQualityConfiguration;
    private final DrmScheme mDrmScheme;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final Context mContext;

    /**
     * <p>Constructor for PlaybackSessionProtocolFactory.</p>
     *
     * @param aMp4FragmentParser a {@link com.amazon.avod.content.smoothstream.Mp4FragmentParser} object.
     * @param aConfig a {@link com.amazon.avod.content.config.SmoothStreamingPlaybackConfig} object.
     * @param aLiveConfig a {@link com.amazon.avod.content.config.LiveStreamingPlaybackConfig} object.
     * @param aQualityConfiguration a {@link com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration} object.
     * @param aContentTransport a {@link com.amazon.avod.content.event.ContentManagementEventBus} object.
     * @param aDrmScheme The DRM scheme to use for decrypting sample data
     * @param aPlaybackEventReporter The event reporter for broadcasting events related to
     * playback functionality (e.g. quality selection)
     */
    public PlaybackSessionProtocolFactory(@Nonnull final Mp4FragmentParser aMp4FragmentParser,
            @Nonnull final SmoothStreamingPlaybackConfig aConfig,
            @Nonnull final LiveStreamingPlaybackConfig aLiveConfig,
            @Nonnull final DefaultQualityConfiguration aQualityConfiguration,
            @Nonnull final ContentManagementEventBus aContentTransport,
            @Nonnull final DrmScheme aDrmScheme,
            @Nonnull final PlaybackEventReporter aPlaybackEventReporter,
            @Nonnull final Context context) {
        mMp4FragmentParser = aMp4FragmentParser;
        mConfig = aConfig;
        mLiveConfig = aLiveConfig;
        mContentTransport = aContentTransport;
        mQualityConfiguration = aQualityConfiguration;
        // Only the DRM scheme, reporter and context are null-checked here. The parser, both
        // configs, quality configuration and event bus are stored as given, so a null among them
        // surfaces only when a protocol is built or used.
        mDrmScheme = Preconditions.checkNotNull(aDrmScheme, "drmScheme");
        mPlaybackEventReporter = Preconditions.checkNotNull(aPlaybackEventReporter, "playbackEventReporter");
        mContext = Preconditions.checkNotNull(context, "appContext");
    }

    @Nonnull
    public PlaybackSessionProtocol newPlaybackSessionProtocol(@Nonnull final ContentSessionContext aContentSessionContext, @Nonnull final ContentAccessor aContentAccessor, @Nonnull final ReadyToWatch aReadyToWatch) {
        // A fresh factory per session gives each protocol its own buffer pools and
        // SampleStreamState instead of sharing them with earlier sessions.
        final SampleStreamFactory sampleStreamFactory = new SampleStreamFactory(
            mMp4FragmentParser,
            mContentTransport,
            mDrmScheme);

        final AdaptiveStreamingSessionProtocol adaptiveStreamingSessionProtocol = new AdaptiveStreamingSessionProtocol(
            mContext,
            mMp4FragmentParser,
            sampleStreamFactory,
            mConfig,
            mLiveConfig,
            mQualityConfiguration,
            mContentTransport,
            mPlaybackEventReporter);

        // Initialization binds the protocol to this session's context, content accessor and
        // readiness tracker before the caller receives it.
        adaptiveStreamingSessionProtocol.initialize(aContentSessionContext, aContentAccessor, aReadyToWatch);

        return adaptiveStreamingSessionProtocol;
    }
}
