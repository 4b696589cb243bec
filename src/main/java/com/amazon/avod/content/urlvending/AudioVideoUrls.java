package com.amazon.avod.content.urlvending;

import com.amazon.avod.media.framework.config.TimeShiftPolicyConfig;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Container for the content urls, audio track metadata and related playback data of a title.
 */
public class AudioVideoUrls {
    /** A set of audio track metadata about a title. */
    @Nonnull
    private final ImmutableList<AudioTrackMetadata> mAudioTrackMetadataList;

    /** The unique identifier for the playback session. */
    @Nonnull
    private final String mEncodeId;

    /** The playback metadata for viewing the title. */
    @Nonnull
    private final ImmutableList<ContentUrl> mContentUrls;

    /** The dispatch data used for failover. */
    @Nullable
    private final FailoverManager mFailoverManager;

    /** A collection of key value pairs returned from the playback server. */
    @Nonnull
    private final Map<String, String> mPlaybackSettingsOverride;

    /** The returned title rendition, may hold audit pings. */
    @Nullable
    private final ReturnedTitleRendition mReturnedTitleRendition;

    /** The time shift policy configuration. **/
    @Nonnull
    private final TimeShiftPolicyConfig mTimeShiftPolicyConfig;

    /** Playlist which holds the cuepoint urls **/
    @Nullable
    private final CuepointPlaylistInfo mCuepointPlaylistInfo;

    /** The key used by auxiliary caches. */
    @Nullable
    private final String mAuxCacheKey;
    
    /** Session token of the playback session. **/
    @Nullable
    private final String mSessionToken;

    /**
     * Constructor
     *
     * @param contentUrls Urls sorted by priority
     * @param audioTrackMetadataList The set of metadata for the audio tracks selected.
     * @param encodeId Flavor unique identifier for the playback session.
     * @param playbackSettingsOverride Collection of key value pairs returned from the playback server.
     * @param failoverManager The management class to use for failover redirects
     * @param returnedTitleRendition Contains the audit pings, among other data.
     * @param auxCacheKey The aux cache key
     */
    AudioVideoUrls(
            @Nonnull final ImmutableList<ContentUrl> contentUrls,
            @Nonnull ImmutableList<AudioTrackMetadata> audioTrackMetadataList,
            @Nonnull final String encodeId,
            @Nonnull Map<String, String> playbackSettingsOverride,
            @Nullable final FailoverManager failoverManager,
            @Nullable final ReturnedTitleRendition returnedTitleRendition,
            @Nonnull final TimeShiftPolicyConfig timeShiftPolicyConfig,
            @Nullable final CuepointPlaylistInfo cuepointPlaylistInfo,
            @Nullable final String auxCacheKey,
            @Nullable final String sessionToken) {
        // A non-empty list here lets callers index the first URL without a further check.
        mContentUrls = checkNotNull(contentUrls, "ContentUrls cannot be null.");
        checkState(!contentUrls.isEmpty(), "ContentUrls cannot be empty.");
        mAudioTrackMetadataList = checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");

        // encodeId is stored without a null check, despite its @Nonnull getter; a builder that
        // never called setEncodeId passes null.
        mEncodeId = encodeId;
        // The map is stored as given and returned as-is, so it is not copied here.
        mPlaybackSettingsOverride = checkNotNull(playbackSettingsOverride, "playbackSettingsOverride");
        mFailoverManager = failoverManager;
        mReturnedTitleRendition = returnedTitleRendition;
        mTimeShiftPolicyConfig = checkNotNull(timeShiftPolicyConfig, "timeShiftPolicyConfig");
        mCuepointPlaylistInfo = cuepointPlaylistInfo;
        mAuxCacheKey = auxCacheKey;
        mSessionToken = sessionToken;
    }

    /**
     * See {@link #mAudioTrackMetadataList}.
     */
    @Nonnull
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
        return mAudioTrackMetadataList;
    }

    /**
     * This method returns an audit ping URL for a given ad reporting agency. This method
     * is agency agnostic and can accommodate additional agencies.
     *
     * @param adReportingAgent The ad reporting agency.
     * @return The audit ping URL or null if no such value exists.
     */
    @Nullable
    public String getAuditPingUrl(@Nonnull final String adReportingAgent) {
        checkNotNull(adReportingAgent, "adAgencyName");
        // Returns the URL of the first ping whose agency matches, ignoring case. It returns null
        // when there is no rendition, the rendition has no pings, or nothing matches.
        if (mReturnedTitleRendition != null) {
            final Iterable<AuditPing> allAuditPings = mReturnedTitleRendition.getAuditPings();
            if (allAuditPings != null) {
                for (final AuditPing auditPing : allAuditPings) {
                    // The match is called on the argument because agency values are never null
                    // after AuditPing's constructor. An empty agency argument matches pings that
                    // had no agency.
                    if (adReportingAgent.equalsIgnoreCase(auditPing.getAdReportingAgency())) {
                        return auditPing.getUrl();

                    }
                }
            }
        }
        return null;
    }

    /**
     * @return See {@link #mAuxCacheKey}.
     */
    @Nullable
    public String getAuxCacheKey() {
        return mAuxCacheKey;
    }

    /**
     * @return See {@link #mContentUrls}.
     */
    @Nonnull
    public ImmutableList<ContentUrl> getContentUrls() {
        return mContentUrls;
    }

    @Nullable
    public CuepointPlaylistInfo getCuepointPlaylistInfo() {
        return mCuepointPlaylistInfo;
    }

    /**
     * Returns the session identifier.
     *
     * @return See {@link #mEncodeId}.
     */
    @Nonnull
    public String getEncodeId() {
        return mEncodeId;
    }

    /**
     * @return See {@link #mFailoverManager}.
     */
    @Nullable
    public FailoverManager getFailoverManager() {
        return mFailoverManager;
    }

    /**
     * See {@link #mPlaybackSettingsOverride}.
     */
    @Nonnull
    public Map<String, String> getPlaybackSettingsOverride() {
        return mPlaybackSettingsOverride;
    }

    /**
     * @return See {@link #mReturnedTitleRendition}.
     */
    @Nullable
    public ReturnedTitleRendition getReturnedTitleRendition() {
        return mReturnedTitleRendition;
    }

    /**
     * @return See {@link #mSessionToken}.
     */
    @Nullable
    public String getSessionToken() {
        return mSessionToken;
    }

    /**
     * @return See {@link #mTimeShiftPolicyConfig}.
     */
    @Nonnull
    public TimeShiftPolicyConfig getTimeShiftPolicyConfig() {
        return mTimeShiftPolicyConfig;
    }

    @Override
    public String toString() {
        // mTimeShiftPolicyConfig, mAuxCacheKey and mSessionToken are left out of this output.
        return MoreObjects.toStringHelper(this)
                .add("urls", mContentUrls)
                .add("encodeId", mEncodeId)
                .add("audioTrackMetadataList", mAudioTrackMetadataList)
                .add("playbackSettingsOverride", mPlaybackSettingsOverride)
                .add("failoverManager", mFailoverManager)
                .add("returnedTitleRendition", mReturnedTitleRendition)
                .add("cuepointPlaylistInfo", mCuepointPlaylistInfo)
                .toString();
    }
}
