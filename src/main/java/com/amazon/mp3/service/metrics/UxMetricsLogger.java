package com.amazon.mp3.service.metrics;

import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Time delta metrics logger.
 * <p>
 * The purpose of this class is to capture the time delta between a user action (such as initiating a search)
 * and an application action (such as search results being displayed). By conditionally taking these
 * time deltas, we can report several key values that help us better understand what our customers consider
 * "fast" and what they consider "slow" - aka: customer perception.
 * </p>
 *
 * <p><b>Usage:</b><br />
 * There are two steps for capturing time deltas.
 * <pre>
 * 1. Register a user action (such as tapping the search button or launching the application):
 *     <code>UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCH_HOME);</code>
 *
 * 2. Once corresponding application actions have been performed (for example, the store promo fragment has been loaded),
 * register that application action and the system will automatically calculate a delta where appropriate:
 *     <code>UxMetricsLogger.registerApplicationAction(UxMetricsLogger.ApplicationAction.STORE_PROMO_FRAGMENT_COMPLETE);</code>
 *
 * Every registered application action should have an associated user action, or it won't bother logging.
 * So, to ensure that correct user actions are registered, make sure application actions are connected
 * in the Metric enumeration.
 * </pre>
 */
final public class UxMetricsLogger {
    /** Maps user actions to their corresponding, most-recent nanosecond timestamp. */
    private static final Map<UserAction, Long> sUserActionTimes = new HashMap<UserAction, Long>(UserAction.values().length);

    /** Maps application actions to their corresponding, most-recent nanosecond timestamp. */
    private static final Map<ApplicationAction, Long> sAppliactionActionTimes = new HashMap<ApplicationAction, Long>(ApplicationAction.values().length);

    /** Contains currently enabled metrics */
    private static final Set<Metric> sMetricLogEnabled = new HashSet<Metric>(Metric.values().length);

    /**
     * Stop tracking the source metric, and all associated metrics.
     */
    private static void clearAssociatedMetrics(final Metric metric) {
        // Associated metrics are those that completing this metric disables from logging.
        Log.debug("UxMetricsLogger", "Removing metric from watchlist: %s", metric);
        // The source metric is always removed, even when it has no associated metrics.
        sMetricLogEnabled.remove(metric);
        // For the three launcher-search metrics, each one lists the other two. Measuring any one
        // of them stops the other two from logging until LAUNCHER_STORE_SEARCH is registered
        // again.
        for (final Metric associated : metric.getAssociatedMetrics()) {
            Log.debug("UxMetricsLogger", "Removing metric from watchlist: %s", associated);
            sMetricLogEnabled.remove(associated);
        }
    }

    private static Iterable<String> getUxMetricLogStrings(final ApplicationAction appAction) {
        final List<String> timePairs = new ArrayList<String>();
        // The list holds null for every metric that was not measured, and the caller must skip
        // those. The order follows HashSet iteration, so it is not defined.
        for (final Metric metric : appAction.getAssociatedMetrics()) {
            timePairs.add(processMetric(metric));
        }

        return timePairs;
    }

    static void logMetric(final Metric metric, final long delta) {
       Log.debug("UxMetricsLogger", "%s : %d", metric, delta);
    }

