package com.amazon.avod.media.service.prsv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Responsible for creating the global parameters.
 * The global params are:
 *   - Playback Envelope.
 *   - Device capability family.
 */
public class GlobalParamsCreator implements ResourceParamsCreator {
    private final PlaybackEnvelope mPlaybackEnvelope;
    private final String mDeviceCapabilityFamily;

    /**
     * Initialize an instance with the default device capability family.
     *
     * @param playbackEnvelope {@link PlaybackEnvelope} containing the playback session data.
     */
    public GlobalParamsCreator(@Nonnull final PlaybackEnvelope playbackEnvelope) {
        // Production callers always get "AndroidPlayer". Other families can only be set through
        // the constructor visible for testing.
        this(playbackEnvelope, "AndroidPlayer");
    }

    /**
     * Enables setting deviceCapabilityFamily.
     *
     * @param playbackEnvelope {@link PlaybackEnvelope} containing the playback session data.
     * @param deviceCapabilityFamily Device capability family for the global params.
     */
    @VisibleForTesting
    GlobalParamsCreator(@Nonnull final PlaybackEnvelope playbackEnvelope, @Nonnull final String deviceCapabilityFamily) {
        mPlaybackEnvelope = checkNotNull(playbackEnvelope, "playbackEnvelope");
        mDeviceCapabilityFamily = checkNotNull(deviceCapabilityFamily, "deviceCapabilityFamily");
    }

    @Override
    @Nonnull
    public ResourceParams create() throws ContentException {
        final String encodedPlaybackEnvelope = mPlaybackEnvelope.getEnvelope();

        if (encodedPlaybackEnvelope == null) {
            throw new ContentException(ContentException.ContentError.MISSING_PLAYBACK_ENVELOPE);
        }

        return new GlobalParams(encodedPlaybackEnvelope, mDeviceCapabilityFamily);
    }

    /**
     * Provides the value for global parameters.
     */
    static class GlobalParams implements ResourceParams {
        private final String mPlaybackEnvelope;
        private final String mDeviceCapabilityFamily;

        GlobalParams(@Nonnull final String playbackEnvelope, @Nonnull final String deviceCapabilityFamily) {
            mPlaybackEnvelope = checkNotNull(playbackEnvelope, "playbackEnvelope");
            mDeviceCapabilityFamily = checkNotNull(deviceCapabilityFamily, "deviceCapabilityFamily");
        }

        @Nonnull
        @JsonProperty("deviceCapabilityFamily")
        public String getDeviceCapabilityFamily() {
            return mDeviceCapabilityFamily;
        }

        @Nonnull
        @JsonProperty("playbackEnvelope")
        public String getPlaybackEnvelope() {
            return mPlaybackEnvelope;
        }
    }
}
