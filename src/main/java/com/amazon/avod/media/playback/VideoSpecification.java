/*
 * Describes one playable item with final fields: its url or title id, mime type, start time, audio
 * setup, content type, ad and consent data, and delivery details. Callers get instances only
 * through the nested Builder, because the constructor is private. The Builder holds defaults and
 * setter values. Its build() requires a url or a title id, fills whichever is missing with an
 * empty string, and hands everything to the constructor. The constructor rejects missing required
 * values, derives the unique identifier from the content type, and substitutes defaults for null
 * attributes and consent. newBuilder(spec) copies an existing spec so one field can change, as
 * trimToFirstAudioTrack does.
 */
package com.amazon.avod.media.playback;

import com.amazon.atvplaybackresource.AuditPing;
import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.atvplaybackresource.SyeCdn;
import com.amazon.atvplaybackresource.SyeUrlResponse;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

public class VideoSpecification {

    /**
     * In practice this must be non-null, because the constructor switches on it and a switch on a
     * null enum throws NullPointerException; the Builder starts it at Feature.
     */
    private final ContentType mContentType;
    private final String mUrl;
    private final String mTitleId;
    private final String mMimeType;
    private final TimeSpan mStartTime;
    private final AudioFormat mAudioFormat;
    /**
     * Never null after construction but may be empty. The order matters to trimToFirstAudioTrack,
     * which keeps only index 0.
     */
    private final ImmutableList<String> mAudioTrackIds;
    private final ImmutableList<String> mPreferredAudioTrackIds;
    private final String mPrimaryAudioTrackId;
    private final MediaQuality mMediaQuality;
    /**
     * Never null after construction, because the constructor substitutes a freshly built default
     * when none was given.
     */
    private final VideoAttributes mAttributes;
    /**
     * Not checked for null, so it may be null when the Builder never set it.
     */
    private final TimeSpan mDuration;
    // Title id followed by a suffix for trailer, live and external content.
    private final String mUniqueIdentifier;
    private final String mReportingTag;

    private final String mAudioLanguage;
    private final VideoRegion mVideoRegion;

    private final SyeUrlResponse mSyeUrls;
    private final PlaybackSettings mPlaybackSettings;
    private final String mVCID;
    /**
     * Stored exactly as given with no range check; the Builder default is 0.
     */
    private final long mLiveLookBackMillis;
    private final String mRendererSchemeTypeString;
    private final boolean mIsEmbedded;

    private final String mPlaybackToken;
    private final String mAdIdentifier;
    /**
     * Kept nullable so that the Builder's copy constructor, which reads this field directly, can
     * carry a null through to the copy; the getter turns null into an empty list.
     */
    @Nullable
    private final ImmutableList<AuditPing> mAuditPingUrls;
    private final String mContentId;
    private final boolean mDoNotUseStoredAssets;

    /**
     * Compared by both equalsIgnoringStartTime variants but not included in hashCode.
     */
    @Nullable
    private final PlaybackEnvelope mPlaybackEnvelope;
    private final boolean mShowAds;

    /**
     * Never null after construction, because the constructor maps a null argument to
     * EPrivacyConsentData.EMPTY.
     */
    @Nonnull private final EPrivacyConsentData mEPrivacyConsent;

    @Nullable private final String mStreamIntent;