    private static String processMetric(final Metric metric) {
        final UserAction userAction = metric.getAssociatedUserAction();
        // getAssociatedUserAction returns null for FIRST_CLOUD_SYNC and any unmapped metric. Such
        // a metric finds no timestamp here and is never measured.
        final Long userActionTime = sUserActionTimes.get(userAction);

        // First things first, we can only measure back to a user action
        if (userActionTime == null) {
            return null;
        }

        // Latest looks for the latest matching application action (relative to the tracking user action)
        long latestAppActionTime = -1;
        // Several application actions can complete the same metric. The latest one since the user
        // action wins, so the delta reflects the most recent completion.
        for (final ApplicationAction candidate : metric.getAssociatedAppActions()) {
            // Skip application actions that were never registered
            final Long candidateTime = sAppliactionActionTimes.get(candidate);
            if (candidateTime == null) {
                continue;
            }

            // and then check the greatest application action time since the user action
            if (candidateTime >= userActionTime) {
                // Only application actions registered at or after the user action count, so a
                // stale completion from an earlier flow is ignored. With a user action at
                // 1,000,000,000 ns and candidates at 900,000,000 and 1,250,000,000 ns, only the
                // latter is used.
                latestAppActionTime = Math.max(latestAppActionTime, candidateTime);
            }
        }

        // No matching application action since the user action
        if (latestAppActionTime == -1) {
            // -1 marks that no candidate passed the checks above.
            return null;
        }

        // Now, all that's left to verify is whether the metric has already been measured.
        if (!sMetricLogEnabled.contains(metric)) {
            // Metrics are enabled only by registerUserAction and removed once measured. A second
            // matching application action after the same user action therefore returns null here.
            return null;
        }

        // We read the nanosecond times, and take the difference, converting that to ms
        final long deltaNanos = latestAppActionTime - userActionTime;
        if (deltaNanos >= 0) {
            // Disabling the metric before reporting means each user action yields at most one
            // report for it. The three launcher-search metrics also disable each other, so only
            // the first landing page after a launcher store search is reported.
            clearAssociatedMetrics(metric);
            // toMillis truncates toward zero, so 1,999,999 ns reports as 1 ms. With a user action
            // at 1,000,000,000 ns and an application action at 1,250,000,000 ns, this gives 250
            // ms.
            final int deltaMs  = (int) TimeUnit.NANOSECONDS.toMillis(deltaNanos);
            // Only these metrics are forwarded to MetricsLogger. All other measured metrics appear
            // only in the returned log string.
            switch (metric) {
            case LAUNCH_TO_STORE_ALBUM_DETAIL:
                MetricsLogger.storeAlbumDetail(deltaMs);
                break;
            case STORE_SEARCH:
            case LIBRARY_TO_STORE_SEARCH:
            case LAUNCH_TO_STORE_TRACK_SEARCH:
            case LAUNCH_TO_STORE_ALBUM_SEARCH:
                MetricsLogger.storeSearch(deltaMs);
                break;
            case LIBRARY_TO_STORE:
                MetricsLogger.storeHome(deltaMs);
                break;
            case STORE_PURCHASE:
                MetricsLogger.purchaseTime(deltaMs);
                break;
            default:
                break;
            }
            // Locale.US keeps the number formatting independent of the device's default locale.
            return String.format(Locale.US,  "%s : %d", metric, deltaMs);
        }
        return null;
    }

    /** Registers an application action */
    public static void registerApplicationAction(final ApplicationAction action) {
        final long registeredTime = System.nanoTime();
        Log.debug("UxMetricsLogger", "Registering application action %s with time %d", action, registeredTime);
        // The time is stored before the metrics are evaluated, so that this action is itself one
        // of the candidates processMetric finds.
        sAppliactionActionTimes.put(action, registeredTime);

        for (final String sample : getUxMetricLogStrings(action)) {
            // processMetric returns null for metrics with no user action, no qualifying
            // completion, or already measured, so those entries are skipped.
            if (sample != null) {
               Log.debug("UxMetricsLogger", sample);
            }
        }
    }

    /** Registers a user action */
    public static void registerUserAction(final UserAction action) {
        // This start time is getting put into our metrics
        final long registeredTime = System.nanoTime();

        Log.debug("UxMetricsLogger", "Registering user action %s with time %d", action, registeredTime);
        // Re-registering a user action overwrites its earlier timestamp. The loop below then
        // re-enables metrics that were already measured, so the next matching application action
        // is timed from this newer start.
        sUserActionTimes.put(action, registeredTime);

        // Every metric started by this user action becomes eligible again, including ones cleared
        // by an earlier measurement.
        for (final Metric metric : action.getAssociatedMetrics()) {
            Log.debug("UxMetricsLogger", "Adding metric to watchlist: %s", metric);
            sMetricLogEnabled.add(metric);
        }
    }

    /** Defines a metric where a timer starts at one point, and stops at another */
    static enum Metric {
        /** User launches application and the store home is rendered. */
        LAUNCH_TO_HOME,

        /** User launches application, goes to search (type + library/store) then lands on album detail. */
        LAUNCH_TO_STORE_ALBUM_DETAIL,

        /** User launches application, goes to search (type + library/store) then lands on album list. */
        LAUNCH_TO_STORE_ALBUM_SEARCH,

