/*
 * Immutable result of one successful playback resource reply, built inside this package (normally
 * by PlaybackResourceParser) through a package-private constructor. Every reference field is
 * non-null; a missing part is shown as Optional.absent or an empty collection, never as null.
 * Errors appear in two views: a single global error, which is deprecated, and a map of errors per
 * resource. Getters return the stored references directly. The fields are protected so that
 * subclasses can read them.
 */
package com.amazon.avod.playbackresource;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.atvplaybackresource.PlayReadyLicense;
import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.atvplaybackresource.ResponseTitleRendition;
import com.amazon.atvplaybackresource.SyeUrlResponse;
import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.atvplaybackresource.widevine.WidevineLicenseResource;
import com.amazon.atvsubtitlepresets.GetPresetsOutput;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.xray.XRayFragmentBase;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

public class PlaybackResources {
    protected final Optional<EntitlementType> mEntitlementType;
    /**
     * Global error for the whole request; per-resource failures are kept separately in
     * mErrorsByResource.
     */
    protected final Optional<PRSException> mError;
    protected final ImmutableList<Subtitle> mSubtitles;
    /**
     * Same type as mSubtitles; the parser fills this one with isForcedNarrative set to true.
     */
    protected final ImmutableList<Subtitle> mForcedNarratives;
    protected final ImmutableMultimap<String, String> mTrickplayUrls;
    /**
     * Computed once by the builder; nothing in this class derives it from the other fields.
     */
    protected final boolean mIsEntitled;
    protected final Optional<GetPresetsOutput> mSubtitlePresets;
    protected final Optional<CuepointPlaylist> mCuepointPlaylist;
    protected final Optional<AudioVideoUrls> mAudioVideoUrls;
    protected final Optional<PlayReadyLicense> mPlayReadyLicense;
    protected final Optional<WidevineLicenseResource> mWidevineLicenseResource;
    /**
     * Returned by getSyeUrls, and its null check reports the name "syeUrls", not this field's
     * name.
     */
    protected final Optional<SyeUrlResponse> mGetSyeUrlResponse;
    protected final Optional<PlaybackSettings> mPlaybackSettings;
    protected final ImmutableMap<Resource, PRSException> mErrorsByResource;
    protected final Optional<ResponseTitleRendition> mResponseTitleRendition;
    protected final Optional<XRayFragmentBase> mXRayMetadata;

    /**
     * Each reference argument passes through checkNotNull with its own name, so passing null
     * instead of Optional.absent() or an empty collection throws NullPointerException here rather
     * than later in a getter. Guava immutable collections cannot change, so storing them without
     * copying keeps the object immutable.
     */
    PlaybackResources(final Optional<EntitlementType> entitlementType,
            final Optional<PRSException> error,
            final ImmutableList<Subtitle> subtitles,
            final ImmutableList<Subtitle> forcedNarratives,
            final ImmutableMultimap<String, String> trickplayUrls,
            final boolean isEntitled,
            final Optional<GetPresetsOutput> subtitlePresets,
            final Optional<CuepointPlaylist> cuepointPlaylist,
            final Optional<AudioVideoUrls> audioVideoUrls,
            final Optional<PlayReadyLicense> playReadyLicense,
            final Optional<WidevineLicenseResource> widevineLicenseResource,
            final Optional<SyeUrlResponse> getSyeUrlResponse,
            final Optional<PlaybackSettings> playbackSettings,
            final ImmutableMap<Resource, PRSException> errorsByResource,
            final Optional<ResponseTitleRendition> responseTitleRendition,
            final Optional<XRayFragmentBase> xRayMetadata) {
        mEntitlementType = checkNotNull(entitlementType, "entitlementType");
        mError = checkNotNull(error, "error");
        mSubtitles = checkNotNull(subtitles, "subtitles");
        mForcedNarratives = checkNotNull(forcedNarratives, "forcedNarratives");
        mTrickplayUrls = checkNotNull(trickplayUrls, "trickplayUrls");
        // A primitive boolean needs no null check.
        mIsEntitled = isEntitled;
        mSubtitlePresets = checkNotNull(subtitlePresets, "subtitlePresets");
        mCuepointPlaylist = checkNotNull(cuepointPlaylist, "cuepointPlaylist");
        mAudioVideoUrls = checkNotNull(audioVideoUrls, "audioVideoUrls");
        mPlayReadyLicense = checkNotNull(playReadyLicense, "playReadyLicense");
        mWidevineLicenseResource = checkNotNull(widevineLicenseResource, "widevineLicenseResource");
        mGetSyeUrlResponse = checkNotNull(getSyeUrlResponse, "syeUrls");
        mPlaybackSettings = checkNotNull(playbackSettings, "playbackSettings");
        mErrorsByResource = checkNotNull(errorsByResource, "errorsByResource");
        mResponseTitleRendition = checkNotNull(responseTitleRendition, "responseTitleRendition");
        mXRayMetadata = checkNotNull(xRayMetadata, "xRayMetadata");
    }

    /**
     * When built by PlaybackResourceParser, this is absent exactly when the reply had no playback
     * URLs.
     */
    public Optional<AudioVideoUrls> getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    public Optional<CuepointPlaylist> getCuepointPlaylist() {
        return mCuepointPlaylist;
    }

    public Optional<EntitlementType> getEntitlementType() {
        return mEntitlementType;
    }

    /**
     * @return The error called as a result of the playback resource request,
     * Optional.absent() if there was no error
     *
     * @deprecated as this is a global error. Use
     *             {@link #getErrorsByResource()} instead.
     */
    @Deprecated
    public Optional<PRSException> getError() {
        return mError;
    }

    /*
     * Mapping from {@link Resource Resource} to respective {@link
     * PRSException}.
     */
    public ImmutableMap<Resource, PRSException> getErrorsByResource() {
        // Never null. When built by the parser it is an empty map if the reply had no per-resource
        // errors.
        return mErrorsByResource;
    }

    public ImmutableList<Subtitle> getForcedNarratives() {
        return mForcedNarratives;
    }

    public Optional<PlayReadyLicense> getPlayReadyLicense() {
        return mPlayReadyLicense;
    }

    public Optional<ResponseTitleRendition> getResponseTitleRendition()
    {
        return mResponseTitleRendition;
    }

    public Optional<GetPresetsOutput> getSubtitlePresets() {
        return mSubtitlePresets;
    }

    /**
     * Regular subtitles only; forced narratives come from getForcedNarratives.
     */
    public ImmutableList<Subtitle> getSubtitles() {
        return mSubtitles;
    }

    public Optional<SyeUrlResponse> getSyeUrls() {
        return mGetSyeUrlResponse;
    }

    public ImmutableMultimap<String, String> getTrickplayUrls() {
        return mTrickplayUrls;
    }

    /**
     * When present, this can be used to get the Widevine License Server URL.
     */
    public Optional<WidevineLicenseResource> getWidevineLicenseResource() {
        return mWidevineLicenseResource;
    }

    /**
     * Returns if response had a general error.
     *
     * @return true if response had a general error.
     * @deprecated as this is a global error. Check
     *             {@link #getErrorsByResource()} instead.
     */
    @Deprecated
    public boolean hasError() {
        // Same as getError().isPresent().
        return mError.isPresent();
    }

    /**
     * When built by the parser, this is false if the top-level error is a PRSOwnershipException or
     * the selected entitlement has a rights exception.
     */
    public boolean isEntitled() {
        return mIsEntitled;
    }
}
