/*
 * Pairs a DRM scheme and renderer scheme with the stored license rights, an optional
 * renderer-specific offline key id, an optional error code and the time of the last license
 * refresh. Records are built only through static factories, and every factory goes through the
 * private constructor, which enforces the rules linking rights, error code and key id. The
 * factories differ in how the error code is obtained: it is given by the caller, derived from the
 * rights' current expiry, or taken as stored.
 */
package com.amazon.avod.drm.db;

import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Persistent DRM information for a given playback asset along with the last accessed DRM error details.
 * A null error indicates a healthy entry.
 */
public class DrmRecord {
    private final DrmScheme mDrmScheme;
    private final RendererSchemeType mRendererSchemeType;
    private final DrmStoredRights mDrmStoredRights;
    private final MediaErrorCode mMediaErrorCode;
    private final String mOfflineKeyId;
    private final long mLastLicenseRefreshSecs;

    /**
     * Force use of factory methods by declaring constructor private.
     *
     * @param offlineKeyId A renderer specific offline key. This is required with a valid license when using
     * {@link RendererSchemeType#MEDIACODEC_MEDIADRM}, and expected to be null or empty otherwise.
     */
    private DrmRecord(@Nonnull final DrmScheme drmScheme,
                      @Nonnull final RendererSchemeType rendererSchemeType,
                      @Nullable final String offlineKeyId,
                      @Nonnull final DrmStoredRights rights,
                      @Nullable final MediaErrorCode mediaErrorCode,
                      final long lastLicenseRefreshSecs) {
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        mOfflineKeyId = offlineKeyId;
        mDrmStoredRights = Preconditions.checkNotNull(rights, "drmStoredRights");
        mMediaErrorCode = mediaErrorCode;
        mLastLicenseRefreshSecs = Preconditions2.checkNonNegativeWeakly(lastLicenseRefreshSecs, 0L, "lastLicenseRefreshSecs");

        // A missing license must carry an error code. For example, fromPersistedData with MISSING
        // rights and a null error throws IllegalArgumentException.
        if (mDrmStoredRights.isMissing()) {
            Preconditions.checkArgument(mMediaErrorCode != null, "mediaErrorCode is required when license is missing");
        }

        // Missing rights must have no key id. Non-missing rights, even expired ones, used with
        // MEDIACODEC_MEDIADRM must have a non-empty key id or the constructor throws. With any
        // other renderer the key id is expected to be empty, checked through
        // Preconditions2.checkArgumentWeakly instead of Preconditions.checkArgument.
        if (mDrmStoredRights.isMissing()) {
            Preconditions.checkArgument(Strings.isNullOrEmpty(mOfflineKeyId), "offlineKeyId has no meaning when license is missing");
        } else if (mRendererSchemeType == RendererSchemeType.MEDIACODEC_MEDIADRM) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(mOfflineKeyId), "offlineKeyId cannot be absent with a valid license when using %s",
                    mRendererSchemeType);
        } else {
            Preconditions2.checkArgumentWeakly(Strings.isNullOrEmpty(mOfflineKeyId), "offlineKeyId not usable with %s", mRendererSchemeType);
        }
    }

    /** Give a DrmRecord to be used in case we have missing rights. */
    @Nonnull
    public static DrmRecord forMissingRights(
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final RendererSchemeType rendererSchemeType,
            @Nonnull final MediaErrorCode mediaErrorCode) {
        // The refresh time is 0 and no key id is set, which passes the missing-license checks as
        // long as mediaErrorCode is non-null.
        return new DrmRecord(drmScheme, rendererSchemeType, null, DrmStoredRights.newMissingLicense(), mediaErrorCode, 0L);
    }

    /** Generate a DrmRecord, marking it as LICENSE_EXPIRED when the rights have already expired. */
    @Nonnull
    public static DrmRecord forRightsWithExpiryCheck(
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final RendererSchemeType rendererSchemeType,
            @Nonnull final String offlineKeyId,
            @Nonnull final DrmStoredRights rights,
            final long lastLicenseRefreshSecs) {
        // Expiry is judged against the clock at call time, so the same inputs can give different
        // records later. Expirable rights whose expiry is at or before now get LICENSE_EXPIRED,
        // and eternal rights never do. Missing rights throw here, since isExpired is false for
        // them and the error stays null.
        final DrmRecord record = new DrmRecord(drmScheme, rendererSchemeType, offlineKeyId, rights,
                rights.isExpired() ? DrmErrorCode.LICENSE_EXPIRED : null, lastLicenseRefreshSecs);
        return record;
    }

    /** Do not combine with rights logic and use for deserializing persisted data only. */
    @Nonnull
    public static DrmRecord fromPersistedData(
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final RendererSchemeType rendererSchemeType,
            @Nullable final String offlineKeyId,
            @Nonnull final DrmStoredRights rights,
            @Nullable final MediaErrorCode drmErrorCode,
            final long lastLicenseRefreshSecs) {
        // The current clock is not consulted, so a record stored without an error keeps none even
        // if its rights have expired since. The constructor's rules still apply, and inconsistent
        // stored values throw.
        return new DrmRecord(drmScheme, rendererSchemeType, offlineKeyId, rights, drmErrorCode, lastLicenseRefreshSecs);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DrmRecord rhs = (DrmRecord)obj;

        // Compares scheme, renderer, key id, rights and error code but not the refresh time, so
        // records that differ only in refresh time are equal, matching hashCode.
        return !(!Objects.equal(mDrmScheme, rhs.mDrmScheme)
                || !Objects.equal(mRendererSchemeType, rhs.mRendererSchemeType)
                || !Objects.equal(mOfflineKeyId, rhs.mOfflineKeyId)
                || !Objects.equal(mDrmStoredRights, rhs.mDrmStoredRights)
                || !Objects.equal(mMediaErrorCode, rhs.mMediaErrorCode));
    }

    @Nonnull
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }

    @Nonnull
    public DrmStoredRights getDrmStoredRights() {
        return mDrmStoredRights;
    }

    @Nullable
    public MediaErrorCode getErrorCode() {
        return mMediaErrorCode;
    }

    public long getLastLicenseRefreshSecs() {
        return mLastLicenseRefreshSecs;
    }

    /**
     * @return Null if not set.
     */
    @Nullable
    public String getOfflineKeyId() {
        return mOfflineKeyId;
    }

    @Nonnull
    public RendererSchemeType getRendererSchemeType() {
        return mRendererSchemeType;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mDrmScheme, mRendererSchemeType, mOfflineKeyId, mDrmStoredRights, mMediaErrorCode);
    }

    /**
     * Compact note for QoS reporting: scheme and renderer joined by a slash, the masked key id,
     * the error when it is non-null, and the rights' own short note as an unnamed value.
     */
    @Nonnull
    public String toQosNote() {
        return MoreObjects.toStringHelper("")
                .omitNullValues()
                .add("scheme", mDrmScheme + "/" + mRendererSchemeType)
                .add("keyId", DLog.maskString(mOfflineKeyId))
                .add("error", mMediaErrorCode)
                .addValue(mDrmStoredRights.toQosNote())
                .toString();
    }

    @Nonnull
    @Override
    public String toString() {
        // Unlike toQosNote, each field is listed under its own name, and the rights use their full
        // toString.
        return MoreObjects.toStringHelper("")
                .omitNullValues()
                .add("drmScheme", mDrmScheme)
                .add("rendererScheme", mRendererSchemeType)
                .add("offlineKeyId", DLog.maskString(mOfflineKeyId))
                .add("error", mMediaErrorCode)
                .add("drmRights", mDrmStoredRights)
                .toString();
    }
}
