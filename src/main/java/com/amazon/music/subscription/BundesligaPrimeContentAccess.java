/*
 * Decides playback access for the Prime Bundesliga tier. A failed inherited readiness check is
 * passed back with its own reason, so user is read only after that check succeeds. Access is then
 * granted only if the user's benefits contain BUNDESLIGA_PRIME_PLAYBACK, and denied with
 * CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION otherwise. The AccountManager goes straight to the
 * superclass.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Content access rules for Bundesliga Prime tier
 */
class BundesligaPrimeContentAccess extends BundesligaContentAccess {
    private static final Logger LOG = LoggerFactory.getLogger(BundesligaPrimeContentAccess.class.getSimpleName());

    /**
     * @param accountManager used to retrieve the user
     */
    BundesligaPrimeContentAccess(final AccountManager accountManager) {
        super(accountManager);
    }

    @Override
    ContentAccessResult hasPlaybackAccess() {
        final ContentAccessResult canUserAccessContent = super.isUserDataReady();
        if (!canUserAccessContent.isAccessible()) {
            return canUserAccessContent;
        }

        if  (user.getBenefits().contains(User.Benefit.BUNDESLIGA_PRIME_PLAYBACK)) {
            return ContentAccessResult.successfulContentAccessResult();
        }

        LOG.debug("Marketplace unsupported for Bundesliga prime.");
        return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION);
    }
}
