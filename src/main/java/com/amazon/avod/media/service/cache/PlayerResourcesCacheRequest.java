package com.amazon.avod.media.service.cache;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playbackclient.utils.VideoMaterialTypeUtils;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;

/**
 * The request wrapper for {@link PlayerResourcesCacheBase}.
 */
public class PlayerResourcesCacheRequest {
    private final String mTitleId;
    private final VideoMaterialType mVideoMaterialType;
    private final String mAudioTrackId;
    private final String mPlaybackToken;
    private final PlaybackEnvelope mPlaybackEnvelope;
    private final ConsumptionType mConsumptionType;
    private final Map<String, String> mSessionContext;
    private final ContentSessionType mContentSessionType;
    private final boolean mHasPlaybackBeenInvoked;
    private final boolean mShowAds;
    private final EPrivacyConsentData mEPrivacyConsent;

    /**
     * Constructs a new instance of this request with ContentSessionType as CONTENT_CACHE and
     * playback not yet invoked.
     *
     * @param videoSpecification The details of the title that is being used for the creation of this request.
     * @param consumptionType The type of consumption.
     * @param sessionContext Additional contextual data gathered by a client
     */
    public PlayerResourcesCacheRequest(
            final VideoSpecification videoSpecification,
            final ConsumptionType consumptionType,
            final Map<String, String> sessionContext) {
        // With CONTENT_CACHE and playback not invoked, a non-download load from this constructor
        // uses CacheResources.
        this(videoSpecification, consumptionType, sessionContext, ContentSessionType.CONTENT_CACHE, false);
    }

    /**
     * Constructs a new instance of this request.
     *
     * @param videoSpecification The details of the title that is being used for the creation of this request.
     * @param consumptionType The type of consumption.
     * @param sessionContext Additional contextual data gathered by a client
     * @param contentSessionType Type of content session currently active
     * @param hasPlaybackBeenInvoked The flag to indicate whether playback has been invoked or not
     */
    public PlayerResourcesCacheRequest(
            final VideoSpecification videoSpecification,
            final ConsumptionType consumptionType,
            final Map<String, String> sessionContext,
            final ContentSessionType contentSessionType,
            final boolean hasPlaybackBeenInvoked
    ) {
        // The title id, material type, audio track, token, envelope, ads flag and consent are all
        // taken from the video specification.
        this(Preconditions.checkNotNull(videoSpecification, "videoSpecification").getTitleId(),
                VideoMaterialTypeUtils.fromPlayersContentType(videoSpecification.getContentType()),
                videoSpecification.getPrimaryAudioTrackId(),
                videoSpecification.getPlaybackToken(),
                consumptionType,
                videoSpecification.getPlaybackEnvelope(),
                Preconditions.checkNotNull(sessionContext, "sessionContext"),
                Preconditions.checkNotNull(contentSessionType, "contentSessionType"),
                hasPlaybackBeenInvoked,
                videoSpecification.shouldShowAds(),
                videoSpecification.getEPrivacyConsent());
    }

