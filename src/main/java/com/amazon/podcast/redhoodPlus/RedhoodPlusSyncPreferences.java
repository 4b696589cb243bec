package com.amazon.podcast.redhoodPlus;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.podcast.Podcast;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to help manage shared preferences for redhood plus sync
 */
public final class RedhoodPlusSyncPreferences {

    private static final SharedPreferences getSharedPreferences(Context context, String id) {
        // Each preference file name maps to its own private store, so the version and benefits
        // records never share keys.
        return context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    //
    // Checks if full sync should be triggered when the user logges in on a new app version
    //
    private static final boolean shouldFullSyncWithAppVersionChange(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, "AppVersionPreferences");
        String currentAppVersion;
        // The stored version is written when none is stored yet or when it differs from the
        // current one. Once the current version is stored, this check returns false on later calls.
        String persistedAppVersion = preferences.getString("app_version", null);
        currentAppVersion = Podcast.getBuildInfoProvider().getAppVersion();
        // check if persisted app version is empty or differs from the current one
        if (StringUtils.isBlank(persistedAppVersion) || !StringUtils.equals(persistedAppVersion, currentAppVersion)) {
            //persisted version is empty - this is first time triggering full sync on this app version from login
            // The write uses apply, which saves asynchronously; the in-memory value is visible at
            // once, so the true result is returned only once per stored value.
            preferences.edit().putString("app_version", currentAppVersion).apply();

            // this is the first time to store the app version when the user logges in with this app version
            // should sync right away
            return true;
        }
        return false;
    }

    //
    // Checks if full sync should be triggered when the user logges in with a new user benefits
    //
    private static final boolean shouldFullSyncWithUserBenefitsChange(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, "UserBenefitsPreferences");
        Set<String> currentBenefits;
        // A missing benefits set reads as empty, so the first non-empty benefits seen count as a
        // change and trigger a sync.
        Set<String> persistedBenefits = preferences.getStringSet("user_benefits", Collections.emptySet());
        Set<String> benefits = Podcast.getUserInfoProvider().benefits();

        // first try to get new benfits
        if (CollectionUtils.isEmpty(benefits)) {
            // Empty or missing benefits neither overwrite the stored set nor trigger a sync, so a
            // transient empty read keeps the last known benefits.
            return false;
        }

        // here benefits are non-empty
        // always overwrite existing benefits
        currentBenefits = benefits;
        // The new set is saved before the comparison, so the next call compares against these
        // benefits even if this sync does not run.
        preferences.edit().putStringSet("user_benefits", currentBenefits).apply();

        // always compare old and new benefits
        Set<String> diff = new HashSet<String>();
        // The symmetric difference is built so that both lost and gained benefits count. For
        // example, stored {A,B} and current {B,C} give {A,C}, which triggers a sync.
        for (String b: persistedBenefits) {
            if (!currentBenefits.contains(b)) diff.add(b);
        }
        for (String b: currentBenefits) {
            if (!persistedBenefits.contains(b)) diff.add(b);
        }
        return !diff.isEmpty();
    }

    //
    // Checks if full sync should be triggered when logges in
    // Sync should be triggered if 1) on a new app version 2) with a new set of user benefits
    //
    public static final boolean shouldTriggerFullSync(Context context) {
        // full sync depends on feature gate
        if (!Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled()) {
            return false;
        }

        // The || short-circuits, so when the version check returns true the benefits check is
        // skipped and the stored benefits are not updated on that call.
        return shouldFullSyncWithAppVersionChange(context) ||
                shouldFullSyncWithUserBenefitsChange(context);
    }
}
