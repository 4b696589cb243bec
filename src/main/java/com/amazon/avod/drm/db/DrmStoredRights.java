/*
 * Models license rights as a license type plus an expiry time in seconds and a viewing-hours
 * count, where -1 means unset for both. The constructor checks which combinations each type
 * allows, and the static factories fix the type. isExpired and isExpiredOrExpiringSoon compare the
 * expiry with the system clock. The nested LicenseType maps each type to the name stored in the
 * database and to a short state name used in QoS notes.
 */
package com.amazon.avod.drm.db;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores the DRM Rights in both memory and persisted form.
 */
public class DrmStoredRights {

    private final LicenseType mLicenseType;
    /**
     * Seconds since the epoch, compared against System.currentTimeMillis converted to seconds; -1
     * when there is no expiry.
     */
    private final long mExpiryTimeInSeconds;
    private final long mViewingHours;


    /**
     * @param licenseType the type of license granted
     * @param expiryTimeInSeconds the expiry time for this license in seconds.
     * expiryTimeInSeconds is -1 if there is no expiry, otherwise must be valid.
     * @param viewingHours only valid for licenses that "expire on first use"
     */
    DrmStoredRights(final LicenseType licenseType, final long expiryTimeInSeconds, final long viewingHours) {
        Preconditions.checkNotNull(licenseType, "Bad DRM content rights [%s]: null license type field", this);

        // MISSING discards whatever expiry and viewing hours were passed and stores -1 for both,
        // so any two missing licenses compare equal.
        if (licenseType== LicenseType.MISSING) {
            DLog.logf("Returning Missing license, passed in expiry time %s, passed in viewing hours %s", expiryTimeInSeconds, viewingHours);
            mLicenseType = licenseType;
            mExpiryTimeInSeconds = -1L;
            mViewingHours = -1L;
        } else {
            // FIXED_PERIOD needs an expiry, ETERNAL must have none, and viewing hours are set
            // exactly when the type is EXPIRES_AFTER_FIRST_USE. For example, ETERNAL with 48 hours
            // fails, and so does EXPIRES_AFTER_FIRST_USE with -1 hours. A broken rule throws
            // IllegalStateException, and EXPIRES_AFTER_FIRST_USE may have an expiry or not.
            final boolean hasExpiryTime = (expiryTimeInSeconds != -1L);

            if (licenseType== LicenseType.FIXED_PERIOD) {
                Preconditions.checkState(hasExpiryTime, "Bad content rights: '%s' license with no expiry time", licenseType);
            }

            if (licenseType== LicenseType.ETERNAL) {
                Preconditions.checkState(!hasExpiryTime, "Bad content rights: '%s' license with expiry time = %ss", licenseType, expiryTimeInSeconds);
            }

            final boolean hasViewingHours = (viewingHours != -1L);
            Preconditions.checkState(
                    (licenseType== LicenseType.EXPIRES_AFTER_FIRST_USE) == hasViewingHours,
                    "Bad content rights: '%s' license with viewing hours = %s",
                    licenseType,
                    viewingHours);

            mLicenseType = licenseType;
            mExpiryTimeInSeconds = expiryTimeInSeconds;
            mViewingHours = viewingHours;
        }
    }


    /**
     * Recreates an instance persisted prior and loaded from disk.
     */
    @Nonnull
    public static DrmStoredRights fromPersistedData(final LicenseType licenseType, final long expiryTimeInSeconds, final long viewingHours) {
        // Runs the same checks as the factories, so a stored row that breaks them throws instead
        // of yielding an object.
        return new DrmStoredRights(licenseType, expiryTimeInSeconds, viewingHours);
    }

    @Nonnull
    public static DrmStoredRights newEternalLicense() {
        return new DrmStoredRights(LicenseType.ETERNAL, -1L, -1L);
    }

    @Nonnull
    public static DrmStoredRights newExpiresAfterFirstUseLicense(final long expiryTimeInSeconds, final long viewingHours) {
        return new DrmStoredRights(LicenseType.EXPIRES_AFTER_FIRST_USE, expiryTimeInSeconds, viewingHours);
    }

    @Nonnull
    public static DrmStoredRights newFixedPeriodLicense(final long expiryTimeInSeconds) {
        return new DrmStoredRights(LicenseType.FIXED_PERIOD, expiryTimeInSeconds, -1L);
    }

    @Nonnull
    public static DrmStoredRights newMissingLicense() {
        return new DrmStoredRights(LicenseType.MISSING, -1L, -1L);
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DrmStoredRights rhs = (DrmStoredRights)obj;

        return !(!Objects.equal(mLicenseType, rhs.mLicenseType)
                || !Objects.equal(mExpiryTimeInSeconds, rhs.mExpiryTimeInSeconds)
                || !Objects.equal(mViewingHours, rhs.mViewingHours));
    }

    public long getExpiryTimeInSeconds() {
        return mExpiryTimeInSeconds;
    }

    @Nonnull
    public LicenseType getLicenseType() {
        return mLicenseType;
    }