    /**
     * Constructs a new instance of this request.
     *
     * @param titleId The id of the title that is being used for the creation of this request.
     * @param videoMaterialType The type of the video material to be played (e.g. Feature, LiveStreaming, Trailer).
     * @param audioTrakId The id of the audio track to be played.
     * @param consumptionType The type of consumption.
     * @param sessionContext Additional contextual data gathered by a client
     * @param contentSessionType Type of content session currently active
     * @param hasPlaybackBeenInvoked The flag to indicate whether playback has been invoked or not
     */
    public PlayerResourcesCacheRequest(
            final String titleId,
            final VideoMaterialType videoMaterialType,
            final String audioTrakId,
            final String playbackToken,
            final ConsumptionType consumptionType,
            final PlaybackEnvelope playbackEnvelope,
            final Map<String, String> sessionContext,
            final ContentSessionType contentSessionType,
            final boolean hasPlaybackBeenInvoked,
            final boolean showAds,
            final EPrivacyConsentData ePrivacyConsent
    ) {
        mTitleId = Preconditions.checkNotNull(titleId, "titleId");
        mVideoMaterialType = Preconditions.checkNotNull(videoMaterialType, "videoMaterialType");
        mAudioTrackId = audioTrakId;
        mPlaybackToken = playbackToken;
        mPlaybackEnvelope = playbackEnvelope;
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
        mContentSessionType = Preconditions.checkNotNull(contentSessionType, "contentSessionType");
        mHasPlaybackBeenInvoked = hasPlaybackBeenInvoked;
        mShowAds = showAds;
        // Consent is required even though it is not part of equality; a null here fails when the
        // request is built.
        mEPrivacyConsent = Preconditions.checkNotNull(ePrivacyConsent, "ePrivacyConsent");
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerResourcesCacheRequest)) {
            return false;
        }

        final PlayerResourcesCacheRequest that = (PlayerResourcesCacheRequest)obj;
        // Equality doubles as the cache key. Content session type, playback invoked, show ads and
        // consent are left out, so requests differing only in those share an entry, and the first
        // load's resource usage wins.
        return this.mTitleId.equals(that.mTitleId)
                && this.mVideoMaterialType == that.mVideoMaterialType
                && this.mSessionContext.equals(that.mSessionContext)
                && Objects.equals(this.mPlaybackToken, that.mPlaybackToken)
                && Objects.equals(this.mPlaybackEnvelope, that.mPlaybackEnvelope)
                && Objects.equals(this.mConsumptionType, that.mConsumptionType)
                && Objects.equals(this.mAudioTrackId, that.mAudioTrackId);
    }

    /**
     * @return The audio track id.
     */
    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    /**
     * @return The type of consumption (i.e. streaming, download).
     */
    public ConsumptionType getConsumptionType() {
        return mConsumptionType;
    }

    /**
     * @return The type {@link ContentSessionType} of the current playback.
     */
    public ContentSessionType getContentSessionType() {
        return mContentSessionType;
    }

    /**
     * @return ePrivacy consent data
     */
    public EPrivacyConsentData getEPrivacyConsent() {
        return mEPrivacyConsent;
    }

    /**
     * @return The playback token.
     */
    public String getPlaybackToken() {
        return mPlaybackToken;
    }

    /**
     * @return Additional contextual data
     */
    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    /**
     * @return The title identifier.
     */
    public String getTitleId() {
        return mTitleId;
    }

    /**
     * @return The type of material (i.e. feature, trailer, live).
     */
    public VideoMaterialType getVideoMaterialType() {
        return mVideoMaterialType;
    }

    /**
     * @return Whether the playback has been invoked.
     */
    public boolean hasPlaybackBeenInvoked() {
        return mHasPlaybackBeenInvoked;
    }

    @Override
    public int hashCode() {
        // Uses exactly the same fields as equals, which the cache keying requires; any field added
        // to one must be added to the other.
        return com.google.common.base.Objects.hashCode(
                mTitleId,
                mVideoMaterialType,
                mSessionContext,
                mPlaybackToken,
                mPlaybackEnvelope,
                mConsumptionType,
                mAudioTrackId);
    }

    /**
     * @return Whether the request to be used to load a source requires ad markers resources.
     */
    public boolean shouldShowAds() {
        return mShowAds;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("titleId", mTitleId)
                .add("videoMaterialType", mVideoMaterialType)
                .add("playbackToken", mPlaybackToken)
                .add("playbackEnvelope", mPlaybackEnvelope)
                .add("sessionContext", mSessionContext)
                .add("contentSessionType", mContentSessionType)
                .add("hasPlaybackBeenInvoked", mHasPlaybackBeenInvoked)
                .add("audioTrackId", mAudioTrackId)
                .add("consumptionType", mConsumptionType)
                .toString();
    }
}
