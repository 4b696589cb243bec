/*
 * Holds, for one playback asset, its asin, whether the stream is DASH if that is known, the DRM
 * asset id, an optional DrmRecord, a playback token and a session context map. The constructor
 * validates its arguments, and no field is reassigned afterwards. The map is stored as passed, so
 * later changes made by the caller are visible through the getter.
 */
package com.amazon.avod.drm.db;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Contains DRM scheme and rights and other persistent information for a given playback asset.
 */
public class DrmPersistenceInfo {
    private final String mAsin;
    /**
     * Absent when it is not known whether the asset is DASH; isDash returns the Optional itself
     * rather than a boolean.
     */
    private final Optional<Boolean> mIsDash;
    private final String mDrmAssetId;
    private final Optional<DrmRecord> mDrmRecord;
    private final String mPlaybackToken;
    private final Map<String, String> mPlaybackSessionContext;

    public DrmPersistenceInfo(@Nonnull final String asin,
                              @Nonnull Optional<Boolean> isDash,
                              @Nonnull String drmId,
                              @Nonnull final Optional<DrmRecord> drmRecord,
                              @Nonnull String playbackToken,
                              @Nonnull final Map<String, String> playbackSessionContext) {
        // Both ids must be non-empty, and a null or empty value throws IllegalArgumentException.
        // The Optionals and the map are only checked for null, and playbackToken is not checked.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(asin), "null or empty asin");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(drmId), "null or empty drmAssetId");

        mAsin = asin;
        mIsDash = Preconditions.checkNotNull(isDash, "isDash");
        mDrmAssetId = drmId;
        mDrmRecord = Preconditions.checkNotNull(drmRecord, "drmRecord");
        mPlaybackToken = playbackToken;
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Nonnull
    public String getAsin() {
        return mAsin;
    }

    @Nonnull
    public String getDrmAssetId() {
        return mDrmAssetId;
    }

    /**
     * Get the persisted DRM record for the asset, if any.
     */
    @Nonnull
    public Optional<DrmRecord> getDrmRecord() {
        return mDrmRecord;
    }

    @Nonnull
    public Map<String, String> getPlaybackSessionContext() {
        return mPlaybackSessionContext;
    }

    @Nonnull
    public String getPlaybackToken() {
        return mPlaybackToken;
    }

    public  Optional<Boolean> isDash() {
        return mIsDash;
    }


    /**
     * omitNullValues leaves out isDash and record when those Optionals are absent, because orNull
     * yields null for them.
     */
    @Nonnull
    @Override
    public String toString() {
        // The asset id, the playback token and the session context are masked before logging.
        return MoreObjects.toStringHelper("")
                .omitNullValues()
                .add("titleId", mAsin)
                .add("isDash", mIsDash.orNull())
                .add("assetId", DLog.maskString(mDrmAssetId))
                .add("record", mDrmRecord.orNull())
                .add("playbackToken", DLog.maskString(mPlaybackToken))
                .add("playbackSessionContext",  DLog.maskString(mPlaybackSessionContext))
                .toString();
    }
}
