/*
 * Holds the Citadel enable flag and the last-sync timestamp stored in the Sonar push cache under
 * latestCitadelSync. challengeLatestStateUpdate compares that timestamp and advances it. The first
 * getInstance call runs a health check, which sends a state update through CitadelClient when the
 * stored sync is more than seven days old.
 */
package com.amazon.music.push.citadel;

import android.content.Context;
import android.util.Log;

import com.amazon.music.push.citadel.config.CitadelConfigProvider;
import com.amazon.music.push.sonarpush.SonarPushCacheManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class CitadelManager {
    private static final String TAG = CitadelManager.class.getSimpleName();

    /**
     * Singleton
     */
    private static CitadelManager citadelManager;

    private CitadelManager() {
    }

    /**
     * Thread safe method that returns whether or not a Citadel request is outdated
     */
    public synchronized static boolean challengeLatestStateUpdate(final Context context, final Long timestamp) {
        // Returns true and stores the timestamp when nothing is stored or the timestamp is
        // strictly newer. With 1000 stored, 1000 returns false, while 1001 returns true and stores
        // "1001". A non-numeric stored value throws NumberFormatException to the caller.
        final String latestSyncTime = SonarPushCacheManager.getString(context, "latestCitadelSync");

        if (!StringUtils.isEmpty(latestSyncTime) && (timestamp <= Long.parseLong(latestSyncTime))) {
            return false;
        }

        SonarPushCacheManager.putString(context, "latestCitadelSync", timestamp.toString());
        return true;
    }

    /**
     * Thread safe singleton instance getter for CitadelManager
     *
     * @return singleton instance of CitadelManager
     */
    public synchronized static CitadelManager getInstance(final Context context) {
        if (citadelManager == null) {
            Log.d(TAG, "Initializing Citadel");
            // The health check runs only when the singleton is first created, not on later calls.
            citadelManager = new CitadelManager();
            // perform periodic check to ensure good state
            performHealthCheck(context);
        }
        return citadelManager;
    }

    public static boolean isEnabled() {
        return CitadelConfigProvider.isCitadelWeblabEnabled();
    }

    public static boolean isProd(final Context context) {
        return false;
    }

    /**
     * Ping Citadel with a customer.updateState request to reset the connection health
     *
     * @param context the context for generating the Citadel request
     */
    private static void performHealthCheck(final Context context) {
        if (!isEnabled()) {
            Log.d(TAG, "Citadel health check is disabled by weblab");
            return;
        }

        Log.d(TAG, "Checking Citadel connection health");
        try {
            final String latestSync = SonarPushCacheManager.getString(context, "latestCitadelSync");
            if (latestSync == null || latestSync.equals("")) {
                Log.w(TAG, "Skipping Citadel health ping -- latest sync time is blank");
                return;
            }

            final Date lastSyncedDate = new Date(Long.parseLong(latestSync));
            final Date currentTime = new Date();
            final long timeDiff = currentTime.getTime() - lastSyncedDate.getTime();

            // toDays truncates, so a gap of 7 days 23 hours gives 7 and is skipped; pings start
            // once at least 8 full days have passed.
            if (TimeUnit.MILLISECONDS.toDays(timeDiff) > 7L) {
                Log.d(TAG, "Making Citadel health ping");
                CitadelClient.getInstance().updateCustomerState(context);
            } else {
                Log.w(TAG, "Skipping Citadel health ping -- sync already performed within time window");
            }
        } catch (Exception e) {
            // Parse errors and any other exception are logged without details and never reach
            // getInstance.
            Log.w(TAG, "Failed to check Citadel connection health");
        }

    }

}
