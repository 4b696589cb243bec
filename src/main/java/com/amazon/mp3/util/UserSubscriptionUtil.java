/*
 * Reports which music subscription the current account holds, in two forms: getSubscription picks
 * the single highest-ranked match and returns a platform Subscription object, while
 * getSubscriptions lists every matching SubscriptionType. Both build a fresh UserSubscription from
 * the account manager singleton and the feature-flag provider on each call, so no state is kept
 * between calls. The benefit checks read the user's benefit set directly and return false, after a
 * debug log, when account data is not ready or no music account exists.
 */
package com.amazon.mp3.util;

import com.amazon.mp3.account.SubscriptionType;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User.Benefit;
import com.amazon.music.platform.data.subscription.FreeSubscription;
import com.amazon.music.platform.data.subscription.MusicHDSubscription;
import com.amazon.music.platform.data.subscription.MusicHomeSubscription;
import com.amazon.music.platform.data.subscription.MusicUnlimitedSubscription;
import com.amazon.music.platform.data.subscription.NoSubscription;
import com.amazon.music.platform.data.subscription.PrimeSubscription;
import com.amazon.music.platform.data.subscription.SonicRushSubscription;
import com.amazon.music.platform.providers.Subscription;
import com.amazon.music.subscription.UserSubscription;

import java.util.ArrayList;
import java.util.Set;

public class UserSubscriptionUtil {
    private static final String TAG = "UserSubscriptionUtil";

    public static UserSubscription getUserSubscription() {
        return new UserSubscription(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
    }

    /**
     * Checks run in a fixed priority and the first match wins, so an account that is both Katana
     * and Prime gets MusicHDSubscription; NoSubscription is returned only when every check fails.
     */
    public static Subscription getSubscription() {
        final UserSubscription sub = getUserSubscription();

        if (sub.isKatana()) {
            return new MusicHDSubscription();
        }

        if (sub.isHawkfireAllDevices()) {
            return new MusicUnlimitedSubscription();
        }

        if (sub.isSonicRush()) {
            return new SonicRushSubscription();
        }

        if (sub.isPrime()) {
            return new PrimeSubscription();
        }

        // Uses the static isNightwingOnly rather than the UserSubscription one, so an account
        // whose data is not ready falls through to the home-only check instead of being reported
        // as free.
        if (isNightwingOnly()) {
            return new FreeSubscription();
        }

        if (sub.isHomeOnly()) {
            return new MusicHomeSubscription();
        }

        return new NoSubscription();
    }

    /**
     * True only when the benefit set contains the Prime content-access benefit.
     */
    public static boolean isPrime() {
        Set<Benefit> benefits = null;
        try {
            benefits = AccountManagerSingleton.get().getUser().getBenefits();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.debug(TAG, "isPrime failed", e);
            return false;
        }
        return benefits.contains(Benefit.PRIME_MUSIC_CONTENT_ACCESS);
    }

    /**
     * Either of the two Hawkfire benefits is enough to return true.
     */
    public static boolean isHawkfire() {
        Set<Benefit> benefits = null;
        try {
            benefits = AccountManagerSingleton.get().getUser().getBenefits();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.debug(TAG, "isHawkfire failed", e);
            return false;
        }
        return benefits.contains(Benefit.HAWKFIRE_BROWSE_AND_ADD) ||
                benefits.contains(Benefit.HAWKFIRE_PLAYBACK_ACCESS);
    }

    public static boolean isHawkfireKatana() {
        Set<Benefit> benefits = null;
        try {
            benefits = AccountManagerSingleton.get().getUser().getBenefits();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.debug(TAG, "isHawkfireKatana failed", e);
            return false;
        }
        return benefits.contains(Benefit.HAWKFIRE_KATANA_ACCESS);
    }

    public static boolean isNightwingOnly() {
        Set<Benefit> benefits = null;
        try {
            // Fetched only so that an account that is not ready yields false
            benefits = AccountManagerSingleton.get().getUser().getBenefits();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.debug(TAG, "isNightwingOnly failed", e);
            return false;
        }
        return getUserSubscription().isNightwingOnly();
    }

    /**
     * Unlike getSubscription, several types can be returned together, in the order free, music,
     * musicHD, musicHome, prime; an account that is Katana and Prime yields [musicHD, prime].
     */
    public static ArrayList<SubscriptionType> getSubscriptions() {
        ArrayList<SubscriptionType> result = new ArrayList<SubscriptionType>();
        final UserSubscription sub = getUserSubscription();

        if (sub.isNightwing()) {
            result.add(SubscriptionType.free);
        }

        if (sub.isHawkfireAllDevices()) {
            result.add(SubscriptionType.music);
        }

        if (sub.isKatana()) {
            result.add(SubscriptionType.musicHD);
        }

        if (sub.isHawkfireHome()) {
            result.add(SubscriptionType.musicHome);
        }

        if (sub.isPrime()) {
            result.add(SubscriptionType.prime);
        }

        // Adding none only when nothing matched keeps the list non-empty, so callers always get at
        // least one entry.
        if (result.isEmpty()) {
            result.add(SubscriptionType.none);
        }

        return result;
    }
}
