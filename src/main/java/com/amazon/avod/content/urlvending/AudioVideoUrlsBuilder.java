package com.amazon.avod.content.urlvending;

import com.amazon.avod.media.framework.config.TimeShiftPolicyConfig;
import com.google.common.collect.ImmutableList;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Builds {@link AudioVideoUrls} to be used for playback.
 */
public class AudioVideoUrlsBuilder {
    /**
     * Only content URLs, audio metadata and playback settings are checked non-null by
     * AudioVideoUrls, so build() throws NullPointerException until those three are set.
     */
    @Nullable private ImmutableList<AudioTrackMetadata> mAudioTrackMetadataList;
    @Nullable private String mEncodeId;
    @Nullable private ImmutableList<ContentUrl> mContentUrls;
    @Nullable private FailoverManager mFailoverManager;
    @Nullable private Map<String, String> mPlaybackSettingsOverride;
    @Nullable private ReturnedTitleRendition mReturnedTitleRendition;
    /** Key used by auxiliary caches for the playback session */
    @Nullable private String mAuxCacheKey;
    /**
     * Defaults to the shared instance, so build() never needs setTimeShiftPolicyConfig. The setter
     * is private and used only when copying.
     */
    @Nonnull private TimeShiftPolicyConfig mTimeShiftPolicyConfig = TimeShiftPolicyConfig.getInstance();
    @Nullable private CuepointPlaylistInfo mCuepointPlaylistInfo = null;
    /** Stores the session token if any for a playback session */
    @Nullable private String mSessionToken;

    /**
     * Builds {@link AudioVideoUrlsBuilder} from {@link AudioVideoUrls}.
     *
     * @param audioVideoUrls to copy in to the builder instance.
     */
    public AudioVideoUrlsBuilder(@Nonnull final AudioVideoUrls audioVideoUrls) {
        // Copies every field, so build() on an unchanged copy yields an equivalent instance. The
        // lists and map are shared with the source, not copied.
        checkNotNull(audioVideoUrls, "audioVideoUrls");
        // Content URLs go through the same empty check as the AudioVideoUrls constructor, so a
        // copy cannot bypass it.
        setContentUrls(audioVideoUrls.getContentUrls());
        setAudioTrackMetadataList(audioVideoUrls.getAudioTrackMetadataList());
        setEncodeId(audioVideoUrls.getEncodeId());
        setPlaybackSettingsOverride(audioVideoUrls.getPlaybackSettingsOverride());
        setFailoverManager(audioVideoUrls.getFailoverManager());
        setReturnedTitleRendition(audioVideoUrls.getReturnedTitleRendition());
        setTimeShiftPolicyConfig(audioVideoUrls.getTimeShiftPolicyConfig());
        setCuepointPlaylistInfo(audioVideoUrls.getCuepointPlaylistInfo());
        setAuxCacheKey(audioVideoUrls.getAuxCacheKey());
        setSessionToken(audioVideoUrls.getSessionToken());
    }
    
    /**
     * Builds {@link AudioVideoUrlsBuilder} with default values
     */
    public AudioVideoUrlsBuilder() {
    }

    @Nonnull
    private AudioVideoUrlsBuilder setTimeShiftPolicyConfig(@Nonnull final TimeShiftPolicyConfig timeShiftPolicyConfig) {
        mTimeShiftPolicyConfig = checkNotNull(timeShiftPolicyConfig, "timeShiftPolicyConfig");
        return this;
    }

    /**
     * Builds {@link AudioVideoUrls} that are used in playback.
     *
     * @return {@link AudioVideoUrls} to be used in playback.
     */
    @Nonnull
    public AudioVideoUrls build() {
        // Validation happens here in the AudioVideoUrls constructor, which throws on missing
        // required fields. Unset nullable fields pass through as null.
        return new AudioVideoUrls(
                mContentUrls,
                mAudioTrackMetadataList,
                mEncodeId,
                mPlaybackSettingsOverride,
                mFailoverManager,
                mReturnedTitleRendition,
                mTimeShiftPolicyConfig,
                mCuepointPlaylistInfo,
                mAuxCacheKey,
                mSessionToken);
    }

    /**
     * Sets audio track metadata list for the playback session.
     *
     * @param audioTrackMetadataList - audio track metadata list.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setAudioTrackMetadataList(@Nonnull final ImmutableList<AudioTrackMetadata> audioTrackMetadataList) {
        mAudioTrackMetadataList = checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");
        return this;
    }

    /**
     * Sets cache key to identify the contents for auxiliary caches.
     *
     * @param auxCacheKey the key to set.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setAuxCacheKey(@Nullable final String auxCacheKey) {
        mAuxCacheKey = auxCacheKey;
        return this;
    }

    /**
     * Sets content urls for the playback session.
     *
     * @param contentUrls - content urls.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setContentUrls(@Nonnull final ImmutableList<ContentUrl> contentUrls) {
        mContentUrls = checkNotNull(contentUrls, "contentUrls");
        // An empty list fails fast at set time with IllegalStateException, not only later at
        // build().
        checkState(!contentUrls.isEmpty(), "ContentUrls cannot be empty.");
        return this;
    }

    /**
     * Sets the cuepoint playlist info if present
     *
     * @param cuepointPlaylistInfo the cuepoint playlist info to set.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setCuepointPlaylistInfo(@Nullable final CuepointPlaylistInfo cuepointPlaylistInfo) {
        mCuepointPlaylistInfo = cuepointPlaylistInfo;
        return this;
    }

    /**
     * Sets the flavor unique identifier for the playback session.
     *
     * @param encodeId the id to set.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setEncodeId(@Nullable final String encodeId) {
        // Accepts null even though AudioVideoUrls exposes encodeId as @Nonnull.
        mEncodeId = encodeId;
        return this;
    }

    /**
     * Sets failoverManager for the playback session.
     *
     * @param failoverManager - failoverManager manages the CDNs the playback session can use.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setFailoverManager(@Nullable final FailoverManager failoverManager) {
        mFailoverManager = failoverManager;
        return this;
    }

    /**
     * Sets playback setting for the playback session.
     *
     * @param playbackSettingsOverride - playback settings returned by the playback server.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setPlaybackSettingsOverride(@Nonnull final Map<String, String> playbackSettingsOverride) {
        // The map is kept by reference, so later changes by the caller show through in the built
        // instance.
        mPlaybackSettingsOverride = checkNotNull(playbackSettingsOverride, "playbackSettingsOverride");
        return this;
    }

    /**
     * Sets {@link ReturnedTitleRendition} about the playback session.
     *
     * @param returnedTitleRendition - returned title rendition for the playback session.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setReturnedTitleRendition(@Nullable final ReturnedTitleRendition returnedTitleRendition) {
        mReturnedTitleRendition = returnedTitleRendition;
        return this;
    }

    /**
     * Sets session token of the playback session.
     *
     * @param sessionToken the token to set.
     * @return builder instance to continue adding params to.
     */
    @Nonnull
    public AudioVideoUrlsBuilder setSessionToken(@Nullable final String sessionToken) {
        mSessionToken = sessionToken;
        return this;
    }
}
