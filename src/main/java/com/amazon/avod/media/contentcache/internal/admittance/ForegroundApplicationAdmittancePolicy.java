package com.amazon.avod.media.contentcache.internal.admittance;

import android.app.ActivityManager;
import android.content.Context;

import com.amazon.avod.media.contentcache.internal.CacheConfig;
import com.amazon.avod.media.contentcache.internal.WritableCacheRecord;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Admittance policy that ensures that no caching can occur if we detect a non-Kiwi application
 * in the foreground. This helps ensure that we don't pollute the storage of other applications,
 * prevent them from functioning correctly and requires them to fail gracefully for any similar
 * behavior on their part.
 */
public class ForegroundApplicationAdmittancePolicy implements AdmittancePolicy {
    private final ActivityManager mActivityManager;
    private final CacheConfig mCacheConfig;

    ForegroundApplicationAdmittancePolicy(final ActivityManager activityManager, final CacheConfig cacheConfig) {
        mActivityManager = Preconditions.checkNotNull(activityManager);
        mCacheConfig = Preconditions.checkNotNull(cacheConfig);
    }

    /**
     * Create a new {@link ForegroundApplicationAdmittancePolicy}.
     */
    public ForegroundApplicationAdmittancePolicy(final Context context) {
        // The system ActivityManager is cast directly; if getSystemService returns null the
        // package-private constructor throws NullPointerException at construction time.
        this((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE), CacheConfig.INSTANCE);
    }

    /**
     * Determines if the given record can be admitted to the cache by checking whether caching
     * is permitted with the current foreground application.
     * @param newRecord the cache record
     * @return whether the record can be admitted to the cache
     */
    @Override
    public AdmittancePolicyResult canAdmit(final WritableCacheRecord newRecord) {
        if (!isCachingPermitted()) {
            return AdmittancePolicyResult.DENIED_CACHING_NOT_PERMITTED;
        }

        return AdmittancePolicyResult.ALLOWED;
    }

    /**
     * Returns whether caching is permitted based on the application currently in the foreground.
     */
    boolean isCachingPermitted() {
        // Always permit caching if the killswitch is thrown.
        if (!mCacheConfig.shouldBlockCachingOnForegroundApplication()) {
            return true;
        }

        final List<ActivityManager.RunningTaskInfo> runningTaskList;
        try {
            // Only the single top task is requested. A SecurityException is treated as unknown and
            // caching is permitted, so detection failures never block caching.
            runningTaskList = mActivityManager.getRunningTasks(1);
        } catch (final SecurityException exception) {
            DLog.warnf("Could not detect foreground application; caught SecurityException %s", exception);
            return true;
        }

        // Its always possible for this list to be empty; assume that caching is still permitted at this point
        if (runningTaskList.isEmpty()) {
            DLog.warnf("Could not detect foreground application; empty list returned");
            return true;
        }

        // Matching is by package-name prefix, so a whitelist entry such as a shared package root
        // admits every package beginning with it; an empty prefix would match every application.
        final String foregroundApplicationName = runningTaskList.get(0).topActivity.getPackageName();

        for (String whitelistedPrefix : mCacheConfig.getForegroundApplicationPrefixWhitelist()) {
            if (foregroundApplicationName.startsWith(whitelistedPrefix)) {
                DLog.logf("Foreground application is %s, permitting caching", foregroundApplicationName);
                return true;
            }
        }

        DLog.logf("Foreground application is %s, preventing caching", foregroundApplicationName);
        return false;
    }
}
