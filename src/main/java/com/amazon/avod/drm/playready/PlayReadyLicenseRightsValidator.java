package com.amazon.avod.drm.playready;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Validates license data returned by PlayReady for particular DRM constraints.
 */
public class PlayReadyLicenseRightsValidator {

    /**
     * Validates the DRM rights in a given map of constraint keys and values.
     *
     * @param constraints map of DRM rights-related constraints, as returned by
     * an instance of PlayReady. This map should not contain an {@code "Error"}
     * key.
     *
     * @return true if the DRM rights are set in a way that is acceptable for
     *         playback.
     */
    public static boolean validate(final Map<String, Object> constraints) {
        // Throws IllegalStateException, not a false result, when an "Error" key holds a non-null
        // value.
        Preconditions.checkState(constraints.get("Error") == null,
            "Called with an error key in the rights map");

        // Each step runs only while the earlier ones have passed, so the first failure ends
        // validation.
        boolean validated = true;
        try {
            // Always true; it only logs, so it runs first to report every unknown key.
            validated = validated && validateConstraintKeys(constraints);
            validated = validated && validateConstraintStreamId(constraints);
            validated = validated && validateConstraintCategory(constraints);
            validated = validated && validateConstraintVagueness(constraints);
            validated = validated && validateConstraintDates(constraints);
            validated = validated && validateConstraintCounters(constraints);
        } catch (final NumberFormatException e) {
            DLog.errorf("Validation failed parsing string to a number with %s",
                e.getMessage());
            return false;
        }

        return validated;
    }

    /**
     * Validates the "Category" key against expectations.
     *
     * @return true if the values did not violate our expectations.
     */
    private static boolean validateConstraintCategory(final Map<String, Object> constraints) {
        // Required key; without it validation fails.
        final Object categoryNumber = constraints.get("Category");

        if (categoryNumber == null) {
            DLog.errorf("PlayReady's getConstraints() did not return the %s key", "Category");
            return false;
        }

        // Non-numeric input may throw NumberFormatException, which validate turns into a false
        // result.
        final PlayReadyLicenseType type = PlayReadyLicenseType.fromNumericString(categoryNumber.toString());
        if (!type.isExpected()) {
            DLog.errorf("Unexpected DRM license type: %s", type);
            return false;
        }

        return true;
    }

    /**
     * Validates the "NumCounts" key against expectations.
     *
     * @return true if the values did not violate our expectations.
     */
    private static boolean validateConstraintCounters(final Map<String, Object> constraints) {
        final Object counters = constraints.get("NumCounts");
        if (counters == null) {
            DLog.errorf("PlayReady's getConstraints() did not return the %s key", "NumCounts");
            return false;
        }

        // Parsed as hex, so "A" means 10 and fails the 0-4 range check.
        final int nCounters = Integer.parseInt(counters.toString(), 16);
        if (nCounters < 0 || nCounters > 4) {
            DLog.errorf("PlayReady's getConstraints() returned %s = %s; expected range 0-4", "NumCounts",
                nCounters);
            return false;
        }

        return true;
    }

    /**
     * Validates the "NumDates" key against expectations.
     *
     * @return true if the values did not violate our expectations.
     */
    private static boolean validateConstraintDates(final Map<String, Object> constraints) {
        // Required key, unlike StreamId and Vague, whose absence only logs a warning.
        final Object numDates = constraints.get("NumDates");
        if (numDates == null) {
            DLog.errorf("PlayReady's getConstraints() did not return the %s key", "NumDates");
            return false;
        }

        // parse the string as a hexadecimal number
        int nDates = Integer.parseInt(numDates.toString(), 16);
        // Hex parse means "10" is sixteen and fails; the only accepted values are 0 through 4.
        if (nDates < 0 || nDates > 4) {
            DLog.errorf("PlayReady's getConstraints() returned %s = %s; expected range 0-4", "NumDates",
                nDates);
            return false;
        }

        return true;
    }

    /**
     * Logs a warning for every unknown key in the constraints map.
     *
     * @return always true.
     */
    private static boolean validateConstraintKeys(final Map<String, Object> constraints) {
        for (final Map.Entry<String, Object> entry : constraints.entrySet()) {
            final Object value = entry.getValue();
            final String key = entry.getKey();
            // Prefix matches let numbered keys such as datetime or Count variants through without
            // a warning.
            if (!key.equals("StreamId")
                    && !key.equals("Category")
                    && !key.equals("Vague")
                    && !key.equals("NumDates")
                    && !key.equals("NumCounts")
                    && !key.startsWith("datetime")
                    && !key.startsWith("Count")
                    && !key.startsWith("Error")
                    && !key.equals("CurrTime")) {
                       DLog.warnf("PlayReady's getConstraints() returned unknown key %s = \"%s\"", key, value);
            }
        }

        return true;
    }

    /**
     * Checks the "StreamId" key against expectations.
     *
     * @return true if the values did not violate our expectations.
     */
    private static boolean validateConstraintStreamId(
        final Map<String, Object> constraints) {
        final Object streamId = constraints.get("StreamId");

        // A missing StreamId passes; only a present, non-zero value fails.
        if (streamId == null) {
            DLog.warnf("PlayReady's getConstraints() did not return the %s key", "StreamId");
        } else {
            // parse the string as a hexadecimal number
            int streamIdInt = Integer.parseInt(streamId.toString(), 16);

            if (streamIdInt != 0) {
                DLog.errorf("PlayReady's getConstraints() returned %s = %s", "StreamId", streamIdInt);
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the "Vague" key against expectations.
     *
     * @return true if the values did not violate our expectations.
     */
    private static boolean validateConstraintVagueness(final Map<String, Object> constraints) {
        final Object vague = constraints.get("Vague");
        if (vague == null) {
            DLog.warnf("PlayReady's getConstraints() did not return the %s key", "Vague");
        } else {
            // parse the string as a hexadecimal number
            int vagueInt = Integer.parseInt(vague.toString(), 16);

            // Non-zero flags are logged for diagnosis only; vagueness never causes a failure.
            if (vagueInt != 0) {
                // Bits 1, 2, 4 and 8 are each named in the log; higher bits show only in the
                // numeric value.
                DLog.devf(
                    "PlayReady's getConstraints() returned %s = %s ( %s%s%s%s)", "Vague", vagueInt,
                    ((vagueInt & 1) != 0) ? "DRM_ASD_VAGUE " : "",
                    ((vagueInt & 2) != 0) ? "DRM_ASD_OPL " : "",
                    ((vagueInt & 4) != 0) ? "DRM_ASD_SAP " : "",
                    ((vagueInt & 8) != 0) ? "DRM_ASD_MU_EXT_REST " : "");
            }
        }

        return true;
    }
}
