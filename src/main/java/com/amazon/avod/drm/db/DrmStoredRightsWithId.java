package com.amazon.avod.drm.db;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The rights of a license just acquired, with the key id under which an offline license is stored.
 */
public class DrmStoredRightsWithId {
    private final DrmStoredRights mDrmStoredRights;
    private final String mOfflineKeyId;

    /**
     * @param drmStoredRights the rights the license grants.
     * @param offlineKeyId the key id of the stored offline license, or null for a streaming license.
     */
    public DrmStoredRightsWithId(@Nonnull final DrmStoredRights drmStoredRights, @Nullable final String offlineKeyId) {
        mDrmStoredRights = Preconditions.checkNotNull(drmStoredRights, "drmStoredRights");
        // Not null-checked, since null is the valid value for a streaming license.
        mOfflineKeyId = offlineKeyId;
    }

    @Nonnull
    public DrmStoredRights getDrmStoredRights() {
        return mDrmStoredRights;
    }

    /**
     * Null for a streaming license, so callers must check it before using it as an offline key.
     */
    @Nullable
    public String getOfflineKeyId() {
        return mOfflineKeyId;
    }

    @Override
    public String toString() {
        // A streaming license shows its key id as null here.
        return MoreObjects.toStringHelper(this)
                .add("drmStoredRights", mDrmStoredRights)
                .add("offlineKeyId", mOfflineKeyId)
                .toString();
    }
}
