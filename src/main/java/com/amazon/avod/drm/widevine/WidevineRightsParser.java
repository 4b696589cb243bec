/*
 * Turns a Widevine rights map, with keys such as PlayAllowed, LicenseType and the two remaining
 * durations, into DrmStoredRights, or into a DrmStoredRightsOrError holding a LicenseError and a
 * message. parse runs its checks in a fixed order (validator, playback flag, license type, number
 * parsing, expiry) and returns at the first failure; only then does it pick one of three license
 * shapes. The helpers turn relative durations into absolute expiry times from the current clock in
 * seconds, so the result depends on when parsing runs. No state is kept between calls.
 */
package com.amazon.avod.drm.widevine;

import com.amazon.avod.drm.DrmStoredRightsOrError;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.media.framework.config.LicensingConfig;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * A simple parser to parse Widevine License Information and produce DRM Rights in Android when a successful Widevine License request is made
 */
public class WidevineRightsParser {
    /**
     * @return whether or not the rights allow playback
     */
    private static boolean checkPlaybackAllowed(final Map<String, Object> rightsMap) {
        // The key must be present, since a missing value makes get return null and toString throw;
        // parse calls this only after the validator accepts the map.
        final String playbackAllowed = rightsMap.get("PlayAllowed").toString();
        // The match ignores case, so "true" and "TRUE" allow playback, while any other text, such
        // as "1", denies it.
        if (!playbackAllowed.equalsIgnoreCase("True")) {
            DLog.devf("The rights map %s key does not allow playback with the value set to: %s",
                    "PlayAllowed", playbackAllowed);
            return false;
        }
        return true;
    }

    @Nonnull
    static DrmStoredRights getEternalLicense() {
        DLog.logf("UNLIM license: valid for all time");
        return DrmStoredRights.newEternalLicense();
    }

    @Nonnull
    static DrmStoredRights getExpiresAfterFirstUseLicense(final long licenseDurationRemainingInSeconds, final long playbackDurationRemainingInSeconds) {
        // The license expires the remaining license duration after now, capped at Long.MAX_VALUE to avoid overflow.
        final long nowUtc = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Example: now 1,000 s and 86,400 s remaining gives 87,400 s; with Long.MAX_VALUE
        // remaining the test fails and the cap is used.
        final long licenseExpirationUtcTime = licenseDurationRemainingInSeconds < (Long.MAX_VALUE - nowUtc)
                ? nowUtc + licenseDurationRemainingInSeconds
                : Long.MAX_VALUE;

        // toHours truncates, so 5,400 s of playback becomes 1 hour and anything under 3,600 s
        // becomes 0.
        final long playbackDurationRemainingInHours = TimeUnit.SECONDS.toHours(playbackDurationRemainingInSeconds);
        DLog.logf("EXPIRATION_AFTER_FIRST_USE license: playback valid for %s hours, license valid until %s",
                playbackDurationRemainingInHours, new Date(TimeUnit.SECONDS.toMillis(licenseExpirationUtcTime)));
        return DrmStoredRights.newExpiresAfterFirstUseLicense(licenseExpirationUtcTime, playbackDurationRemainingInHours);
    }

    @Nonnull
    static DrmStoredRights getFixedPeriodLicense(final long playbackDurationRemainingInSeconds) {
        final long utcNowInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Example: now 1,000 s and 7,200 s remaining gives an expiry of 8,200 s.
        final long calculatedUtcExpiryTime = utcNowInSeconds + playbackDurationRemainingInSeconds;
        DLog.logf("UNTIL license: valid until %s", new Date(TimeUnit.SECONDS.toMillis(calculatedUtcExpiryTime)));
        return DrmStoredRights.newFixedPeriodLicense(calculatedUtcExpiryTime);
    }