        /** User launches application, goes to search (type + library/store) then lands on track list. */
        LAUNCH_TO_STORE_TRACK_SEARCH,

        /** User launches application, goes to search (tap + typed), lands on album detail. */
        LAUNCH_TO_LIBRARY_ALBUM_DETAIL,

        /** Initial cloud sync; has no associated user or application action. */
        FIRST_CLOUD_SYNC,

        /** User navigates from library to a store module (via tabs). */
        LIBRARY_TO_STORE,

        /** User performs a search from the library, and then lands either on another module or remains on search. */
        LIBRARY_TO_STORE_SEARCH,

        /** User performs a search from the store, and the lands either on another module or remains on search. */
        STORE_SEARCH,

        /** User navigates to album detail. */
        ALBUM_DETAIL,

        /** User plays a store track sample. */
        STORE_SAMPLE,

        /** User purchases a store track. */
        STORE_PURCHASE,

        /** User navigates from store to library (via tabs). */
        STORE_TO_LIBRARY;

        /**
         * Lists the application actions that may stop this metric's timer. FIRST_CLOUD_SYNC and
         * any unlisted metric get an empty set, so they can never be measured.
         */
        private Iterable<ApplicationAction> getAssociatedAppActions() {
            final Set<ApplicationAction> actions = new HashSet<ApplicationAction>();
            switch (this) {
            case LIBRARY_TO_STORE_SEARCH:
            case STORE_SEARCH:
                actions.add(ApplicationAction.STORE_ALBUM_DETAIL_COMPLETE);
                actions.add(ApplicationAction.STORE_ALBUM_LIST_FRAGMENT_COMPLETE);
                actions.add(ApplicationAction.STORE_TRACK_LIST_FRAGMENT_COMPLETE);
                break;
            case LAUNCH_TO_STORE_TRACK_SEARCH:
                // User launches app, goes to a particular search, and lands on a track list
                actions.add(ApplicationAction.STORE_TRACK_LIST_FRAGMENT_COMPLETE);
                break;
            case LAUNCH_TO_STORE_ALBUM_DETAIL:
            case ALBUM_DETAIL:
                actions.add(ApplicationAction.STORE_ALBUM_DETAIL_COMPLETE);
                break;
            case LAUNCH_TO_STORE_ALBUM_SEARCH:
                // User launches app, goes to a particular search, and lands on an album list
                actions.add(ApplicationAction.STORE_ALBUM_LIST_FRAGMENT_COMPLETE);
                break;
            case LAUNCH_TO_HOME:
            case LIBRARY_TO_STORE:
                // User hits home or loads application
                actions.add(ApplicationAction.STORE_ALBUM_LIST_FRAGMENT_COMPLETE);
                actions.add(ApplicationAction.STORE_PROMO_FRAGMENT_COMPLETE);
                break;
            case STORE_SAMPLE:
                // User launches sample
                actions.add(ApplicationAction.STORE_SAMPLE_PLAYBACK_STARTED);
                break;
            case STORE_PURCHASE:
                // User makes tracks/album purchase
                actions.add(ApplicationAction.STORE_PURCHASE_COMPLETE);
                break;
            case LAUNCH_TO_LIBRARY_ALBUM_DETAIL:
                // User launches app and goes to local album detail
                actions.add(ApplicationAction.LIBRARY_ALBUM_DETAIL_COMPLETE);
                break;
            case STORE_TO_LIBRARY:
                // User moved from store to library
                actions.add(ApplicationAction.LIBRARY_ACTIVITY_COMPLETE);
                break;
             default:
                break;
            }

            return actions;
        }

        /** Returns other metrics that are cleared when this metric is measured */
        private Iterable<Metric> getAssociatedMetrics() {
            // Only the three launcher-search metrics have associated metrics here. Every other
            // metric clears only itself when measured.
            final Set<Metric> metrics = new HashSet<Metric>();
            switch (this) {
            case LAUNCH_TO_STORE_TRACK_SEARCH:
                metrics.add(LAUNCH_TO_STORE_ALBUM_DETAIL);
                metrics.add(LAUNCH_TO_STORE_ALBUM_SEARCH);
                break;

            case LAUNCH_TO_STORE_ALBUM_SEARCH:
                metrics.add(LAUNCH_TO_STORE_ALBUM_DETAIL);
                metrics.add(LAUNCH_TO_STORE_TRACK_SEARCH);
                break;

            case LAUNCH_TO_STORE_ALBUM_DETAIL:
                metrics.add(LAUNCH_TO_STORE_TRACK_SEARCH);
                metrics.add(LAUNCH_TO_STORE_ALBUM_SEARCH);
                break;

            default:
                break;
            }

            return metrics;
        }

