package com.amazon.avod.qos.model;

import com.amazon.avod.media.playback.VideoSpecification;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the QoS reporters of one client of the media system (a playback, or a content download) report under: the
 * video, the user watch session id that ties its events together, the session context (account and profile ids)
 * and whether it plays or downloads.
 */
public final class QosClientContext {
    private final String mUserWatchSessionId;
    private final VideoSpecification mVideoSpec;
    private final Map<String, String> mSessionContext;
    private final boolean mIsPlayback;

    private QosClientContext(@Nonnull final String userWatchSessionId,
                             @Nonnull final VideoSpecification videoSpec,
                             @Nullable final Map<String, String> sessionContext,
                             final boolean isPlayback) {
        mUserWatchSessionId = Preconditions.checkNotNull(userWatchSessionId, "userWatchSessionId");
        mVideoSpec = Preconditions.checkNotNull(videoSpec, "videoSpec");
        // Copied into an immutable map, so later changes by the caller do not reach the reports.
        // Null becomes an empty map, so the getter never returns null. copyOf throws on a null key
        // or value.
        mSessionContext = sessionContext == null ? ImmutableMap.<String, String>of() : ImmutableMap.copyOf(sessionContext);
        mIsPlayback = isPlayback;
    }

    /**
     * The context of a playback, reported under the playback's own video session id.
     */
    @Nonnull
    public static QosClientContext forPlayback(@Nonnull final String videoSessionId,
                                               @Nonnull final VideoSpecification videoSpec,
                                               @Nullable final Map<String, String> sessionContext) {
        // The playback's own video session id becomes the user watch session id.
        return new QosClientContext(videoSessionId, videoSpec, sessionContext, true);
    }

    /**
     * The context of a content download; a download has no video session of its own, so it gets a new user watch
     * session id.
     */
    @Nonnull
    public static QosClientContext forContentDownload(@Nonnull final VideoSpecification videoSpec,
                                                      @Nullable final Map<String, String> sessionContext) {
        // Each call makes a new random id, so two downloads of the same title get separate session
        // ids.
        return new QosClientContext(UUID.randomUUID().toString(), videoSpec, sessionContext, false);
    }

    @Nonnull
    public String getUserWatchSessionId() {
        return mUserWatchSessionId;
    }

    @Nonnull
    public VideoSpecification getVideoSpec() {
        return mVideoSpec;
    }

    /** @return the title id (ASIN) the events are reported for */
    public String getUniqueVideoName() {
        // Taken from the video spec on every call.
        return mVideoSpec.getTitleId();
    }

    /**
     * @return true for a download: only a title the customer holds the rights to is downloaded, while a playback
     *         may stream a title the customer does not own (a trailer, a subscription title)
     */
    public boolean isTitleOwned() {
        // Follows only from whether this is a playback. No ownership check is made here.
        return !mIsPlayback;
    }

    /** @return the session context (such as accountDirectedId and profileDirectedId); empty when none was given */
    @Nonnull
    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    public boolean isPlayback() {
        return mIsPlayback;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("userWatchSessionId", mUserWatchSessionId)
                .add("titleId", mVideoSpec.getTitleId())
                .add("isPlayback", mIsPlayback)
                .toString();
    }
}
