/*
 * Turns the key/value rights map that PlayReady reports for a piece of content into either stored
 * rights or a license error. parse is the only public entry point, and it works in order. It turns
 * an "Error" entry into an error result, lets PlayReadyLicenseRightsValidator accept the map, and
 * reads the hex-encoded date and count lists. It then shifts the first date by the gap between the
 * DRM clock ("CurrTime") and the device clock, and dispatches on "Category" to one
 * handleLicenseType* helper, which logs and builds a DrmStoredRights. The helpers' checks for past
 * or future dates only log and never reject a license.
 */
package com.amazon.avod.drm.playready;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.amazon.avod.drm.DrmStoredRightsOrError;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Utility class to parse the rights map returned by getConstraints() into a {@link DrmStoredRightsOrError} object.
 * This class validates the rights map for the different error and success cases.
 */
public class PlayReadyRightsParser {

    /**
     * Uses the DRM framework's time when parse found one, otherwise the device clock now; every
     * helper compares its start and expiry dates against this value, so a null currentTime means
     * device time.
     */
    private static long getCurrentTimeInMillis(@Nullable final Date currentTime) {
        return (currentTime == null) ? new Date().getTime() : currentTime.getTime();
    }

    /**
     * Either date may be null: parse passes a start only when the license has two dates, and an
     * expiry when it has one or two. count is the hour period taken from Count1, for example hex
     * "47" parsed to 71. A start in the future or an expiry already passed is logged, and the
     * license is built regardless.
     */
    @VisibleForTesting
    @Nonnull
    static DrmStoredRights handleLicenseTypeExpirationAfterFirstUse(@Nullable final Date startDate, @Nullable final Date expiryDate,
            final int count, @Nullable final Date currentTime) {
        String logString = String.format(Locale.US, "EXPIRATION_AFTER_FIRSTUSE license: valid for %s hours", count);
        if (startDate != null) {
            logString += String.format(Locale.US, " from %s", startDate.toString());
        }
        if (expiryDate != null) {
            logString += String.format(Locale.US, " until %s", expiryDate.toString());
        }
        logString += String.format(Locale.US, "current time as returned by drm framework: %s, "
                + "current system time: %s", currentTime, (new Date()));
        DLog.logf(logString);

        // Taken after the logging above; the same value is used for both the start and the expiry
        // comparisons below.
        final long currTimeMills = getCurrentTimeInMillis(currentTime);
        if (startDate != null && startDate.getTime() > currTimeMills) {
            DLog.errorf("Invalid EXPIRATION_AFTER_FIRSTUSE license: start time %s is in the future, "
                    + "current time as returned by drm framework: %s, current system time: %s",
                    startDate, currentTime, (new Date()));
        }

        // Stays -1 when expiryDate is null, and that -1 is what reaches DrmStoredRights.
        long expirationTimeSeconds = -1;

        if (expiryDate != null) {
            // Truncates to whole seconds, e.g. 1,700,000,000,999 ms becomes 1,700,000,000 s.
            expirationTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(expiryDate.getTime());

            if (expiryDate.getTime() < currTimeMills) {
                DLog.warnf("EXPIRATION_AFTER_FIRSTUSE license has expired without being played: "
                        + "expiry time was %s , current time as returned by drm framework: %s, "
                        + "current system time: %s", expiryDate, currentTime, (new Date()));
            }
        }

        // An odd expiration period (for example 71 hours) is rounded up by one hour.
        final int doubledExpirationDurationHours = (count % 2 != 0) ? count + 1 : count;

        // With count 71 the period passed here is 72; with count 48 it stays 48.
        return DrmStoredRights.newExpiresAfterFirstUseLicense(expirationTimeSeconds, doubledExpirationDurationHours);
    }

    /**
     * A FROM license has no end, so it always yields an eternal license; a start after the current
     * time is logged as an error but the eternal license is still returned.
     */
    @VisibleForTesting
    @Nonnull
    static DrmStoredRights handleLicenseTypeFrom(@Nonnull final Date startDate, @Nullable final Date currentTime) {
        DLog.logf("FROM license: valid from %s onward", startDate);

        final long currTimeMills = getCurrentTimeInMillis(currentTime);
        if (startDate.getTime() > currTimeMills) {
            DLog.errorf("Invalid FROM license: start time: %s is in the future, "
                            + "current time as returned by drm framework: %s, current system time: %s",
                    startDate, currentTime, (new Date()));
        }

        return DrmStoredRights.newEternalLicense();
    }