    /**
     * Called only from Builder.build(), which has already replaced a null url or title id with an
     * empty string. Each checkNotNull throws NullPointerException with a message naming the
     * argument. A Builder that never set an audio format or media quality, or that set the mime
     * type or start time to null, therefore fails here rather than in a setter.
     */
    private VideoSpecification(final String url,
                               final String titleId,
                               final String mimeType,
                               final String reportingTag,
                               final TimeSpan startTime,
                               final AudioFormat audioFormat,
                               final ImmutableList<String> audioTrackIds,
                               final ImmutableList<String> preferredAudioTrackIds,
                               final String primaryAudioTrackId,
                               final MediaQuality quality,
                               final VideoAttributes attributes,
                               final TimeSpan duration,
                               final ContentType contentType,
                               final String audioLanguage,
                               final VideoRegion videoRegion,
                               final SyeUrlResponse syeUrls,
                               final PlaybackSettings playbackSettings,
                               final String videoContentIdentifier,
                               final long liveLookBackMillis,
                               final String rendererSchemeType,
                               final boolean isEmbedded,
                               final String playbackToken,
                               final String adIdentifier,
                               @Nullable final ImmutableList<AuditPing> auditPingUrls,
                               final String contentId,
                               final boolean doNotUseStoredAssets,
                               @Nullable final PlaybackEnvelope playbackEnvelope,
                               final boolean showAds,
                               @Nullable final EPrivacyConsentData ePrivacyConsent,
                               @Nullable final String streamIntent) {
        mContentType = contentType;
        mUrl = checkNotNull(url, "%s must not be null", "url");
        mTitleId = checkNotNull(titleId, "%s must not be null", "titleId");
        mMimeType = checkNotNull(mimeType, "%s must not be null", "mimeType");
        mStartTime = checkNotNull(startTime, "%s must not be null", "startTime");
        mAudioFormat = checkNotNull(audioFormat, "%s must not be null", "audioFormat");
        mMediaQuality = checkNotNull(quality, "%s must not be null", "quality");
        mAudioTrackIds = checkNotNull(audioTrackIds, "%s must not be null", "audioTrackIds");
        mPreferredAudioTrackIds = checkNotNull(preferredAudioTrackIds, "%s must not be null", "preferredAudioTrackIds");
        mPrimaryAudioTrackId = primaryAudioTrackId;
        mReportingTag = reportingTag;
        // The default VideoAttributes is built fresh for each spec, so getAttributes never returns
        // null and equality compares against that default.
        mAttributes = attributes != null ? attributes : VideoAttributes.newBuilder().build();
        mDuration = duration;

        // Only the three cases below add a suffix; every other content type leaves the identifier
        // equal to the title id.
        String contentTypeSuffix = "";

        // A null content type throws NullPointerException at this switch, before any suffix is
        // chosen.
        switch (contentType) {
            case Trailer:
                contentTypeSuffix = "-T";
                break;
            case LiveStreaming:
                contentTypeSuffix = "-L";
                break;
            case External:
                contentTypeSuffix = "-E";
                break;
            default:
                // Do nothing, contentTypeSuffix will remain an empty string.
                break;
        }

        // For example, title id "ABC" gives "ABC-T" as a Trailer, "ABC-L" as LiveStreaming,
        // "ABC-E" as External, and plain "ABC" for any other type. An empty title id built from a
        // url alone yields just the suffix.
        mUniqueIdentifier = String.format(Locale.US, "%s%s", mTitleId, contentTypeSuffix);

        mAudioLanguage = audioLanguage;
        mVideoRegion = videoRegion;

        mSyeUrls = syeUrls;
        mPlaybackSettings = playbackSettings;

        mVCID = videoContentIdentifier;
        mLiveLookBackMillis = liveLookBackMillis;
        mRendererSchemeTypeString = rendererSchemeType;
        mIsEmbedded = isEmbedded;

        mPlaybackToken = playbackToken;
        mAdIdentifier = adIdentifier;
        mAuditPingUrls = auditPingUrls;
        mContentId = contentId;
        mDoNotUseStoredAssets = doNotUseStoredAssets;
        mPlaybackEnvelope = playbackEnvelope;
        mShowAds = showAds;

        // The default keeps the getter non-null. It also lets the Builder's copy constructor pass
        // this value into setEPrivacyConsent, which would reject a null.
        mEPrivacyConsent = (ePrivacyConsent == null) ? EPrivacyConsentData.EMPTY : ePrivacyConsent;
        mStreamIntent = streamIntent;
    }

    /**
     * Starts from the Builder defaults, so at least a url or a title id, plus an audio format and
     * a media quality, must be set before build() succeeds.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nonnull
    public static Builder newBuilder(@Nonnull final VideoSpecification spec) {
        return new Builder(spec);
    }

    public boolean doNotUseStoredAssets() {
        return mDoNotUseStoredAssets;
    }

    /**
     * Equality is equalsIgnoringStartTime plus the start time and doNotUseStoredAssets, so it
     * inherits the one-way audio track comparison.
     */
    @Override
    public boolean equals(final Object object) {
        // The identity check returns early; the instanceof test below also rejects null, since
        // null is not an instance of any type.
        if (object == this) {
            return true;
        } else if (!(object instanceof VideoSpecification)) {
            return false;
        }

        final VideoSpecification otherSpec = (VideoSpecification) object;
        // Start time and the stored-assets flag are checked here on top of the shared field
        // comparison, so two specs that differ only in start time are unequal here yet equal under
        // equalsIgnoringStartTime.
        return equalsIgnoringStartTime(otherSpec) &&
                Objects.equal(this.getStartTime(), otherSpec.getStartTime()) &&
                this.doNotUseStoredAssets() == otherSpec.doNotUseStoredAssets();
    }