        private UserAction getAssociatedUserAction() {
            // FIRST_CLOUD_SYNC has no starting user action, and the default case behaves the same.
            switch(this) {
            case FIRST_CLOUD_SYNC:
                return null;
            case LAUNCH_TO_STORE_ALBUM_DETAIL:
            case LAUNCH_TO_STORE_ALBUM_SEARCH:
            case LAUNCH_TO_STORE_TRACK_SEARCH:
                return UserAction.LAUNCHER_STORE_SEARCH;
            case LAUNCH_TO_LIBRARY_ALBUM_DETAIL:
                return UserAction.LAUNCHER_LIBRARY_SEARCH;
            case ALBUM_DETAIL:
                return UserAction.ALBUM_DETAIL;
            case LAUNCH_TO_HOME:
                return UserAction.LAUNCH_HOME;
            case LIBRARY_TO_STORE:
                return UserAction.LIBRARY_TO_STORE;
            case LIBRARY_TO_STORE_SEARCH:
                return UserAction.LIBRARY_TO_STORE_SEARCH;
            case STORE_TO_LIBRARY:
                return UserAction.STORE_TO_LIBRARY;
            case STORE_SAMPLE:
                return UserAction.STORE_SAMPLE;
            case STORE_PURCHASE:
                return UserAction.STORE_PURCHASE;
            case STORE_SEARCH:
                return UserAction.STORE_SEARCH;
            default:
                return null;
            }
        }
    }

    /** UserActions defines possible user actions that require a follow up application action to report a metric */
    public static enum UserAction {
        /** Metrics:
         * launch_to_home - From launcher to store home loaded
         */
        LAUNCH_HOME,

        /** Metrics:
         * launch_to_store_album_detail - by tapping some search and choosing a search type, then an item
         * launch_to_store_album_search - by tapping some search and choosing "album"
         * launch_to_store_track_search - by tapping some search and choosing "track"
         */
        LAUNCHER_STORE_SEARCH,

        /** Metrics:
         * launch_to_library_album_detail (from launcher search, to album detail results)
         */
        LAUNCHER_LIBRARY_SEARCH,

        /**
         * Metrics:
         * store_to_library - from tapping local to local being interactive
         */
        STORE_TO_LIBRARY,

        /** Metrics:
         * store_search - from tapping "search" to initial results being returned, then presented
         */
        STORE_SEARCH,

        /** Metrics:
         * library_to_store_search - from tapping "search" in local, to landing on initial results
         */
        LIBRARY_TO_STORE_SEARCH,

        /** Metrics:
         * album_detail
         */
        ALBUM_DETAIL,

        /** Metrics:
         * store_sample
         */
        STORE_SAMPLE,

        /** Metrics:
         * store_purchase
         */
        STORE_PURCHASE,

        /** Metrics:
         * library_to_store - from tapping a store module, to the application being interactive
         */
        LIBRARY_TO_STORE;