    /**
     * The start date only feeds the future-start log; the fixed-period license that comes back
     * carries just the expiry, converted to whole seconds.
     */
    @VisibleForTesting
    @Nonnull
    static DrmStoredRights handleLicenseTypeFromUntil(@Nonnull final Date startDate,
            @Nonnull final Date expiryDate, @Nullable final Date currentTime) {
        DLog.logf("FROM_UNTIL license: valid from %s to %s, current time as returned from DRMSystem %s", startDate, expiryDate, currentTime);

        final long currTimeMills = getCurrentTimeInMillis(currentTime);
        if (startDate.getTime() > currTimeMills) {
            DLog.errorf("Invalid FROM_UNTIL license: start time %s is in the future, "
                    + "current time as returned by drm framework: %s, current system time: %s",
                    startDate, currentTime, (new Date()));
        }

        final long expirationTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(expiryDate.getTime());
        if (expiryDate.getTime() < currTimeMills) {
            DLog.warnf("Surprising FROM_UNTIL license: expiry date %s is in the past, "
                    + "current time as returned by drm framework: %s, current system time: %s",
                    expiryDate, currentTime, (new Date()));
        }

        return DrmStoredRights.newFixedPeriodLicense(expirationTimeSeconds);
    }

    /**
     * UNLIM carries no dates or counts, so there is nothing to compare against the clock.
     */
    @VisibleForTesting
    @Nonnull
    static DrmStoredRights handleLicenseTypeUnlim() {
        DLog.logf("UNLIM license: valid for all time");
        return DrmStoredRights.newEternalLicense();
    }

    /**
     * An expiry already in the past is logged, but the same expiry seconds are still used for the
     * fixed-period license.
     */
    @VisibleForTesting
    @Nonnull
    static DrmStoredRights handleLicenseTypeUntil(@Nonnull final Date expiryDate, @Nullable final Date currentTime) {
        DLog.logf("UNTIL license: valid until %s", expiryDate);

		final long currTimeMills = getCurrentTimeInMillis(currentTime);
        final long expirationTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(expiryDate.getTime());
        if (expiryDate.getTime() < currTimeMills) {
            DLog.warnf("Surprising UNTIL license: expiry date %s is in the past, "
                            + "current time as returned by drm framework: %s, current system time: %s, "
                            + " creating a new fixedPeriodLicense with expiryTime as 0",
                    expiryDate, currentTime, (new Date()));
        }

        return DrmStoredRights.newFixedPeriodLicense(expirationTimeSeconds);
    }

