/*
 * Records which customers have already passed each onboarding tooltip, and broadcasts navigation
 * requests inside the app. Each flag is stored in the private ONBOARDING_PREF preferences as a set
 * of customer IDs, keyed by the flag name. checkIfFlagNotExists and insertFlag must use the same
 * flag name to see each other's writes. Both take the customer from Podcast.getUserInfoProvider.
 */
package com.amazon.podcast.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.UserInfoProvider;

import java.util.HashSet;
import java.util.Set;

public final class ToolTipHandler {
    /**
     * This method checks tooltip flag from shared preference
     * @return true if the flag is not yet stored for the current customer, or if no user info is available
     */
    public static Boolean checkIfFlagNotExists(final Context context,
                                               final String flagName) {
        final UserInfoProvider userInfoProvider = Podcast.getUserInfoProvider();
        if (userInfoProvider == null) {
            return true;
        }
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences("ONBOARDING_PREF", Context.MODE_PRIVATE);
        final Set<String> customerIds = sharedPreferences.getStringSet(flagName, null);

        // Returns false only when the set exists and holds the current customer ID. For example,
        // with stored {A} and customer B the result is true.
        return !(customerIds != null && customerIds.contains(userInfoProvider.customerId()));
    }

    public static void insertFlag(final Context context,
                                  final String flagName) {
        final UserInfoProvider userInfoProvider = Podcast.getUserInfoProvider();
        if (userInfoProvider == null) {
            // Without a provider there is no customer ID to record. Nothing is stored, so
            // checkIfFlagNotExists keeps returning true.
            return;
        }

        final SharedPreferences sharedPreferences =
                context.getSharedPreferences("ONBOARDING_PREF", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> customerIds = sharedPreferences.getStringSet(flagName, null);
        if (customerIds == null) {
            customerIds = new HashSet<>();
        }
        customerIds.add(userInfoProvider.customerId());

        editor.putStringSet(flagName, customerIds);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    public static void sendNavEvent(final Context context,
                                    final String navigationFlag) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Only receivers registered with LocalBroadcastManager for this action get the broadcast,
        // inside this process. The flag travels in the NAVIGATION_INTENT_FLAG extra.
        final Intent broadcastIntent = new Intent("NAVIGATION_EVENT_INTENT_FILTER");
        broadcastIntent.putExtra("NAVIGATION_INTENT_FLAG", navigationFlag);
        localBroadcastManager.sendBroadcast(broadcastIntent);
    }
}
