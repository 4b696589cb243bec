/*
 * Decides what a user with a Nightwing-family subscription may do with catalogue content: stream,
 * download, interact, and whether the marketplace supports it. Each check returns a
 * ContentAccessResult. Checks are chained so that the first failing prerequisite's result is
 * passed up unchanged. Download builds on stream, stream builds on cloud access and user-data
 * readiness, and the tier checks read the injected UserSubscription.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NightwingContentAccess extends ContentAccessTypeBase {
    private static final Logger LOG = LoggerFactory.getLogger(NightwingContentAccess.class.getSimpleName());
    private final UserSubscription userSubscription;

    NightwingContentAccess(AccountManager accountManager, FeatureFlagProviderWrapper featureFlagProviderWrapper, UserSubscription userSubscription) {
        // Each argument is checked before use. Validate.notNull throws a NullPointerException
        // carrying the given message when an argument is null.
        super(Validate.notNull(accountManager, "AccountManager cannot be null"), Validate.notNull(featureFlagProviderWrapper, "FeatureFlagProviderWrapper cannot be null"));
        this.userSubscription = Validate.notNull(userSubscription, "UserSubscription cannot be null");
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canDownloadContent() {
        // Download requires streaming first, so a streaming failure is returned with its own
        // reason. Only after that do Nightwing-only and then home-only subscriptions get their
        // tier-specific refusals, and the device's Prime authorization decides the remaining
        // cases.
        ContentAccessResult canStreamContent = canStreamContent();
        if (!canStreamContent.isAccessible()) {
            return canStreamContent;
        }
        if (this.userSubscription.isNightwingOnly()) {
            return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.NIGHTWING_TIER_RESTRICTIONS);
        }
        if (this.userSubscription.isHomeOnly()) {
            return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION);
        }
        return deviceIsPrimeAuthorized();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canInteractWithContent() {
        ContentAccessResult isUserDataReady = isUserDataReady();
        // Requires ready user data, then accepts any one of four subscription kinds. Anyone else
        // gets the failure that getInteractWithContentReason reports.
        return !isUserDataReady.isAccessible() ? isUserDataReady : (this.userSubscription.isNightwing() || this.userSubscription.isPrime() || this.userSubscription.isHawkfireHome() || this.userSubscription.isHawkfireAllDevices()) ? ContentAccessResult.successfulContentAccessResult() : getInteractWithContentReason();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canStreamContent() {
        ContentAccessResult canAccessCloud = canAccessCloud();
        if (!canAccessCloud.isAccessible()) {
            return canAccessCloud;
        }
        ContentAccessResult isUserDataReady = isUserDataReady();
        // Reached only after cloud access succeeds. The tier test is the same as for interaction,
        // but the fallback reason comes from getPlaybackAccessReason.
        return !isUserDataReady.isAccessible() ? isUserDataReady : (this.userSubscription.isNightwing() || this.userSubscription.isPrime() || this.userSubscription.isHawkfireHome() || this.userSubscription.isHawkfireAllDevices()) ? ContentAccessResult.successfulContentAccessResult() : getPlaybackAccessReason();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult isInMarketplace() {
        ContentAccessResult isUserDataReady = isUserDataReady();
        if (!isUserDataReady.isAccessible()) {
            return isUserDataReady;
        }
        // Both conditions must hold: the user must be in a Nightwing marketplace and the feature
        // flag must allow Nightwing. Otherwise the result is MARKETPLACE_NOT_SUPPORTED.
        if (this.user.isInNightwingMarketplace() && this.featureFlagProviderWrapper.canAccessNightwing()) {
            return ContentAccessResult.successfulContentAccessResult();
        }
        LOG.debug("Marketplace does not support Nightwing.");
        return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
    }
}
