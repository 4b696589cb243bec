/*
 * Decides playback access for the Hawkfire Bundesliga tier in the same two steps as the other
 * Bundesliga tiers. A failed inherited readiness check is returned unchanged. Otherwise access is
 * granted only if the inherited user's benefits contain BUNDESLIGA_UNLIMITED_PLAYBACK, and denied
 * with CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION if not. The AccountManager goes to the superclass
 * without a null check here.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Content access rules for Bundesliga Hawkfire tier
 */
class BundesligaHawkfireContentAccess extends BundesligaContentAccess {
    private static final Logger LOG = LoggerFactory.getLogger(BundesligaHawkfireContentAccess.class.getSimpleName());

    /**
     * @param accountManager used to retrieve the user
     */
    BundesligaHawkfireContentAccess(final AccountManager accountManager) {
        super(accountManager);
    }

    @Override
    ContentAccessResult hasPlaybackAccess() {
        final ContentAccessResult canUserAccessContent = super.isUserDataReady();
        if (!canUserAccessContent.isAccessible()) {
            return canUserAccessContent;
        }

        if (user.getBenefits().contains(User.Benefit.BUNDESLIGA_UNLIMITED_PLAYBACK)) {
            return ContentAccessResult.successfulContentAccessResult();
        }

        LOG.debug("Marketplace unsupported for Bundesliga Hawkfire.");
        return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION);
    }
}