    /**
     * Steps return at the first failure, so later keys are never read once an earlier one fails. A
     * broken date or count total for the license type makes checkState throw IllegalStateException
     * instead of returning an error result. The caller's map can be changed, because a non-error
     * "Error" entry is removed from it.
     */
    @Nonnull
    public static DrmStoredRightsOrError parse(@Nonnull final Map<String, Object> rightsMap) {
        checkNotNull(rightsMap, "rights map must be nonnull");

        // Checked before validation, so a map that carries only an error still reports that error
        // rather than INVALID_RIGHTS_MAP.
        if (rightsMap.containsKey("Error")) {
            final String errorValue = rightsMap.get("Error").toString();
            final LicenseError error = LicenseError.fromErrorString(errorValue);

            // Any value other than NO_ERROR returns at once. Unknown strings are logged as errors,
            // license-not-found only as info and the rest as warnings.
            if (error != LicenseError.NO_ERROR) {
                DLog.devf("The rights map contains an Error key with value \"%s\"", errorValue);

                final String errorReason;
                if (error == LicenseError.UNKNOWN_PLAYREADY_ERROR) {
                    errorReason = String.format(Locale.US, "Unrecognized error \"%s\" from PlayReady's getConstraints()", errorValue);
                    DLog.errorf(errorReason);
                } else if (error == LicenseError.DRM_E_LICENSENOTFOUND) {
                    errorReason = "No license currently available for this content";
                    DLog.logf(errorReason);
                } else {
                    errorReason = String.format(Locale.US, "License error parsing rights: %s", error);
                    DLog.warnf(errorReason);
                }

                return new DrmStoredRightsOrError(error, errorReason);
            } else {
                DLog.devf("The rights map incorrectly contains an Error key with a non-error value; ignoring");
                // Removed so that the validator and the key reads below see the map without it.
                rightsMap.remove("Error");
            }
        }

        // A false result ends parsing with INVALID_RIGHTS_MAP before any value is parsed.
        if (!PlayReadyLicenseRightsValidator.validate(rightsMap)) {
            return new DrmStoredRightsOrError(LicenseError.INVALID_RIGHTS_MAP, "Rights map is not valid");
        }

        final String expiryString = rightsMap.get("NumDates").toString();

        int expiryCount;
        final Date[] expiryDates;
        try {
            // "NumDates" is hex: "2" reads "datetime1" and "datetime2", while "a" would ask for
            // ten dates. A non-hex value lands in the catch below as LICENSE_PARSING_FAILED.
            expiryCount = Integer.parseInt(expiryString, 16);
            expiryDates = new Date[expiryCount];

            for (int i = 0; i < expiryCount; i++) {
                final String expiryDateName = "datetime" + Integer.toString(i + 1);

                final Object expiryDateObject = rightsMap.get(expiryDateName);
                // A missing "datetimeN" key stops parsing with LICENSE_PARSING_FAILED, naming the
                // key in the message.
                if (expiryDateObject == null || expiryDateObject.toString() == null) {
                    final String errorMessage =
                            String.format(Locale.US, "Did not find expected key \"%s\" in getConstraints() response", expiryDateName);
                    DLog.errorf(errorMessage);
                    return new DrmStoredRightsOrError(LicenseError.LICENSE_PARSING_FAILED, errorMessage);
                }

                final Date expiry = PlayReadyDate.javaDateFromPlayReadyDate(expiryDateObject.toString());
                expiryDates[i] = expiry;
            }
        } catch (final NumberFormatException e) {
            final String errorMessage = String.format(Locale.US, "Invalid number of dates entry in the license: %s", expiryString);
            DLog.errorf(errorMessage);
            return new DrmStoredRightsOrError(LicenseError.LICENSE_PARSING_FAILED, errorMessage);
        }

        final String keys = rightsMap.get("NumCounts").toString();

        int keyNum;
        final int[] keyCount;
        try {
            // The number of keys involved are hex-encoded
            keyNum = Integer.parseInt(keys, 16);
            keyCount = new int[keyNum];

            // Each "CountN" value is hex as well, e.g. "47" gives 71. Its NumberFormatException
            // also lands in the catch below, so a missing entry and a bad value both give
            // INVALID_KEY_COUNT.
            for (int i = 0; i < keyNum; i++) {
                final String countName = "Count" + Integer.toString(i + 1);

                final Object count = rightsMap.get(countName);
                if (count == null) {
                    final String errorMessage = String.format(Locale.US, "The license doesn't contain key count entry: %s", countName);
                    DLog.errorf(errorMessage);
                    return new DrmStoredRightsOrError(LicenseError.INVALID_KEY_COUNT, errorMessage);
                }
                final int countInt = Integer.parseInt(count.toString(), 16);
                keyCount[i] = countInt;
            }
        } catch (final NumberFormatException e) {
            final String errorMessage = String.format(Locale.US, "Invalid number of keys in the license: %s", keys);
            DLog.errorf(errorMessage);
            return new DrmStoredRightsOrError(LicenseError.INVALID_KEY_COUNT, errorMessage);
        }

        // Stays null when "CurrTime" is absent; the helpers then fall back to the device clock and
        // no date is corrected.
        Date system = null;
        final Object currTimeObject = rightsMap.get("CurrTime");

        if (currTimeObject == null) {
            DLog.warnf("Did not find expected key \"%s\" in getConstraints() response", "CurrTime");
        } else {
            system = PlayReadyDate.javaDateFromAndroidTimeStamp(currTimeObject.toString());
            // Now that the DRM system time is determined, correct the entry for the first expiry
            // date encountered to be the equivalent time in the system date of the device.

            if (expiryCount > 0 && expiryDates[0] != null) {
                // Subtracts the DRM-minus-device clock offset: if CurrTime reads 10:05 while the
                // device reads 10:00, a first date of 12:00 becomes 11:55. Only index 0 is
                // adjusted, which for two-date licenses is the start date.
                expiryDates[0] = new Date(expiryDates[0].getTime() - (system.getTime() - System.currentTimeMillis()));
            }
        }

        final Object category = rightsMap.get("Category").toString();

        final PlayReadyLicenseType licenseType;
        try {
            // The category string is parsed numerically; a NumberFormatException becomes
            // INVALID_LICENSE_TYPE.
            licenseType = PlayReadyLicenseType.fromNumericString(category.toString());
        } catch (final NumberFormatException e) {
            final String errorMessage = String.format(Locale.US, "Invalid license type string: %s", category.toString());
            DLog.errorf(errorMessage);
            return new DrmStoredRightsOrError(LicenseError.INVALID_LICENSE_TYPE, errorMessage);
        }

        final DrmStoredRights rights;

        // NORIGHT returns NO_LICENSE_AVAILABLE before any date or count totals are checked.
        if (licenseType == PlayReadyLicenseType.NORIGHT) {
            // No current license is sufficient for authorizing playback.
            DLog.logf("No license currently available for this content");
            return new DrmStoredRightsOrError(LicenseError.NO_LICENSE_AVAILABLE, "No license currently available for this content");
        } else if (licenseType == PlayReadyLicenseType.UNLIM) {
            // Each type demands its own totals. UNLIM needs 0 dates and 0 counts, FROM and UNTIL
            // need 1 date, and FROM_UNTIL needs 2 dates, all with 0 counts.
            // EXPIRATION_AFTER_FIRSTUSE takes up to 2 dates and exactly 1 count.
            checkState(expiryCount == 0, "Invalid numDates value %s; must be 0 for UNLIM licenses", expiryCount);
            checkState(keyNum == 0, "Invalid numCounts value %s; must be 0 for UNLIM licenses", keyNum);

            rights = handleLicenseTypeUnlim();
        } else if (licenseType == PlayReadyLicenseType.FROM) {
            checkState(expiryCount == 1, "Invalid numDates value %s; must be 1 for FROM licenses", expiryCount);
            checkState(keyNum == 0, "Invalid numCounts value %s; must be 0 for FROM licenses", keyNum);

            rights = handleLicenseTypeFrom(expiryDates[0], system);
        } else if (licenseType == PlayReadyLicenseType.UNTIL) {
            checkState(expiryCount == 1, "Invalid numDates value %s; must be 1 for UNTIL licenses", expiryCount);
            checkState(keyNum == 0, "Invalid numCounts value %s; must be 0 for UNTIL licenses", keyNum);

            rights = handleLicenseTypeUntil(expiryDates[0], system);
        } else if (licenseType == PlayReadyLicenseType.FROM_UNTIL) {
            checkState(expiryCount == 2, "Invalid numDates value %s; must be 2 for FROM_UNTIL licenses", expiryCount);
            checkState(keyNum == 0, "Invalid numCounts value %s; must be 0 for FROM_UNTIL licenses", keyNum);

            rights = handleLicenseTypeFromUntil(expiryDates[0], expiryDates[1], system);
        } else if (licenseType == PlayReadyLicenseType.EXPIRATION_AFTER_FIRSTUSE) {
            checkState(expiryCount <= 2, "Invalid numDates value %s; must be <= 2 for EXPIRATION_AFTER_FIRSTUSE licenses", expiryCount);
            checkState(keyNum == 1, "Invalid numCounts value %s; must be 1 for EXPIRATION_AFTER_FIRSTUSE licenses", keyNum);

            final Date expiryTime;

            // With two dates the first is the start and the second the expiry, with one it is the
            // expiry, and with none both are null. keyCount[0] always exists here because keyNum
            // was checked to be 1.
            if (expiryCount == 2) {
                expiryTime = expiryDates[1];
                final Date start = expiryDates[0];
                rights = handleLicenseTypeExpirationAfterFirstUse(start, expiryTime, keyCount[0], system);
            } else if (expiryCount == 1) {
                expiryTime = expiryDates[0];
                rights = handleLicenseTypeExpirationAfterFirstUse(null, expiryTime, keyCount[0], system);
            } else {
                expiryTime = null;
                rights = handleLicenseTypeExpirationAfterFirstUse(null, null, keyCount[0], system);
            }
        } else {
            // Any license type not named above ends here with INVALID_LICENSE_TYPE.
            DLog.errorf("Unexpected license type: %s", licenseType);
            return new DrmStoredRightsOrError(LicenseError.INVALID_LICENSE_TYPE, String.format(Locale.US, "Unexpected license type: %s", licenseType));
        }

        // Reached only on success, wrapping the rights built by the chosen helper.
        return new DrmStoredRightsOrError(rights);
    }
}
