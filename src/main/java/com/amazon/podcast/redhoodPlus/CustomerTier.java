package com.amazon.podcast.redhoodPlus;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.User;
import com.amazon.podcast.Podcast;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customer tier util to determine if customer is on Free/Prime/Unlimited plan
 */
public final class CustomerTier {
    private static final Logger logger = LoggerFactory.getLogger(CustomerTier.class.getSimpleName());

    /**
     * Gets the user benefits, falling back to the account manager when the user info provider has none.
     *
     * @return Set of user benefits.
     */
    private static Set<String> getUserBenefits() {
        // Falls back to the account manager only when the provider's set is null or empty, and
        // throws if the provider itself is null.
        if (CollectionUtils.isEmpty(Podcast.getUserInfoProvider().benefits())) {
            try {
                final Set<User.Benefit> benefits = AccountManagerSingleton.get().getUser().getBenefits();
                final Set<String> retval = new HashSet<>();
                for (final User.Benefit benefit : benefits) {
                    retval.add(benefit.name());
                }
                return retval;
            } catch (Exception e) {
                logger.error("Failed to retrieve MusicTerritory. ", e);
                return Collections.emptySet();
            }
        }
        // Calls the provider a second time rather than reusing the first result.
        return Podcast.getUserInfoProvider().benefits();
    }

    /**
     * user tier app should use to decide on the PlaybackMode.
     *
     * @return true if user is on free tier
     */
    public static boolean isFreeTierCustomer() {
        final Set<String> benefits = getUserBenefits();
        return benefits.contains("NIGHTWING");
    }

    /**
     * user tier app should use to decide on the PlaybackMode.
     *
     * @return true if user is on prime tier
     */
    public static boolean isPrimeCustomer() {
        final Set<String> benefits = getUserBenefits();
        // Either benefit is enough; a customer can match more than one tier check at once.
        return benefits.contains("PRIME_MUSIC_CONTENT_ACCESS") || benefits.contains("SONIC_RUSH");
    }

    /**
     * user tier app should use to decide on the PlaybackMode.
     *
     * @return true if user is on unlimited tier
     */
    public static boolean isUnlimitedCustomer() {
        final Set<String> benefits = getUserBenefits();
        return benefits.contains("HAWKFIRE_PLAYBACK_ACCESS") || benefits.contains("HAWKFIRE_KATANA_ACCESS");
    }

}
