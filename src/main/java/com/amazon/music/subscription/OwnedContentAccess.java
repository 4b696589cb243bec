/*
 * Access rules for content the user owns. Browsing, interaction, playback of downloads and
 * marketplace checks always succeed. Streaming and downloading only need the base class's cloud
 * access check, so no subscription tier is consulted.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class OwnedContentAccess extends ContentAccessTypeBase {
    private static final Logger LOG = LoggerFactory.getLogger(OwnedContentAccess.class.getSimpleName());

    OwnedContentAccess(AccountManager accountManager) {
        // Passes null for the feature-flag wrapper; only the account manager is checked here.
        super(Validate.notNull(accountManager, "AccountManager cannot be null"), null);
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canBrowseContent() {
        return ContentAccessResult.successfulContentAccessResult();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canDownloadContent() {
        // The cloud-access failure is returned unchanged, with its reason. If cloud access
        // succeeds, so does the download.
        ContentAccessResult canAccessCloud = canAccessCloud();
        return !canAccessCloud.isAccessible() ? canAccessCloud : ContentAccessResult.successfulContentAccessResult();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canInteractWithContent() {
        return ContentAccessResult.successfulContentAccessResult();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canPlayDownloadedContent() {
        return ContentAccessResult.successfulContentAccessResult();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult canStreamContent() {
        ContentAccessResult canAccessCloud = canAccessCloud();
        return !canAccessCloud.isAccessible() ? canAccessCloud : ContentAccessResult.successfulContentAccessResult();
    }

    @Override // com.amazon.music.subscription.ContentAccessTypeBase
    protected ContentAccessResult isInMarketplace() {
        return ContentAccessResult.successfulContentAccessResult();
    }
}
