package com.amazon.music.subscription;

import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManager;
import com.amazon.music.featureflag.FeatureFlagProvider;

import org.apache.commons.lang3.Validate;

/**
 * Class that can analyze an entitled user's subscription and determine the appropriate level of
 * content access that should be displayed to that user on "Browse" type screens.
 */
public class BrowseMode {
    public enum Mode {
        NONE,
        NIGHTWING,
        PRIME,
        HAWKFIRE,
        KATANA,
        SONIC_RUSH
    }

    private final AccountManager accountManager;

    private final FeatureFlagProvider featureFlagProvider;

    /**
     * @param aAccountManager account manager to load user's tokens
     * @param aFeatureFlagProvider feature flag provider
     */
    public BrowseMode(AccountManager aAccountManager, FeatureFlagProvider aFeatureFlagProvider) {
        accountManager = Validate.notNull(aAccountManager, "AccountManager cannot be null");
        featureFlagProvider = Validate.notNull(aFeatureFlagProvider, "FeatureFlag cannot be null");;
    }

    /**
     * Identifies the highest tier of available content access that should be available to the user
     * for browse-based experiences.
     */
    public Mode getBrowseMode() {

        // Both helpers are built anew on every call, so the result reflects the current account
        // and feature-flag state.
        final ContentAccess contentAccess = new ContentAccess(accountManager, featureFlagProvider);
        final UserSubscription userSub = new UserSubscription(accountManager, featureFlagProvider);

        // Katana subscribers with Hawkfire browse access.
        if (userSub.isKatana() && contentAccess.canBrowseContent(ContentAccessType.HAWKFIRE).isAccessible()) {
            return Mode.KATANA;
        }

        // Hawkfire all-devices subscribers with Hawkfire browse access.
        if (userSub.isHawkfireAllDevices() && contentAccess.canBrowseContent(ContentAccessType.HAWKFIRE).isAccessible()) {
            return Mode.HAWKFIRE;
        }

        // Check to see if they are a sonic rush customer.
        if (userSub.isSonicRush() && contentAccess.canBrowseContent(ContentAccessType.SONIC_RUSH).isAccessible()) {
            return Mode.SONIC_RUSH;
        }

        // Prime subscribers with Prime browse access.
        if (userSub.isPrime() && contentAccess.canBrowseContent(ContentAccessType.PRIME).isAccessible()) {
            return Mode.PRIME;
        }

        // Nightwing is returned without any browse-access check.
        if (userSub.isNightwing()) {
            return Mode.NIGHTWING;
        }

        // Users without a subscription fall back to whichever catalog they are allowed to browse.
        if (!userSub.hasSubscription() && contentAccess.canBrowseContent(ContentAccessType.HAWKFIRE).isAccessible()) {
            return Mode.HAWKFIRE;
        }

        if (!userSub.hasSubscription() && contentAccess.canBrowseContent(ContentAccessType.PRIME).isAccessible()) {
            return Mode.PRIME;
        }

        // if they're not anything above, then they're simply a free user, and we don't show content based on their tier.
        return Mode.NONE;
    }
}
