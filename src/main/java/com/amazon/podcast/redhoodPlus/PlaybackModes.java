package com.amazon.podcast.redhoodPlus;

import MidaTo.v1_0.PlaybackMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A supporting entity to help focus on playback mode use cases.
 */
public final class PlaybackModes {
    private static final Logger logger = LoggerFactory.getLogger(PlaybackModes.class.getSimpleName());
    private static final String TAG = PlaybackModes.class.getSimpleName();

    /**
     * @param candidate The candidate to get the playback mode.
     *
     * @return A playback mode for the supplied candidate if valid. Otherwise null.
     */
    public static final String mode(final String candidate) {
        // Blank or unrecognized candidates both return null, which callers must handle.
        if (StringUtils.isBlank(candidate)) {
            return null;
        }
        // Matching is exact and case-sensitive against the PlaybackMode values.
        if (Arrays.asList(PlaybackMode.values()).contains(candidate)) {
            return candidate;
        }

        return null;
    }

    /**
     * Normalize the candidate with valid content traits and pre-release availability.
     *
     * @param traits The given traits.
     * @param availabilityDate The availability date to determine if this content is released or not.
     * @param candidate The playback mode candidate.
     *
     * @return the normalized playback mode
     */
    public static final String normalizeWithAvailabilityDate(
            final List<String> traits,
            final String availabilityDate,
            final String candidate) {

        final String mode = mode(candidate);
        final List<String> validTraits = ContentTraits.traits(traits);

        // With no availability date the traits are never looked at.
        if (StringUtils.isBlank(availabilityDate)) {
            return mode;
        }

        if (validTraits != null && ! validTraits.isEmpty()) {
            if (! validTraits.contains("PRE_RELEASE")) {
                /*
                 * if content is not a pre-release content, then it falls back to default logic.
                 */
                return mode;
            }

            // A new formatter is created on each call, since SimpleDateFormat is not thread-safe.
            // It expects, for example, "2020-01-01T00:00:00Z", read as UTC.
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                /*
                 * if the availability date has not passed yet, the default logic is used.
                 * otherwise pre-release content is considered released and gets full access.
                 */
                if (! format.parse(availabilityDate).before(new Date())) {
                    return mode;
                }

                return "FULL_ACCESS";
            } catch (Exception e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                // An unparseable date grants full access instead of falling back to the candidate
                // mode.
                return "FULL_ACCESS";
            }
        }

        /*
         * if we do not have a valid content trait, then it falls back to default logic
         */
        return mode;
    }
}