        /**
         * A user action may start several metrics at once. All of them run from the same
         * timestamp, and whichever completes first can disable the others through
         * Metric.getAssociatedMetrics.
         */
        private Iterable<Metric> getAssociatedMetrics() {
            final Set<Metric> metrics = new HashSet<Metric>();

            switch (this) {
            case LIBRARY_TO_STORE:
                metrics.add(Metric.LIBRARY_TO_STORE);
                break;
            case STORE_TO_LIBRARY:
                metrics.add(Metric.STORE_TO_LIBRARY);
                break;
            case LAUNCHER_STORE_SEARCH:
                // A launcher store search can land on three different pages.
                metrics.add(Metric.LAUNCH_TO_STORE_ALBUM_DETAIL);
                metrics.add(Metric.LAUNCH_TO_STORE_TRACK_SEARCH);
                metrics.add(Metric.LAUNCH_TO_STORE_ALBUM_SEARCH);
                break;
            case LAUNCHER_LIBRARY_SEARCH:
                // launch_to_library_album_detail
                metrics.add(Metric.LAUNCH_TO_LIBRARY_ALBUM_DETAIL);
                break;
            case LIBRARY_TO_STORE_SEARCH:
                metrics.add(Metric.LIBRARY_TO_STORE_SEARCH);
                break;
            case STORE_SEARCH:
                metrics.add(Metric.STORE_SEARCH);
                break;
            case ALBUM_DETAIL:
                metrics.add(Metric.ALBUM_DETAIL);
                break;
            case LAUNCH_HOME:
                metrics.add(Metric.LAUNCH_TO_HOME);
                break;
            case STORE_SAMPLE:
                metrics.add(Metric.STORE_SAMPLE);
                break;
            case STORE_PURCHASE:
                metrics.add(Metric.STORE_PURCHASE);
                break;
            default:
                break;
            }

            return metrics;
        }
    }

    /** ApplicationActions defines application actions that complete a metric started by a user action */
    public static enum ApplicationAction {
        LIBRARY_ACTIVITY_COMPLETE,
        LIBRARY_ALBUM_DETAIL_COMPLETE,
        STORE_ACTIVITY_COMPLETE,
        STORE_PROMO_FRAGMENT_COMPLETE,
        STORE_ALBUM_DETAIL_COMPLETE,
        STORE_ALBUM_LIST_FRAGMENT_COMPLETE,
        STORE_SAMPLE_PLAYBACK_STARTED,
        STORE_PURCHASE_COMPLETE,
        STORE_TRACK_LIST_FRAGMENT_COMPLETE;

        /**
         * These are the metrics evaluated when this action is registered. A metric is measured
         * only if this action also appears in that metric's getAssociatedAppActions, since
         * processMetric looks for its completion time there.
         */
        private Iterable<Metric> getAssociatedMetrics() {
            final Set<Metric> metrics = new HashSet<Metric>();

            switch (this) {
            // Actions with no case here return an empty set, and registering them only records a
            // timestamp.
            case STORE_ACTIVITY_COMPLETE:
                metrics.add(Metric.LIBRARY_TO_STORE);
                metrics.add(Metric.LAUNCH_TO_HOME);
                break;
            case STORE_PROMO_FRAGMENT_COMPLETE:
                metrics.add(Metric.LAUNCH_TO_HOME);
                metrics.add(Metric.LIBRARY_TO_STORE);
                break;
            case STORE_ALBUM_LIST_FRAGMENT_COMPLETE:
                metrics.add(Metric.LAUNCH_TO_HOME);
                metrics.add(Metric.LIBRARY_TO_STORE);
                metrics.add(Metric.LAUNCH_TO_STORE_ALBUM_SEARCH);
                metrics.add(Metric.LIBRARY_TO_STORE_SEARCH);
                metrics.add(Metric.STORE_SEARCH);
                break;
            case STORE_ALBUM_DETAIL_COMPLETE:
                metrics.add(Metric.LAUNCH_TO_STORE_ALBUM_DETAIL);
                metrics.add(Metric.LIBRARY_TO_STORE_SEARCH);
                metrics.add(Metric.STORE_SEARCH);
                metrics.add(Metric.ALBUM_DETAIL);
                break;
            case STORE_TRACK_LIST_FRAGMENT_COMPLETE:
                metrics.add(Metric.LAUNCH_TO_STORE_TRACK_SEARCH);
                metrics.add(Metric.LIBRARY_TO_STORE_SEARCH);
                metrics.add(Metric.STORE_SEARCH);
                break;
            case LIBRARY_ACTIVITY_COMPLETE:
                metrics.add(Metric.STORE_TO_LIBRARY);
                break;
            case LIBRARY_ALBUM_DETAIL_COMPLETE:
                metrics.add(Metric.LAUNCH_TO_LIBRARY_ALBUM_DETAIL);
                break;
            case STORE_SAMPLE_PLAYBACK_STARTED:
                metrics.add(Metric.STORE_SAMPLE);
                break;
            case STORE_PURCHASE_COMPLETE:
                metrics.add(Metric.STORE_PURCHASE);
                break;
            }


            return metrics;
        }
    }
}
