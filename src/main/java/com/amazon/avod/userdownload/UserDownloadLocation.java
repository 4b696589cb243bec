package com.amazon.avod.userdownload;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Where a user's download is stored. The persistence name is what the downloads table keeps
 * ("storage_path_type"); the short name goes into QoS notes. As a metric parameter it reports its name.
 */
public enum UserDownloadLocation implements MetricParameter {
    /**
     * The persistence names are written into stored rows; changing one makes those rows fail in
     * fromPersistenceName.
     */
    INTERNAL_STORAGE("INTERNAL_STORAGE", "Int"),
    SD_CARD("SD_CARD", "SD");

    private final String mPersistenceName;
    private final String mShortName;

    UserDownloadLocation(final String persistenceName, final String shortName) {
        mPersistenceName = persistenceName;
        mShortName = shortName;
    }

    @Nonnull
    public String getPersistenceName() {
        return mPersistenceName;
    }

    @Nonnull
    public String getShortName() {
        return mShortName;
    }

    /**
     * @return the location stored under {@code persistenceName}.
     * @throws IllegalArgumentException for a name that no location has (a corrupt row).
     */
    @Nonnull
    public static UserDownloadLocation fromPersistenceName(@Nonnull final String persistenceName) {
        // A null name throws NullPointerException, not the IllegalArgumentException of an unknown
        // name.
        Preconditions.checkNotNull(persistenceName, "persistenceName");
        for (final UserDownloadLocation location : values()) {
            if (location.mPersistenceName.equals(persistenceName)) {
                return location;
            }
        }
        throw new IllegalArgumentException("Unknown download location: " + persistenceName);
    }

    @Override
    public String toReportableString() {
        // Reports the constant name, which here equals the persistence name, not the short name.
        return name();
    }
}
