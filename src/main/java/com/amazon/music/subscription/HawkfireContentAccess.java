/*
 * Decides Hawkfire content access on top of ContentAccessTypeBase, chaining its checks in a fixed
 * order and returning the first failed ContentAccessResult. Streaming needs cloud access, ready
 * user data and an all-devices Hawkfire subscription; otherwise the base's playback reason is
 * returned. Downloading runs the whole streaming chain and then deviceIsPrimeAuthorized. The
 * marketplace and interaction checks first require ready user data; the marketplace check then
 * needs the Hawkfire marketplace with the Unlimited flag, and the interaction check needs a home
 * or all-devices subscription.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HawkfireContentAccess extends ContentAccessTypeBase {

    /**
     * Named after ContentAccessTypeBase, so this class's messages appear under the base class's
     * logger name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ContentAccessTypeBase.class.getSimpleName());
    private final UserSubscription userSubscription;

    HawkfireContentAccess(
            final AccountManager user,
            final FeatureFlagProviderWrapper featureFlagProviderWrapper,
            final UserSubscription userSubscription) {
        // Validate.notNull throws NullPointerException with the given message and otherwise
        // returns its argument, so both checks run before the base constructor receives the
        // values.
        super(Validate.notNull(user, "AccountManager cannot be null"),
                Validate.notNull(featureFlagProviderWrapper, "FeatureFlagProviderWrapper cannot be null"));
        this.userSubscription = Validate.notNull(userSubscription, "UserSubscription cannot be null");
    }

    @Override
    protected ContentAccessResult canStreamContent() {
        // Cloud access is checked before user data, so a cloud failure is the reason reported when
        // both fail.
        final ContentAccessResult cloudResult = canAccessCloud();
        if (!cloudResult.isAccessible()) {
            return cloudResult;
        }

        final ContentAccessResult userDataResult = isUserDataReady();
        if (!userDataResult.isAccessible()) {
            return userDataResult;
        }

        // A home-only subscription fails this test, and the outcome is whatever
        // getPlaybackAccessReason returns.
        if (userSubscription.isHawkfireAllDevices()) {
            return ContentAccessResult.successfulContentAccessResult();
        } else {
            return getPlaybackAccessReason();
        }
    }

    @Override
    protected ContentAccessResult canDownloadContent() {
        // Download reuses the full streaming chain, so every streaming failure reason also applies
        // to downloads.
        final ContentAccessResult streamingResult = canStreamContent();
        if (!streamingResult.isAccessible()) {
            return streamingResult;
        }

        return deviceIsPrimeAuthorized();
    }

    @Override
    protected ContentAccessResult isInMarketplace() {
        final ContentAccessResult userDataResult = isUserDataReady();
        if (!userDataResult.isAccessible()) {
            return userDataResult;
        }

        // Both conditions must hold. If the Unlimited flag cannot be read, the wrapper returns
        // true, leaving the marketplace test to decide.
        if (user.isInHawkfireMarketplace() && featureFlagProviderWrapper.canAccessUnlimited()) {
            return ContentAccessResult.successfulContentAccessResult();
        } else {
            LOG.debug("Marketplace does not support Hawkfire");
            return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
        }
    }

    @Override
    protected ContentAccessResult canInteractWithContent() {
        final ContentAccessResult userDataResult = isUserDataReady();
        if (!userDataResult.isAccessible()) {
            return userDataResult;
        }

        // Unlike streaming, interaction accepts a home-only subscription as well as an all-devices
        // one.
        if (userSubscription.isHawkfireHome() || userSubscription.isHawkfireAllDevices()) {
            return ContentAccessResult.successfulContentAccessResult();
        } else {
            return getInteractWithContentReason();
        }
    }

}