    /**
     * Content type is compared only through isTrailer and isLiveStream, so two types that are
     * neither trailer nor live compare equal. Preferred and primary audio tracks, audio language,
     * content id, ad identifier, sye urls, playback settings, VCID, look-back, renderer scheme,
     * show-ads, stream intent and the stored-assets flag are not compared. Audio tracks use
     * containsAll: if this has [a, b] and the other has [a], the result is true, but with the
     * roles swapped it is false.
     */
    public boolean equalsIgnoringStartTime(final VideoSpecification otherSpec) {
        return Objects.equal(this.getTitleId(), otherSpec.getTitleId()) &&
                Objects.equal(this.getMimeType(), otherSpec.getMimeType()) &&
                Objects.equal(this.isTrailer(), otherSpec.isTrailer()) &&
                Objects.equal(this.getReportingTag(), otherSpec.getReportingTag()) &&
                Objects.equal(this.getAudioFormat(), otherSpec.getAudioFormat()) &&
                this.getAudioTrackIds().containsAll(otherSpec.getAudioTrackIds()) &&
                Objects.equal(this.getMediaQuality(), otherSpec.getMediaQuality()) &&
                Objects.equal(this.getUrl(), otherSpec.getUrl()) &&
                Objects.equal(this.getDuration(), otherSpec.getDuration()) &&
                Objects.equal(this.getAttributes(), otherSpec.getAttributes()) &&
                Objects.equal(this.isLiveStream(), otherSpec.isLiveStream()) &&
                Objects.equal(this.getVideoRegion(), otherSpec.getVideoRegion()) &&
                Objects.equal(this.getPlaybackToken(), otherSpec.getPlaybackToken()) &&
                Objects.equal(this.getPlaybackEnvelope(), otherSpec.getPlaybackEnvelope()) &&
                Objects.equal(this.getEPrivacyConsent(), otherSpec.getEPrivacyConsent()) &&
                Objects.equal(this.isEmbedded(), otherSpec.isEmbedded());
    }

    /**
     * Compares two VideoSpecs ignoring startTime. The titleId is compared, unless both specs have a
     * contentId, in which case the contentIds are compared instead.
     * @param otherSpec - spec to compare
     * @return true if they contain the same data -- ignoring startTime
     */
    public boolean equalsIgnoringStartTimePreferContentId(final VideoSpecification otherSpec) {
        // For example, content ids "C1" and "C1" with title ids "T1" and "T2" compare equal here.
        // If only one spec has a content id, the title ids decide instead.
        boolean isTitlePreferContentIdEqual;
        if (mContentId != null && otherSpec.getContentId() != null) {
            isTitlePreferContentIdEqual = Objects.equal(this.getContentId(), otherSpec.getContentId());
        } else {
            isTitlePreferContentIdEqual = Objects.equal(this.getTitleId(), otherSpec.getTitleId());
        }

        // Unlike equalsIgnoringStartTime, this also compares the stored-assets flag, so the two
        // methods can disagree on specs that differ only in that flag.
        return isTitlePreferContentIdEqual &&
                Objects.equal(this.getMimeType(), otherSpec.getMimeType()) &&
                Objects.equal(this.isTrailer(), otherSpec.isTrailer()) &&
                Objects.equal(this.getReportingTag(), otherSpec.getReportingTag()) &&
                Objects.equal(this.getAudioFormat(), otherSpec.getAudioFormat()) &&
                this.getAudioTrackIds().containsAll(otherSpec.getAudioTrackIds()) &&
                Objects.equal(this.getMediaQuality(), otherSpec.getMediaQuality()) &&
                Objects.equal(this.getUrl(), otherSpec.getUrl()) &&
                Objects.equal(this.getDuration(), otherSpec.getDuration()) &&
                Objects.equal(this.getAttributes(), otherSpec.getAttributes()) &&
                Objects.equal(this.isLiveStream(), otherSpec.isLiveStream()) &&
                Objects.equal(this.getVideoRegion(), otherSpec.getVideoRegion()) &&
                Objects.equal(this.getPlaybackToken(), otherSpec.getPlaybackToken()) &&
                Objects.equal(this.doNotUseStoredAssets(), otherSpec.doNotUseStoredAssets()) &&
                Objects.equal(this.getPlaybackEnvelope(), otherSpec.getPlaybackEnvelope()) &&
                Objects.equal(this.getEPrivacyConsent(), otherSpec.getEPrivacyConsent()) &&
                Objects.equal(this.isEmbedded(), otherSpec.isEmbedded());
    }

