package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.Device;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class containing common account checks that can be used across different {@link
 * com.amazon.music.subscription.ContentAccessType}
 * s
 */
abstract class ContentAccessTypeBase {

    /**
     * Only the simple class name is used as the logger name, so every subclass logs under this one
     * name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ContentAccessTypeBase.class
            .getSimpleName());


    /**
     * Filled in by isUserDataReady on every call; null until the first call that gets past the
     * account manager.
     */
    Device device;

    /**
     * Same lifecycle as device. The reason methods throw IllegalStateException while this is still
     * null.
     */
    User user;

    AccountManager accountManager;

    FeatureFlagProviderWrapper featureFlagProviderWrapper;

    ContentAccessTypeBase(final AccountManager accountManager, final
    FeatureFlagProviderWrapper featureFlagProviderWrapper) {
        this.accountManager = accountManager;
        this.featureFlagProviderWrapper = featureFlagProviderWrapper;
    }

    /**
     * Loads user data and checks that the account is valid, not locked, verified and that the
     * terms of use have been accepted
     *
     * @return {@link ContentAccessResult}
     */
    ContentAccessResult isAccountValid() {
        // Refreshes user and device first, so each later check reads the current snapshot and not
        // one from an earlier call.
        final ContentAccessResult userDataReadResult = isUserDataReady();
        if (!userDataReadResult.isAccessible()) {
            return userDataReadResult;
        }

        // The checks run in a fixed order and the first failure wins. An account that is both
        // locked and unverified reports ACCOUNT_LOCKED, so reordering changes which reason callers
        // see.
        if (!this.user.isAccountValid()) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.ACCOUNT_INVALID);
        }

        if (this.user.isAccountLocked()) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.ACCOUNT_LOCKED);
        }

        if (!this.user.isAccountVerified()) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.ACCOUNT_NOT_VERIFIED);
        }

        if (!this.user.hasAcceptedTermsOfUse()) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.TERMS_OF_USE_NOT_ACCEPTED);
        }

        return ContentAccessResult.successfulContentAccessResult();
    }

    /**
     * Checks the device authorization state of current device
     *
     * @return {@link ContentAccessResult} with {@link ContentAccessResult.Reason} set to {@link
     * ContentAccessResult.Reason#DEVICE_NOT_AUTHORIZED}
     */
    ContentAccessResult canAccessCloud() {
        // Device authorization is only checked after the account checks pass. An invalid account
        // therefore never reports DEVICE_NOT_AUTHORIZED.
        final ContentAccessResult accountValidResult = isAccountValid();
        if (!accountValidResult.isAccessible()) {
            return accountValidResult;
        }
        // The constant is on the left, so a null authorization state counts as not authorized
        // instead of throwing.
        if (!Device.AuthorizationState.AUTHORIZED.equals(this.device.getAuthorizationState())) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.DEVICE_NOT_AUTHORIZED
                    );
        }

        return ContentAccessResult.successfulContentAccessResult();
    }

    /**
     * Checks whether the account is valid for browsing content
     *
     * @return {@link ContentAccessResult} for browsing
     */
    protected ContentAccessResult canBrowseContent() {
        return isAccountValid();
    }


    /**
     * Verifies if a given user can stream content related data
     *
     * @return {@link ContentAccessResult}
     */
    protected abstract ContentAccessResult canStreamContent();

    /**
     * Defines if a given user can download content
     *
     * @return {@link ContentAccessResult}
     */
    protected abstract ContentAccessResult canDownloadContent();

    /**
     * Defines if a given user can favorite, add to playlist, star track, create stations etc
     *
     * @return {@link ContentAccessResult} for interact with content option
     */
    protected abstract ContentAccessResult canInteractWithContent();

    /**
     * Checks if user is in a supported marketplace
     *
     * @return {@link ContentAccessResult}
     */
    protected abstract ContentAccessResult isInMarketplace();

    /**
     * Defines if a user can playback downloaded content
     *
     * @return {@link ContentAccessResult} for downloaded content playback
     */
    protected ContentAccessResult canPlayDownloadedContent() {
        // Playing downloaded content is allowed exactly when downloading is, unless a subclass
        // overrides this.
        return canDownloadContent();
    }

    /**
     * Gets a snapshot of the user and device from the account manager
     *
     * @return {@link ContentAccessResult}
     */
    ContentAccessResult isUserDataReady() {
        // Throws rather than returning a failed result, because a missing account manager is a
        // wiring error, not a customer state.
        if (this.accountManager == null) {
            throw new IllegalStateException("isUserDataReady called with null accountManager");
        }
        try {
            // If getDevice throws, user is already replaced while device keeps its earlier value.
            // The two fields may then come from different snapshots.
            this.user = this.accountManager.getUser();
            this.device = this.accountManager.getDevice();
        } catch (DataNotReadyException dataNotReadyException) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.CUSTOMER_DATA_NOT_READY);
        } catch (MusicAccountNotCreatedException accountNotCreatedException) {
            return ContentAccessResult
                    .failedContentAccessResult(ContentAccessResult.Reason.ACCOUNT_NOT_CREATED);
        }

        return ContentAccessResult.successfulContentAccessResult();
    }


    /**
     * Checks if user data is ready. Checks if device is Robin authorized
     *
     * @return {@link ContentAccessResult} for Prime Authorized device
     */
    ContentAccessResult deviceIsPrimeAuthorized() {
        // Loads data without the account validity checks. A device can pass this while the account
        // itself is invalid.
        final ContentAccessResult userDataReadyResult = isUserDataReady();
        if (!userDataReadyResult.isAccessible()) {
            return userDataReadyResult;
        }
        if (!this.device.getCapabilities()
                .contains(Device.Capability.RETRIEVE_ROBIN_CONTENT)) {
            return ContentAccessResult.failedContentAccessResult(
                    ContentAccessResult.Reason.DEVICE_NOT_PRIME_AUTHORIZED
            );
        }

        return ContentAccessResult.successfulContentAccessResult();
    }

    /**
     * Requires user data to be loaded. Determines why the current user does not have full
     * playback access
     *
     * @return {@link ContentAccessResult}
     */
    ContentAccessResult getPlaybackAccessReason() {
        // Relies on user having been loaded by an earlier isUserDataReady call. It does not load
        // data itself, so user may be from an earlier snapshot.
        if (this.user == null) {
            throw new IllegalStateException(
                    "getPlaybackAccessReason called with null user, did you call "
                            + "isUserDataReady?"
            );
        }

        // A customer with this benefit gets the home-subscription reason ahead of every
        // marketplace check, whatever the feature flags say.
        if (user.getBenefits().contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD)) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION
                    );
        }

        // The flag-and-marketplace checks run in priority order and the first match wins. A user
        // in both Hawkfire and Prime marketplaces, with both flags on, gets the Hawkfire reason.
        if (this.featureFlagProviderWrapper.canAccessUnlimited()
                && this.user.isInHawkfireMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION
                    );
        }
        if (this.featureFlagProviderWrapper.canAccessPrime() && this.user.isInPrimeMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION
                    );
        }
        if (this.featureFlagProviderWrapper.canAccessNightwing()
                && this.user.isInNightwingMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_NIGHTWING_SUBSCRIPTION
                    );
        }

        LOG.debug(
                "Marketplace support for" +
                        "Nightwing/Prime/HF: isInHawkfireMarketplace: " + this.user
                        .isInHawkfireMarketplace()
                        + ", isInPrimeMarketplace: " + this.user.isInPrimeMarketplace()
                        + ", isInNightMarketplace: " + this.user.isInNightwingMarketplace() +
                        ""
        );
        // Reached when no enabled offering matches the user's marketplace, including the case
        // where every flag is off.
        return ContentAccessResult
                .failedContentAccessResult(
                        ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED
                );
    }


    /**
     * Requires user data to be loaded. Determines why the current user does not have full user
     * access
     *
     * @return {@link ContentAccessResult}
     */
    ContentAccessResult getInteractWithContentReason() {

        // Same precondition as getPlaybackAccessReason. The exception message names that method
        // too.
        if (this.user == null) {
            throw new IllegalStateException(
                    "getPlaybackAccessReason called with null user, did you call "
                            + "isUserDataReady?"
            );
        }

        // Differs from the playback order: there is no benefit check, and Sonic Rush is checked
        // between Hawkfire and Prime. Keep the two orders in step only if the reasons are meant to
        // match.
        if (this.featureFlagProviderWrapper.canAccessUnlimited()
                && this.user.isInHawkfireMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION
                    );
        }

        // Sonic Rush matches on a music territory rather than a marketplace, so it can apply to
        // users who match no marketplace check.
        if (this.featureFlagProviderWrapper.canAccessSonicRush() && this.user
                .isInSonicRushMusicTerritory()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_SONIC_RUSH_SUBSCRIPTION
                    );
        }

        if (this.featureFlagProviderWrapper.canAccessPrime() && this.user.isInPrimeMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION
                    );
        }
        if (this.featureFlagProviderWrapper.canAccessNightwing()
                && this.user.isInNightwingMarketplace()) {
            return ContentAccessResult
                    .failedContentAccessResult(
                            ContentAccessResult.Reason.CUSTOMER_HAS_NO_NIGHTWING_SUBSCRIPTION
                    );
        }
        LOG.debug(
                "Marketplace support forNightwing/Prime/HF: isInHawkfireMarketplace: "
                        + this.user
                        .isInHawkfireMarketplace()
                        + ", isInPrimeMarketplace: " + this.user.isInPrimeMarketplace()
                        + ", isInNightMarketplace: " + this.user.isInNightwingMarketplace()
        );
        return ContentAccessResult
                .failedContentAccessResult(
                        ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED
                );
    }
}
