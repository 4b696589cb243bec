/*
 * Chooses which upsell, if any, to offer the current user, based on account and feature-flag
 * state. getUpsellType returns TO_NONE when the user cannot be loaded or already has a
 * subscription. It then checks TO_HAWKFIRE before TO_PRIME, so a user who qualifies for both gets
 * TO_HAWKFIRE.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.featureflag.FeatureFlagProvider;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpsellStrategy {

    public enum Upsell {
        TO_NONE,
        TO_HAWKFIRE,
        TO_PRIME
    }

    private static final Logger LOG = LoggerFactory.getLogger(UpsellStrategy.class.getSimpleName());

    private final AccountManager accountManager;
    private final FeatureFlagProvider featureFlagProvider;

    public UpsellStrategy(final AccountManager accountManager, final FeatureFlagProvider featureFlagProvider)
    {
        // Validate.notNull throws a NullPointerException carrying the given message, so a null
        // dependency fails at construction rather than later in getUpsellType.
        this.accountManager = Validate.notNull(accountManager, "AccountManager cannot be null");
        this.featureFlagProvider = Validate.notNull(featureFlagProvider, "FeatureFlagProvider cannot be null");
    }

    public Upsell getUpsellType(){
        // Built anew on every call from the same two dependencies this strategy holds.
        final UserSubscription userSubscription = new UserSubscription(accountManager, featureFlagProvider);

        final User user;

        try {
            user = accountManager.getUser();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
            return Upsell.TO_NONE;
        }

        if (userSubscription.hasSubscription()) {
            return Upsell.TO_NONE;
        }

        boolean isHawkFireEligible = true;
        try {
            // A flag that cannot be read leaves eligibility true, so the decision then rests on
            // the marketplace alone; for example, both flags unavailable and a user in both
            // marketplaces gives TO_HAWKFIRE.
            isHawkFireEligible = featureFlagProvider.canAccessUnlimited();
        } catch (FeatureFlagUnavailableException e) {
            // no-op, default to upsell eligible
        }
        if (isHawkFireEligible && user.isInHawkfireMarketplace()) {
            return Upsell.TO_HAWKFIRE;
        }

        boolean isPrimeEligible = true;
        try {
            isPrimeEligible = featureFlagProvider.canAccessPrime();
        } catch (FeatureFlagUnavailableException e) {
            // no-op, default to upsell eligible
        }
        if (isPrimeEligible && user.isInPrimeMarketplace()) {
            return Upsell.TO_PRIME;
        }

        return Upsell.TO_NONE;
    }
}