    public String getAdIdentifier() {
        return mAdIdentifier;
    }

    public VideoAttributes getAttributes() {
        return mAttributes;
    }

    public AudioFormat getAudioFormat() {
        return mAudioFormat;
    }

    public String getAudioLanguage() {
        return mAudioLanguage;
    }

    public ImmutableList<String> getAudioTrackIds() {
        return mAudioTrackIds;
    }

    @Nonnull
    public ImmutableList<AuditPing> getAuditPingUrls() {
        // A spec built without audit pings yields an empty immutable list, so callers can iterate
        // without a null check.
        return mAuditPingUrls != null
                ? mAuditPingUrls
                : ImmutableList.<AuditPing>of();
    }

    public String getContentId() {
        return mContentId;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public TimeSpan getDuration() {
        return mDuration;
    }

    @Nonnull
    public EPrivacyConsentData getEPrivacyConsent() {
        return mEPrivacyConsent;
    }

    public long getLiveLookBackMillis() {
        return mLiveLookBackMillis;
    }

    public MediaQuality getMediaQuality() {
        return mMediaQuality;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public PlaybackEnvelope getPlaybackEnvelope() {
        return mPlaybackEnvelope;
    }

    public PlaybackSettings getPlaybackSettings() {
        return mPlaybackSettings;
    }

    public String getPlaybackToken() {
        return mPlaybackToken;
    }

    public ImmutableList<String> getPreferredAudioTrackIds() {
        return mPreferredAudioTrackIds;
    }

    public String getPrimaryAudioTrackId() {
        return mPrimaryAudioTrackId;
    }

    public String getRendererSchemeTypeString() {
        return mRendererSchemeTypeString;
    }

    public String getReportingTag() {
        return mReportingTag;
    }

    public TimeSpan getStartTime() {
        return mStartTime;
    }

    @Nullable
    public String getStreamIntent() {
        return mStreamIntent;
    }

    public SyeUrlResponse getSyeResponse() {
        return mSyeUrls;
    }

    public List<SyeCdn> getSyeUrls() {
        // An empty list comes back when either the response or its cdn list is null. Otherwise the
        // response's own list is returned as is.
        return mSyeUrls != null && mSyeUrls.listOfCdns != null ? mSyeUrls.listOfCdns : Collections.<SyeCdn>emptyList();
    }

    public String getTitleId() {
        return mTitleId;
    }

    /**
     * Fixed at construction from the title id and content type, so it cannot drift from them
     * later.
     */
    public String getUniqueIdentifier() {
        return mUniqueIdentifier;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVCID() {
        return mVCID;
    }

    public VideoRegion getVideoRegion() {
        return mVideoRegion;
    }

    /**
     * Start time and doNotUseStoredAssets are hashed, matching equals.
     */
    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so specs equal under equals get the same
        // hash. Audio track ids are left out, which matters because their containsAll comparison
        // is not symmetric. Consent, envelope and the embedded flag are also left out.
        return Objects.hashCode(
                this.getTitleId(),
                this.getMimeType(),
                this.isTrailer(),
                this.getReportingTag(),
                this.getAudioFormat(),
                this.getMediaQuality(),
                this.getStartTime(),
                this.getUrl(),
                this.getDuration(),
                this.getAttributes(),
                this.isLiveStream(),
                this.getVideoRegion(),
                this.getPlaybackToken(),
                this.doNotUseStoredAssets());
    }

    public boolean isEmbedded() {
        return mIsEmbedded;
    }

    public boolean isLiveStream() {
        // Whether a type counts as live is decided by ContentType.isLive on the stored type, not
        // by this class.
        return ContentType.isLive(mContentType);
    }

    public boolean isTrailer() {
        // True only for Trailer. LiveStreaming, External and every other type give false.
        return ContentType.Trailer.equals(mContentType);
    }

    public boolean shouldShowAds() {
        return mShowAds;
    }

    @Override
    public String toString() {
        // Audit pings go through the getter, so a null list prints as an empty list.
        return MoreObjects.toStringHelper(this.getClass())
                .add("titleId", this.getTitleId())
                .add("contentType", this.getContentType())
                .add("mimeType", this.getMimeType())
                .add("isTrailer", this.isTrailer())
                .add("reportingMessage", this.getReportingTag())
                .add("audioFormat", this.getAudioFormat())
                .add("audioTrackIds", this.getAudioTrackIds())
                .add("primaryAudioTrackId", this.getPrimaryAudioTrackId())
                .add("preferredAudioTrackIds", this.getPreferredAudioTrackIds())
                .add("quality", this.getMediaQuality())
                .add("startTime", this.getStartTime())
                .add("url", this.getUrl())
                .add("duration", this.getDuration())
                .add("attributes", mAttributes)
                .add("isLiveStream", this.isLiveStream())
                .add("audioLanguage", this.getAudioLanguage())
                .add("videoRegion", this.getVideoRegion())
                .add("playbackToken", this.getPlaybackToken())
                .add("auditPingUrls", this.getAuditPingUrls())
                .add("duration", this.getDuration())
                .add("liveLookBackMillis", this.getLiveLookBackMillis())
                .add("contentId", this.getContentId())
                .add("doNotUseStoredAssets", this.doNotUseStoredAssets())
                .add("showAds", this.shouldShowAds())
                .add("ePrivacyConsent", this.getEPrivacyConsent())
                .add("streamIntent", this.getStreamIntent())
                .toString();
    }

    /* Returns a new VideoSpecification that trims the audio track list
     * to just the first one. */
    public VideoSpecification trimToFirstAudioTrack() {
        // For example, tracks [a, b, c] become [a], and an empty list stays empty. Every other
        // field, including the preferred and primary track ids, is carried over unchanged through
        // the copying Builder.
        return VideoSpecification.newBuilder(this).setAudioTrackIds(this.getAudioTrackIds().size() == 0 ? ImmutableList.<String>of() : ImmutableList.of(this.getAudioTrackIds().get(0))).build();
    }


    /**
     * A mutable collector whose setters return this for chaining. A single Builder can call
     * build() more than once; each call reads its current fields.
     */
    public static final class Builder {
        private String mUrl = null;
        private String mTitleId = null;
        /**
         * Default mime type used when the caller never sets one. Setting it to null passes here
         * but fails in the constructor.
         */
        private String mMimeType = "video/aiv-asin";
        private ContentType mContentType = ContentType.Feature;
        /**
         * Defaults to zero. A null passed to setStartTime is stored and only rejected when the
         * constructor runs.
         */
        private TimeSpan mStartTime = TimeSpan.ZERO;
        /**
         * No default: build() fails with NullPointerException unless setAudioFormat was called
         * with a non-null value.
         */
        private AudioFormat mAudioFormat;
        private ImmutableList<String> mAudioTrackIds = ImmutableList.of();
        private ImmutableList<String> mPreferredAudioTrackIds = ImmutableList.of();
        private String mPrimaryAudioTrackId;
        /**
         * No default: build() fails with NullPointerException unless a non-null media quality was
         * set.
         */
        private MediaQuality mMediaQuality;
        private VideoAttributes mAttributes;
        private TimeSpan mDuration;
        private String mReportingTag;
        private String mAudioLanguage = null;
        private String mVCID = null;
        private VideoRegion mVideoRegion;
        private long mLiveLookBackMillis = 0;
        private String mRendererSchemeTypeString = null;
        private boolean mIsEmbedded = false;
        private SyeUrlResponse mSyeUrls;
        private PlaybackSettings mPlaybackSettings;
        private String mPlaybackToken;
        private String mAdIdentifier;
        @Nullable private ImmutableList<AuditPing> mAuditPingUrls;
        private String mContentId;
        private boolean mDoNotUseStoredAssets;
        private PlaybackEnvelope mPlaybackEnvelope;
        /**
         * Ads are on unless a caller turns them off.
         */
        private boolean mShowAds = true;
        /**
         * Stays null when never set; the constructor then uses EPrivacyConsentData.EMPTY.
         */
        private EPrivacyConsentData mEPrivacyConsent;
        private String mStreamIntent = null;

        private Builder() { }

        /**
         * Copies every field; add new fields here or they are silently dropped on copy.
         */
        public Builder(VideoSpecification vs) {
            // Each setter only stores its value, so the order of these calls does not change the
            // result.
            setUrl(vs.getUrl());
            setTitleId(vs.getTitleId());
            setMimeType(vs.getMimeType());
            setReportingTag(vs.getReportingTag());
            setStartTime(vs.getStartTime());
            setAudioFormat(vs.getAudioFormat());
            // The source's list is never null, so the null check in setAudioTrackIds cannot fail
            // here.
            setAudioTrackIds(vs.getAudioTrackIds());
            setPreferredAudioTrackIds(vs.getPreferredAudioTrackIds());
            setPrimaryAudioTrackId(vs.getPrimaryAudioTrackId());
            setMediaQuality(vs.getMediaQuality());
            // The source always holds non-null attributes, so a copy never falls back to a new
            // default instance.
            setAttributes(vs.getAttributes());
            setDuration(vs.getDuration());
            setContentType(vs.getContentType());
            setAudioLanguage(vs.getAudioLanguage());
            setVideoRegion(vs.getVideoRegion());
            setLiveLookBackMillis(vs.getLiveLookBackMillis());
            setRendererSchemeType(vs.getRendererSchemeTypeString());
            isEmbedded(vs.isEmbedded());
            setPlaybackToken(vs.getPlaybackToken());
            setAdIdentifier(vs.getAdIdentifier());
            // Reads the field rather than the getter, so a null list stays null instead of
            // becoming an empty list.
            mAuditPingUrls = vs.mAuditPingUrls;
            setContentId(vs.getContentId());
            setSyeUrls(vs.getSyeResponse());
            setPlaybackSettings(vs.getPlaybackSettings());
            setVCID(vs.getVCID());
            setDoNotUseStoredAssets(vs.doNotUseStoredAssets());
            setPlaybackEnvelope(vs.getPlaybackEnvelope());
            setShowAds(vs.shouldShowAds());
            // The source's getter never returns null, so this setter's null check passes for every
            // copied spec.
            setEPrivacyConsent(vs.getEPrivacyConsent());
            setStreamIntent(vs.getStreamIntent());
        }

        public VideoSpecification build()  {
            // Throws IllegalArgumentException when neither a url nor a title id has been set; one
            // of the two is enough.
            Preconditions.checkArgument(mUrl != null || mTitleId != null);
            // The empty-string defaults are written back into this Builder's fields, so a later
            // build() on the same Builder sees "" rather than null.
            if (mUrl == null) {
                mUrl = "";
            }
            if (mTitleId == null) {
                mTitleId = "";
            }
            // The remaining checks and defaults happen in the constructor, so a failure for a
            // missing audio format or media quality surfaces from this call.
            return new VideoSpecification(
                    mUrl,
                    mTitleId,
                    mMimeType,
                    mReportingTag,
                    mStartTime,
                    mAudioFormat,
                    mAudioTrackIds,
                    mPreferredAudioTrackIds,
                    mPrimaryAudioTrackId,
                    mMediaQuality,
                    mAttributes,
                    mDuration,
                    mContentType,
                    mAudioLanguage,
                    mVideoRegion,
                    mSyeUrls,
                    mPlaybackSettings,
                    mVCID,
                    mLiveLookBackMillis,
                    mRendererSchemeTypeString,
                    mIsEmbedded,
                    mPlaybackToken,
                    mAdIdentifier,
                    mAuditPingUrls,
                    mContentId,
                    mDoNotUseStoredAssets,
                    mPlaybackEnvelope,
                    mShowAds,
                    mEPrivacyConsent,
                    mStreamIntent);

        }

        public Builder isEmbedded(final boolean isEmbedded) {
            mIsEmbedded = isEmbedded;
            return this;
        }

        public Builder setAdIdentifier(final String adIdentifier) {
            mAdIdentifier = adIdentifier;
            return this;
        }

        public Builder setAttributes(final VideoAttributes value) {
            mAttributes = value;
            return this;
        }

        public Builder setAudioFormat(final AudioFormat value) {
            mAudioFormat = value;
            return this;
        }

        public Builder setAudioLanguage(final String audioLanguage) {
            mAudioLanguage = audioLanguage;
            return this;
        }

        public Builder setAudioTrackIds(final ImmutableList<String> value) {
            // Null is rejected at call time with NullPointerException; an empty list clears the
            // tracks.
            mAudioTrackIds = checkNotNull(value);
            return this;
        }

        public Builder setContentId(final String contentId) {
            mContentId = contentId;
            return this;
        }

        public Builder setContentType(final ContentType contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setDoNotUseStoredAssets(final boolean doNotUseStoredAssets) {
            mDoNotUseStoredAssets = doNotUseStoredAssets;
            return this;
        }

        public Builder setDuration(final TimeSpan value) {
            mDuration = value;
            return this;
        }

        public Builder setEPrivacyConsent(@Nonnull final EPrivacyConsentData ePrivacyConsent) {
            // Null is rejected here. A Builder that never calls this still builds, because the
            // constructor maps the unset null to EMPTY.
            mEPrivacyConsent = checkNotNull(ePrivacyConsent, "ePrivacyConsent");
            return this;
        }

        public Builder setLiveLookBackMillis(final long liveLookBackMillis) {
            mLiveLookBackMillis = liveLookBackMillis;
            return this;
        }

        public Builder setMediaQuality(final MediaQuality quality) {
            mMediaQuality = quality;
            return this;
        }

        public Builder setMimeType(final String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Builder setPlaybackEnvelope(@Nullable final PlaybackEnvelope playbackEnvelope) {
            mPlaybackEnvelope = playbackEnvelope;
            return this;
        }

        public Builder setPlaybackSettings(final PlaybackSettings playbackSettings) {
            mPlaybackSettings = playbackSettings;
            return this;
        }

        public Builder setPlaybackToken(final String playbackToken) {
            mPlaybackToken = playbackToken;
            return this;
        }

        public Builder setPreferredAudioTrackIds(final ImmutableList<String> value) {
            // Null is rejected at call time, like setAudioTrackIds; pass an empty list for no
            // preferred tracks.
            mPreferredAudioTrackIds = checkNotNull(value);
            return this;
        }

        public Builder setPrimaryAudioTrackId(final String value) {
            mPrimaryAudioTrackId = value;
            return this;
        }

        public Builder setRendererSchemeType(final String rendererSchemeTypeString) {
            mRendererSchemeTypeString = rendererSchemeTypeString;
            return this;
        }

        public Builder setReportingTag(final String value) {
            mReportingTag = value;
            return this;
        }

        public Builder setShowAds(final boolean showAds) {
            mShowAds = showAds;
            return this;
        }

        public Builder setStartTime(final TimeSpan startTime) {
            mStartTime = startTime;
            return this;
        }

        public Builder setStreamIntent(@Nullable final String streamIntent) {
            mStreamIntent = streamIntent;
            return this;
        }

        public Builder setSyeUrls(final SyeUrlResponse syeUrls) {
            mSyeUrls = syeUrls;
            return this;
        }

        /**
         * Null is allowed here as long as a url is set; build() then stores an empty title id, and
         * the unique identifier becomes only the content-type suffix.
         */
        public Builder setTitleId(final String titleId) {
            mTitleId = titleId;
            return this;
        }

        /**
         * Null is allowed here as long as a title id is set; build() then stores an empty url.
         */
        public Builder setUrl(final String url) {
            mUrl = url;
            return this;
        }

        public Builder setVCID(final String vcid) {
            mVCID = vcid;
            return this;
        }

        public Builder setVideoRegion(final VideoRegion videoRegion) {
            mVideoRegion = videoRegion;
            return this;
        }
    }
}
