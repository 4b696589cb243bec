package com.amazon.weblab.mobile.experimental;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the client's own (platform) weblabs: the assignment of each one the
 * repository received, and the client behaviours they and the client settings switch. The
 * settings are system properties: "weblab.dwrCacheFix" (keep deactivated weblabs' assignments in
 * the cache, default on), "weblab.dwrMetric" (count default treatments that were read, default
 * off), "weblab.repositoryCacheDays" (how long an unused assignment stays cached, default 30) and
 * "weblab.defaultMetricPublisher" (C_Client or T1; default C).
 */
public final class PlatformWeblabsGlobalState {
    private static final int DEFAULT_REPOSITORY_CACHE_DAYS = 30;

    /**
     * EnumMap keeps at most one assignment per platform weblab; all access goes through the class
     * lock.
     */
    private static final Map<PlatformWeblabs, TreatmentAssignment> sTreatments = new EnumMap<>(PlatformWeblabs.class);

    private PlatformWeblabsGlobalState() {
    }

    public static synchronized void setWeblabTreatment(PlatformWeblabs weblab, TreatmentAssignment assignment) {
        if (weblab == null || assignment == null) {
            throw new IllegalArgumentException("weblab and assignment can't be null");
        }
        // A later assignment for the same weblab replaces the earlier one.
        sTreatments.put(weblab, assignment);
    }

    public static synchronized void clear() {
        sTreatments.clear();
    }

    /** The platform weblabs' assignments that can be triggered, to record with the client's triggers. */
    public static synchronized List<TreatmentAssignment> getTreatmentsToTrigger() {
        // A new list on each call, so callers can iterate it without holding the lock.
        final List<TreatmentAssignment> treatments = new ArrayList<>();
        for (TreatmentAssignment assignment : sTreatments.values()) {
            if (assignment.canTrigger()) {
                treatments.add(assignment);
            }
        }
        return treatments;
    }

    /** Whether the MLS data loss test is on: its assignment is another treatment than its default. */
    public static synchronized boolean isMlsDataLossTestActive() {
        final TreatmentAssignment assignment = sTreatments.get(PlatformWeblabs.MLS_DATA_LOSS_TEST);
        // No assignment yet counts as inactive; the treatment comparison is case-sensitive.
        return assignment != null
                && !PlatformWeblabs.MLS_DATA_LOSS_TEST.getDefaultTreatment().equals(assignment.getTreatment());
    }

    public static boolean isDWRCacheFixEnabled() {
        // Boolean.parseBoolean: any value other than "true" in any case turns the fix off; unset
        // means on.
        return Boolean.parseBoolean(System.getProperty("weblab.dwrCacheFix", "true"));
    }

    public static boolean isDWRMetricEnabled() {
        // Off unless the property is "true", ignoring case.
        return Boolean.parseBoolean(System.getProperty("weblab.dwrMetric", "false"));
    }

    public static int getRepositoryCacheDurationInDays() {
        try {
            // Only a non-numeric value falls back to 30 days; any number that parses is returned
            // unchanged.
            return Integer.parseInt(System.getProperty("weblab.repositoryCacheDays",
                    String.valueOf(DEFAULT_REPOSITORY_CACHE_DAYS)));
        } catch (NumberFormatException e) {
            return DEFAULT_REPOSITORY_CACHE_DAYS;
        }
    }

    public static String getDefaultMetricPublisherTreatment() {
        return System.getProperty("weblab.defaultMetricPublisher", "C");
    }
}