    /**
     * Main entry point of the class. It parses the rights map and creates relevant DrmStoredRights to be used for caching and local playback
     * purposes. The method also validates the rights map, and if there is an error, does not return the rights.
     * @param rightsMap that is most likely retrieved from a license response or a rights token
     * @return DrmStoredRightsOrError the parsed rights data or an error enum with an error string
     */
    public static DrmStoredRightsOrError parse(final Map<String, Object> rightsMap) {
        // A null map fails fast with a NullPointerException rather than an error result.
        Preconditions.checkNotNull(rightsMap, "rights map must be nonnull");

        // Each check below returns on its first failure, so later steps only see maps that passed
        // every earlier one.
        if (!WidevineLicenseRightsValidator.validate(rightsMap)) {
            return new DrmStoredRightsOrError(LicenseError.INVALID_RIGHTS_MAP, "Rights map is not valid");
        }

        if (!checkPlaybackAllowed(rightsMap)) {
            return new DrmStoredRightsOrError(LicenseError.RIGHTS_PLAYBACK_NOT_ALLOWED, "License does not allow playback");
        }

        final String licenseType = rightsMap.get("LicenseType").toString();
        // Only Offline and Streaming are accepted, ignoring case; the type plays no further part
        // in choosing the license shape.
        if (!licenseType.equalsIgnoreCase("Offline") &&
                !licenseType.equalsIgnoreCase("Streaming")) {
            final String errorString = String.format(Locale.US, "Invalid Widevine license type %s", licenseType);
            DLog.errorf(errorString);
            return new DrmStoredRightsOrError(LicenseError.INVALID_LICENSE_TYPE, errorString);
        }

        final long playbackDurationRemainingInSeconds;
        final long licenseDurationRemainingInSeconds;

        // Values are parsed from their toString form, so text or numbers both work, but decimals
        // such as "3600.0" or blank text throw and become LICENSE_PARSING_FAILED.
        try {
            playbackDurationRemainingInSeconds = Long.parseLong(rightsMap.get("PlaybackDurationRemaining").toString());
            licenseDurationRemainingInSeconds = Long.parseLong(rightsMap.get("LicenseDurationRemaining").toString());
        } catch (NumberFormatException e) {
            final String errorString = String.format(Locale.US, "Exception when parsing playback or license durations: %s", e);
            DLog.errorf(errorString);
            return new DrmStoredRightsOrError(LicenseError.LICENSE_PARSING_FAILED, errorString);
        }

        // Both clocks expired is reported before either one alone, so playback 0 and license -5
        // gives LICENSE_RIGHTS_EXPIRED, not a single-clock error.
        if (playbackDurationRemainingInSeconds <= 0 && licenseDurationRemainingInSeconds <= 0) {
            final String errorString = String.format(Locale.US,
                    "Expired license: Invalid or expired playback and license durations returned, "
                            + "playbackDurationRemainingInSeconds: %d, licenseDurationRemainingInSeconds: %d",
                    playbackDurationRemainingInSeconds, licenseDurationRemainingInSeconds);
            DLog.errorf(errorString);
            return new DrmStoredRightsOrError(LicenseError.LICENSE_RIGHTS_EXPIRED, errorString);
        }

        if (playbackDurationRemainingInSeconds <= 0) {
            final String errorString = String.format(Locale.US,
                    "Expired license: Invalid or expired playback duration returned, playbackDurationRemainingInSeconds: %d", playbackDurationRemainingInSeconds);
            DLog.errorf(errorString);
            return new DrmStoredRightsOrError(LicenseError.LICENSE_RIGHTS_PLAYBACK_CLOCK_EXPIRED, errorString);
        }

        if (licenseDurationRemainingInSeconds <= 0) {
            final String errorString = String.format(Locale.US,
                    "Expired license: Invalid or expired license duration returned, licenseDurationRemainingInSeconds: %d", licenseDurationRemainingInSeconds);
            DLog.errorf(errorString);
            return new DrmStoredRightsOrError(LicenseError.LICENSE_RIGHTS_LICENSE_CLOCK_EXPIRED, errorString);
        }

        // A playback duration that is an exact multiple of the configured factor counts as a
        // rental not yet started. With a factor of 3,600, 172,800 s is a rental and 172,801 s is
        // not. The factor must be nonzero or the modulo throws.
        boolean isRental = (playbackDurationRemainingInSeconds % LicensingConfig.getInstance().getWidevineNonStartedRentalFactorInSeconds() == 0);
        // The usable window is the shorter clock: a license of 86,400 s with playback of 7,200 s
        // gives 7,200 s.
        final long minimumCanUseDurationInSeconds = Math.min(licenseDurationRemainingInSeconds, playbackDurationRemainingInSeconds);

        final DrmStoredRights storedRights;

        // Eternal license
        if (playbackDurationRemainingInSeconds == Long.MAX_VALUE && licenseDurationRemainingInSeconds == Long.MAX_VALUE) {
            // Reached only when both durations equal Long.MAX_VALUE exactly; this branch is tested
            // first, so such a map stays eternal even if it also passes the rental test.
            storedRights = WidevineRightsParser.getEternalLicense();

            // Expires after first use license
        } else if (isRental) {
            // The expiry date uses the full license duration, while the playback window uses the
            // shorter of the two clocks.
            storedRights = WidevineRightsParser.getExpiresAfterFirstUseLicense(licenseDurationRemainingInSeconds, minimumCanUseDurationInSeconds);

            // Fixed period license
        } else {
            // Otherwise the license simply ends once the shorter of the two clocks has run out,
            // counted from now.
            storedRights = WidevineRightsParser.getFixedPeriodLicense(minimumCanUseDurationInSeconds);
        }

        return new DrmStoredRightsOrError(storedRights);
    }
}
