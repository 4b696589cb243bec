/*
 * Content access rules for a tier tied to one marketplace. Download and interaction queries throw
 * IllegalArgumentException instead of returning a failed result. Streaming first requires cloud
 * access and then defers to hasPlaybackAccess. Marketplace eligibility needs ready user data and a
 * user whose marketplace passes the check on the base class's user.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BundesligaContentAccess extends ContentAccessTypeBase {
    private static final Logger LOG = LoggerFactory.getLogger(BundesligaContentAccess.class.getSimpleName());

    BundesligaContentAccess(AccountManager aAccountManager) {
        super(Validate.notNull(aAccountManager, "AccountManager cannot be null"), null);
    }

    @Override
    protected ContentAccessResult canDownloadContent() {
        // Callers get an exception here, not a ContentAccessResult, so a download query must not
        // reach this type.
        throw new IllegalArgumentException("Unable to download streaming content");
    }

    @Override
    protected ContentAccessResult canInteractWithContent() {
        throw new IllegalArgumentException("Called canInteractWithContent for unsupported BundesligaFreeContentAccess");
    }

    @Override
    protected ContentAccessResult canStreamContent() {
        // A cloud-access failure is returned before hasPlaybackAccess is reached.
        final ContentAccessResult cloudAccessReason = canAccessCloud();
        if (!cloudAccessReason.isAccessible()) {
            return cloudAccessReason;
        }

        return hasPlaybackAccess();
    }

    /**
     * Package-private and not final, so a subclass in this package can override it; this version
     * always throws.
     */
    ContentAccessResult hasPlaybackAccess() {
        throw new IllegalArgumentException("Called hasPlaybackAccess for unsupported BundesligaContentAccess");
    }

    @Override
    protected ContentAccessResult isInMarketplace() {
        // User data must be ready before the marketplace check below reads from user.
        final ContentAccessResult userDataReason = isUserDataReady();
        if (!userDataReason.isAccessible()) {
            return userDataReason;
        }

        if (!user.isInBundesligaMarketplace()) {
            LOG.debug("Marketplace does not support Bundesliga.");
            return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
        }
        return ContentAccessResult.successfulContentAccessResult();
    }
}
