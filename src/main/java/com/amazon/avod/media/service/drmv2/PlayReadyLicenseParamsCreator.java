/*
 * Packs the inputs of a PlayReady license request into a value object whose getters Jackson
 * serializes under fixed JSON names. The creator stores the challenge, playback envelope, key id
 * and a DASH flag, and create turns the flag into a packaging format string.
 */
package com.amazon.avod.media.service.drmv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 * Creates Parameters needed to make a Playready license request from PRS API
 */
public class PlayReadyLicenseParamsCreator implements ResourceParamsCreator {

    private final String mLicenseChallenge;
    private final String mPlaybackEnvelope;
    private final String mKeyId;
    private final boolean mIsDash;

    /**
     * All three strings must be non-null, so a missing value fails here with NullPointerException
     * rather than later in create.
     */
    public PlayReadyLicenseParamsCreator(String licenseChallenge, String playbackEnvelope, String keyId, boolean isDash) {
        mLicenseChallenge = Preconditions.checkNotNull(licenseChallenge, "licenseChallenge");
        mPlaybackEnvelope = Preconditions.checkNotNull(playbackEnvelope, "playbackEnvelope");
        mKeyId = Preconditions.checkNotNull(keyId, "keyId");
        mIsDash = isDash;
    }

    @Override
    public ResourceParams create() throws ContentException {
        // The flag picks the packaging format: true sends MPEG_DASH and false sends
        // SMOOTH_STREAMING.
        return new PlayReadyParams(
                mLicenseChallenge,
                mPlaybackEnvelope,
                mKeyId,
                mIsDash ? "MPEG_DASH" : "SMOOTH_STREAMING"
        );
    }

    /**
     * Immutable request body. The JsonProperty names on the getters, not the field names, fix the
     * JSON keys keyId, licenseChallenge, packagingFormat and playbackEnvelope.
     */
    static class PlayReadyParams implements ResourceParams {

        private final String mLicenseChallenge;
        private final String mPlaybackEnvelope;
        private final String mKeyId;
        private final String mPackagingFormat;

        PlayReadyParams(String licenseChallenge, String playbackEnvelope, String keyId, String packagingFormat) {
            mLicenseChallenge = Preconditions.checkNotNull(licenseChallenge, "licenseChallenge");
            mPlaybackEnvelope = Preconditions.checkNotNull(playbackEnvelope, "playbackEnvelope");
            mKeyId = Preconditions.checkNotNull(keyId, "keyId");
            mPackagingFormat = Preconditions.checkNotNull(packagingFormat, "packagingFormat");
        }

        @JsonProperty("keyId")
        public String getKeyId() {
            return mKeyId;
        }

        @JsonProperty("licenseChallenge")
        public String getLicenseChallenge() {
            return mLicenseChallenge;
        }

        @JsonProperty("packagingFormat")
        public String getPackagingFormat() {
            return mPackagingFormat;
        }

        @JsonProperty("playbackEnvelope")
        public String getPlaybackEnvelope() {
            return mPlaybackEnvelope;
        }
    }
}
