/*
 * Decides playback access for the free Bundesliga tier. A failed inherited readiness check is
 * returned unchanged. Otherwise access is granted only if the inherited user's benefits contain
 * BUNDESLIGA_FREE_PLAYBACK, and denied with MARKETPLACE_NOT_SUPPORTED if not. A null
 * AccountManager is rejected before the superclass receives it.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.User;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Content access rules for Bundesliga Free tier
 */
class BundesligaFreeContentAccess extends BundesligaContentAccess {
    private static final Logger LOG = LoggerFactory.getLogger(BundesligaFreeContentAccess.class.getSimpleName());

    /**
     * @param accountManager used to retrieve the user
     */
    BundesligaFreeContentAccess(final AccountManager accountManager) {
        super(Validate.notNull(accountManager, "AccountManager cannot be null"));
    }


    @Override
    ContentAccessResult hasPlaybackAccess() {
        final ContentAccessResult canUserAccessContent = super.isUserDataReady();
        // The readiness result keeps its own reason, and user is read only after this check
        // passes.
        if (!canUserAccessContent.isAccessible()) {
            return canUserAccessContent;
        }

        if  (user.getBenefits().contains(User.Benefit.BUNDESLIGA_FREE_PLAYBACK)) {
            return ContentAccessResult.successfulContentAccessResult();
        }

        LOG.debug("Marketplace unsupported for Bundesliga free.");
        return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
    }
}