    public long getViewingHours() {
        return mViewingHours;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mLicenseType, mExpiryTimeInSeconds, mViewingHours);
    }

    /**
     * @return true if the content can expire.
     */
    public boolean isExpirable() {
        return (mLicenseType== LicenseType.FIXED_PERIOD || mLicenseType== LicenseType.EXPIRES_AFTER_FIRST_USE);
    }

    /**
     * @return true if licence has expired.
     */
    public boolean isExpired(){
        // ETERNAL and MISSING never expire. The other two types expire from the second the expiry
        // is reached: with expiry 1000, the license is expired at now 1000. An
        // EXPIRES_AFTER_FIRST_USE license with expiry -1 therefore reads as expired.
        if (!isExpirable()) {
            return false;
        }

        final long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return nowSeconds >= getExpiryTimeInSeconds();
    }

    /** @return true if expired or will expire within 30 seconds */
    public boolean isExpiredOrExpiringSoon() {
        if (!isExpirable()) {
            return false;
        }

        final long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Thirty seconds of margin: with expiry 1000 this turns true at now 970, while isExpired
        // waits until 1000.
        return nowSeconds >= getExpiryTimeInSeconds() - 30;
    }

    /**
     * @return true if we have no rights.
     */
    public boolean isMissing() {
        return mLicenseType== LicenseType.MISSING;
    }

    @Nonnull
    public String toQosNote() {
        // An EXPIRES_AFTER_FIRST_USE license with 48 hours and no expiry yields {unstarted,
        // viewable=48hrs}.
        final MoreObjects.ToStringHelper builder = MoreObjects.toStringHelper("")
                .addValue(mLicenseType.getNameShort());
        if (mExpiryTimeInSeconds != -1L) {
            // Seconds are scaled to milliseconds for Date, and the result is formatted to the
            // minute in the JVM's default time zone.
            builder.add("until", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(new Date(mExpiryTimeInSeconds * 1000)));
        }
        if (mViewingHours != -1L) {
            builder.add("viewable", String.format(Locale.US, "%dhrs", mViewingHours));
        }

        return builder.toString();
    }

    @Nonnull
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The type prints through LicenseType.toString, which gives its database name. An eternal
        // license prints as type 'eternal', and an expiry adds a 12-hour date with its zone.
        builder.append("type '").append(mLicenseType).append("'");

        if (mExpiryTimeInSeconds != -1L) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd 'at' hh:mm z", Locale.US);
            builder.append(": valid until ").append(dateFormat.format(new Date(mExpiryTimeInSeconds * 1000)));
        }

        if (mViewingHours != -1L) {
            builder.append(": viewable for ").append(mViewingHours).append(" hours");
        }

        return builder.toString();
    }

    /**
     * Each constant has a database name, used for persistence and by fromString, and a short name
     * that defaults to the database name. Only FIXED_PERIOD and EXPIRES_AFTER_FIRST_USE have a
     * distinct short name: started and unstarted.
     */
    public enum LicenseType {
        ETERNAL("eternal"),
        FIXED_PERIOD("fixed_period", "started"),
        EXPIRES_AFTER_FIRST_USE("expires_after_first_use", "unstarted"),
        MISSING("missing"),
        ;

        // Use to i.e. persist static enum keys
        private final String mNameInDB;
        // Use to i.e. describe values as states, or for logging and readability
        private final String mNameShort;

        LicenseType(final String nameInDB) {
            this(nameInDB, nameInDB);
        }
        LicenseType(final String nameInDB, final String nameOfState) {
            mNameInDB = nameInDB;
            mNameShort = nameOfState;
        }

        /**
         * Lookup is exact and case-sensitive against the database names. Any other string, such as
         * "Eternal", becomes MISSING after a log line instead of throwing.
         */
        public static LicenseType fromString(@Nonnull final String licenseTypeString) {
            LicenseType licenseType = NAME_MAP.get(licenseTypeString);
            if (licenseType == null) {
                // Unrecognised names are treated as a missing license
                DLog.logf("Unknown licenseType, LicenseType for licenseTypeString %s not found in map. returning MISSING license",
                        licenseTypeString);
                licenseType = MISSING;
            }
            return licenseType;
        }

        @Nonnull
        public String getDBName() {
            return mNameInDB;
        }

        public String getNameShort() {
            return mNameShort;
        }

        @Nonnull
        @Override
        public String toString() {
            return getDBName();
        }

        /**
         * Static fields of an enum are initialized after its constants, so this map is built from
         * constants that already exist, keyed by database name. A duplicate name would make build
         * throw.
         */
        private static final ImmutableMap<String, LicenseType> NAME_MAP = new ImmutableMap.Builder<String, LicenseType>()
                .put(ETERNAL.getDBName(), ETERNAL)
                .put(FIXED_PERIOD.getDBName(), FIXED_PERIOD)
                .put(EXPIRES_AFTER_FIRST_USE.getDBName(), EXPIRES_AFTER_FIRST_USE)
                .put(MISSING.getDBName(), MISSING)
                .build();
    }
}
