/*
 * Decides content access for Prime-style subscriptions, on top of the checks in
 * ContentAccessTypeBase. Each check returns the first failing ContentAccessResult along its path.
 * Download requires streaming access and then Prime device authorization. Streaming needs cloud
 * access, ready user data, and a Prime or Hawkfire all-devices subscription. Interaction also
 * accepts Hawkfire home, but still requires the Prime feature flag. The marketplace check requires
 * both a Prime marketplace and the flag.
 */
package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents access enforcement for Prime subscribers.
 */
class PrimeContentAccess extends ContentAccessTypeBase {

  /**
   * The logger is named by the simple class name rather than the fully qualified one.
   */
  private static final Logger LOG = LoggerFactory.getLogger(PrimeContentAccess.class.getSimpleName());

  private final UserSubscription userSubscription;

  /**
   * Validate.notNull throws NullPointerException on a null argument and otherwise returns it, so
   * every dependency is checked before use.
   */
  PrimeContentAccess(
      AccountManager user, FeatureFlagProviderWrapper featureFlagProviderWrapper,
      UserSubscription userSubscription) {
    super(
        Validate.notNull(user, "AccountManager cannot be null"),
        Validate.notNull(featureFlagProviderWrapper, "AccountManager cannot be null")
    );

    this.userSubscription = Validate.notNull(userSubscription, "AccountManager cannot be null");
  }

  @Override
  protected ContentAccessResult canDownloadContent() {
    // Streaming is checked first, so any streaming failure reason is returned unchanged before
    // device authorization is looked at.
    ContentAccessResult streamAccessResult = canStreamContent();

    if (!streamAccessResult.isAccessible()) {
      return streamAccessResult;
    }

    return deviceIsPrimeAuthorized();
  }

  @Override
  protected ContentAccessResult canInteractWithContent() {

    ContentAccessResult userDataReady = isUserDataReady();
    if ( !userDataReady.isAccessible() ) {
      return userDataReady;
    }

    // Hawkfire home counts for interaction but not for streaming.
    if ( userSubscription.isPrime()
        || userSubscription.isHawkfireHome()
        || userSubscription.isHawkfireAllDevices() ) {
      // Even an eligible subscription fails with MARKETPLACE_NOT_SUPPORTED when the Prime flag is
      // off.
      return featureFlagProviderWrapper.canAccessPrime() ?
          ContentAccessResult.successfulContentAccessResult() :
          ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
    } else {
      return getInteractWithContentReason();
    }

  }

  @Override
  protected ContentAccessResult canStreamContent() {
    // Cloud access is tested before user data readiness, so a cloud failure takes precedence.
    ContentAccessResult cloudAccess = canAccessCloud();
    if ( !cloudAccess.isAccessible() ) {
      return cloudAccess;
    }

    ContentAccessResult userDataReady = isUserDataReady();
    if ( !userDataReady.isAccessible() ) {
      return userDataReady;
    }

    // streaming access are allowed by Prime or hawkfire all devices
    if ( !userSubscription.isPrime() && !userSubscription.isHawkfireAllDevices() ) {
      return getPlaybackAccessReason();
    } else {
      return ContentAccessResult.successfulContentAccessResult();
    }

  }

  @Override
  protected ContentAccessResult isInMarketplace() {

    ContentAccessResult userDataReady = isUserDataReady();
    if ( !userDataReady.isAccessible() ) {
      return userDataReady;
    }

    // Both the marketplace and the feature flag must allow Prime; either one failing gives
    // MARKETPLACE_NOT_SUPPORTED.
    if ( user.isInPrimeMarketplace() && featureFlagProviderWrapper.canAccessPrime() ) {
      return ContentAccessResult.successfulContentAccessResult();
    } else {
      LOG.debug("Marketplace does not support Prime.");
      return ContentAccessResult.failedContentAccessResult(ContentAccessResult.Reason.MARKETPLACE_NOT_SUPPORTED);
    }

  }

}
