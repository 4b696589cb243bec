/*
 * Decides streaming, download, marketplace and interaction access for a user whose
 * UserSubscription is supplied, building on checks inherited from ContentAccessTypeBase. Each
 * decision first runs its prerequisite checks and returns the first failing ContentAccessResult
 * unchanged. After that it applies the subscription flags and the canAccessSonicRush feature flag.
 * Download reuses the streaming decision before adding the device check, so any streaming failure
 * is also a download failure.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SonicRushContentAccess extends ContentAccessTypeBase {
    private static final Logger LOG = LoggerFactory.getLogger(SonicRushContentAccess.class.getSimpleName());
    private final UserSubscription userSubscription;

    SonicRushContentAccess(final AccountManager accountManager, final FeatureFlagProviderWrapper featureFlagProviderWrapper,  final UserSubscription userSubscription) {
        // All three collaborators are required: Validate.notNull throws for a null argument, and
        // the arguments are checked before the base constructor receives them.
        super(Validate.notNull(accountManager, "AccountManager cannot be null"), Validate.notNull(featureFlagProviderWrapper, "AccountManager cannot be null"));
        this.userSubscription = Validate.notNull(userSubscription, "AccountManager cannot be null");
    }

    @Override
    protected ContentAccessResult canStreamContent() {
        // Cloud access is checked before user-data readiness, so a cloud failure is reported even
        // when the data is not ready.
        final ContentAccessResult cloudAccessResult = canAccessCloud();
        if (!cloudAccessResult.isAccessible()) {
            return cloudAccessResult;
        }
        final ContentAccessResult isUserDataReadyResult = isUserDataReady();
        if (!isUserDataReadyResult.isAccessible()) {
            return isUserDataReadyResult;
        }
        // Sonic Rush and Hawkfire All Devices subscribers may stream without further checks.
        if (userSubscription.isSonicRush()
                || userSubscription.isHawkfireAllDevices()) {
            return ContentAccessResult.successfulContentAccessResult();
        }
        // Other subscribers get whatever the inherited playback rule decides.
        return getPlaybackAccessReason();
    }

    @Override
    protected ContentAccessResult canDownloadContent() {
        final ContentAccessResult canPlayRes = canStreamContent();
        if (!canPlayRes.isAccessible()) {
            return canPlayRes;
        }
        // Download also needs the device to be authorized, and that result is returned as it is,
        // whether success or failure.
        final ContentAccessResult primeResult = deviceIsPrimeAuthorized();
        return primeResult;
    }

    @Override
    protected ContentAccessResult isInMarketplace() {
        final ContentAccessResult isUserDataReadyResult = isUserDataReady();
        if (!isUserDataReadyResult.isAccessible()) {
            return isUserDataReadyResult;
        }

        // Both the territory and the feature flag must hold; for example, a user in the territory
        // with the flag off gets MARKETPLACE_NOT_SUPPORTED.
        final boolean inSonicRushMusicTerritory = user.isInSonicRushMusicTerritory();
        final boolean canBecomeCustomer = featureFlagProviderWrapper.canAccessSonicRush();

        if (inSonicRushMusicTerritory && canBecomeCustomer) {
            return ContentAccessResult.successfulContentAccessResult();
        } else {
            LOG.debug("Marketplace does not support Sonic Rush.");
            return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
        }
    }

    @Override
    protected ContentAccessResult canInteractWithContent() {
        final ContentAccessResult isUserDataReadyResult = isUserDataReady();
        if (!isUserDataReadyResult.isAccessible()) {
            return isUserDataReadyResult;
        }
        // Unlike streaming, isHawkfireHome also qualifies here. All three subscriptions are still
        // gated by canAccessSonicRush and fail with MARKETPLACE_NOT_SUPPORTED when that flag is
        // off.
        if (userSubscription.isSonicRush() || userSubscription.isHawkfireHome() || (userSubscription.isHawkfireAllDevices())) {
            return featureFlagProviderWrapper.canAccessSonicRush()
                    ? ContentAccessResult.successfulContentAccessResult()
                    : ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
        }
        // Users with none of these subscriptions fall back to the inherited interaction rule.
        return getInteractWithContentReason();
    }
}
