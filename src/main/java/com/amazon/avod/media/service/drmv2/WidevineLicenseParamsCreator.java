/*
 * Packs a Widevine license challenge and playback envelope into a value object that Jackson
 * serializes as licenseChallenge and playbackEnvelope; unlike the PlayReady creator it carries no
 * key id or packaging format.
 */
package com.amazon.avod.media.service.drmv2;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.prs.ResourceParams;
import com.amazon.avod.prs.ResourceParamsCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 * Creates Parameters needed to make a widevine license request from PRS API
 */
public class WidevineLicenseParamsCreator implements ResourceParamsCreator {

    private final String mLicenseChallenge;
    private final String mPlaybackEnvelope;

    /**
     * Null inputs are rejected here with a NullPointerException naming the argument.
     */
    public WidevineLicenseParamsCreator(String licenseChallenge, String playbackEnvelope) {
        mLicenseChallenge = Preconditions.checkNotNull(licenseChallenge, "licenseChallenge");
        mPlaybackEnvelope = Preconditions.checkNotNull(playbackEnvelope, "playbackEnvelope");
    }

    @Override
    public ResourceParams create() throws ContentException {
        // Each call returns a new params object holding the same two strings.
        return new WidevineLicenseParams(mLicenseChallenge, mPlaybackEnvelope);
    }

    /**
     * Immutable request body whose JSON keys come from the getter annotations.
     */
    static class WidevineLicenseParams implements ResourceParams {

        private final String mLicenseChallenge;
        private final String mPlaybackEnvelope;

        WidevineLicenseParams(String licenseChallenge, String playbackEnvelope) {
            mLicenseChallenge = Preconditions.checkNotNull(licenseChallenge, "licenseChallenge");
            mPlaybackEnvelope = Preconditions.checkNotNull(playbackEnvelope, "playbackEnvelope");
        }

        @JsonProperty("licenseChallenge")
        public String getLicenseChallenge() {
            return mLicenseChallenge;
        }

        @JsonProperty("playbackEnvelope")
        public String getPlaybackEnvelope() {
            return mPlaybackEnvelope;
        }
    }
}
