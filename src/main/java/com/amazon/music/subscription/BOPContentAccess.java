package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Content access rules for the BOP tier.
 */
public class BOPContentAccess extends ContentAccessTypeBase {
    private static final Logger LOG = LoggerFactory.getLogger(BOPContentAccess.class.getSimpleName());

    private final UserSubscription userSubscription;

    /**
     * Every dependency is required. Validate.notNull throws NullPointerException with the given
     * message when an argument is null.
     */
    BOPContentAccess(AccountManager aAccountManager, FeatureFlagProviderWrapper aFeatureFlagProvider, UserSubscription aUserSubscription) {
        super(Validate.notNull(aAccountManager, "AccountManager cannot be null"),
            Validate.notNull(aFeatureFlagProvider, "FeatureFlagProviderWrapper cannot be null"));
        userSubscription = Validate.notNull(aUserSubscription, "UserSubscription cannot be null");
    }

    /**
     * This tier never allows downloads, whatever the subscription.
     */
    @Override
    protected ContentAccessResult canDownloadContent() {
        // Always return false.
        return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.BOP_TIER_RESTRICTIONS);
    }

    @Override
    protected ContentAccessResult canInteractWithContent() {

        // Until user data is ready, its failure reason is returned before any subscription is
        // checked.
        final ContentAccessResult userDataReason = isUserDataReady();
        if (!userDataReason.isAccessible()) {
            return userDataReason;
        }

        // Return true if any of the subscriptions entitling full playback (NW, Prime, or HF) are active.
        if (userSubscription.isNightwing() || userSubscription.isPrime() || userSubscription.isHawkfireHome() || userSubscription.isHawkfireAllDevices()) {
            return ContentAccessResult.successfulContentAccessResult();
        }

        // A user with none of the listed subscriptions gets the interaction reason computed by the
        // base class.
        return getInteractWithContentReason(); // user doesn't have an entitlement for on-demand access
    }

    @Override
    protected ContentAccessResult canPlayDownloadedContent() {
        // Playing downloaded content follows the download rule, so it is always refused.
        return canDownloadContent();
    }

    @Override
    protected ContentAccessResult canStreamContent() {
        //-  Amazon Cloud access
        final ContentAccessResult cloudAccessReason = canAccessCloud();
        if (!cloudAccessReason.isAccessible()) {
            return cloudAccessReason;
        }

        final ContentAccessResult platformReason = isUserDataReady();
        if (!platformReason.isAccessible()) {
            return platformReason;
        }

        // Return true if any of the subscriptions entitling full playback (NW, Prime, or HF) are active.
        if (userSubscription.isNightwing() || userSubscription.isPrime() || userSubscription.isHawkfireHome() || userSubscription.isHawkfireAllDevices()) {
            return ContentAccessResult.successfulContentAccessResult();
        }

        return getPlaybackAccessReason(); // user doesn't have an entitlement for on-demand access
    }

    /**
     * Every marketplace is accepted for this tier.
     */
    @Override
    protected ContentAccessResult isInMarketplace() {
        // We support all marketplaces.
        return ContentAccessResult.successfulContentAccessResult();
    }

}
