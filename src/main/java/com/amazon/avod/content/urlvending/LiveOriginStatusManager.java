package com.amazon.avod.content.urlvending;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Keeps the live origins that have reported themselves unhealthy, so failover does not pick a content url
 * served by one of them. A live origin names itself in the {@link #ORIGIN_HEADER} response header and its
 * state in {@link #ORIGIN_STATUS_HEADER}: "unhealthy" blacklists the origin, any other state clears it.
 * Responses without both headers change nothing.
 */
public class LiveOriginStatusManager {
    static final String ORIGIN_HEADER = "x-origin-name";
    static final String ORIGIN_STATUS_HEADER = "x-origin-status";
    static final String UNHEALTHY = "unhealthy";

    /**
     * Guarded by this object's monitor: every read and write happens inside a synchronized method.
     */
    private final Set<String> mBlacklistedOrigins = new HashSet<>();

    /**
     * Updates the origin's status from the headers of a live download.
     */
    public synchronized void updateOriginStatus(@Nonnull final DownloadStatistics downloadStatistics) {
        // A response without headers leaves the blacklist as it is.
        final Map<String, List<String>> headers = downloadStatistics.getUnformattedHeaders();
        if (headers == null) {
            return;
        }
        final String origin = getHeader(headers, ORIGIN_HEADER);
        final String status = getHeader(headers, ORIGIN_STATUS_HEADER);
        if (origin == null || status == null) {
            return;
        }
        if (UNHEALTHY.equalsIgnoreCase(status)) {
            // add is false for an origin already listed, so repeated unhealthy reports log only
            // once.
            if (mBlacklistedOrigins.add(origin)) {
                DLog.warnf("Live origin %s reported unhealthy; blacklisting it for failover", origin);
            }
        } else if (mBlacklistedOrigins.remove(origin)) {
            DLog.logf("Live origin %s reported %s; no longer blacklisted", origin, status);
        }
    }

    /**
     * @return the origins currently blacklisted.
     */
    @Nonnull
    public synchronized ImmutableSet<String> getBlacklistedOrigins() {
        // Returns a copy, so callers can iterate it outside the lock while updates go on.
        return ImmutableSet.copyOf(mBlacklistedOrigins);
    }

    private static String getHeader(final Map<String, List<String>> headers, final String name) {
        for (final Map.Entry<String, List<String>> header : headers.entrySet()) {
            // Keys are lower-cased with Locale.US to meet the lower-case constants, so
            // "X-Origin-Name" matches. Null keys and empty value lists are skipped, and only the
            // first value counts.
            if (header.getKey() != null && header.getKey().toLowerCase(Locale.US).equals(name)
                    && header.getValue() != null && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
