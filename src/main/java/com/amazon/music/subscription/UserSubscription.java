package com.amazon.music.subscription;

import com.amazon.music.account.AccountManager;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.account.User;
import com.amazon.music.featureflag.FeatureFlagProvider;

import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Determines the user's subscription status. This is based on the benefits of the User, but where needed
 * takes into consideration any feature flags that would negate an enabled benefit.
 */
public class UserSubscription {
    /**
     * The logger is keyed by the simple class name, so log output shows "UserSubscription" rather
     * than the fully qualified name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(UserSubscription.class.getSimpleName());

    private final AccountManager accountManager;

    private final FeatureFlagProviderWrapper featureFlagProviderWrapper;

    public UserSubscription(final AccountManager accountManager, final FeatureFlagProvider featureFlagProvider) {
        this.accountManager = Validate.notNull(accountManager, "AccountManager cannot be null");
        // The provider is checked before it is wrapped, so a null fails here with this message and
        // never reaches the wrapper.
        Validate.notNull(featureFlagProvider, "FeatureFlag cannot be null");
        this.featureFlagProviderWrapper = new FeatureFlagProviderWrapper(featureFlagProvider);
    }

    /**
     * Returns true if the user is in a pay tier
     */
    public boolean hasSubscription() {
        return isHawkfireAllDevices() || isPrime();
    }

    /**
     * Returns true if the user has unlimited playback access
     */
    public boolean isHawkfireAllDevices() {
        boolean isHawkfireAllDevices = false;
        try {
            // The feature flag is checked first, so when it is off, short-circuiting skips the
            // user lookup and the account exceptions it could throw.
            isHawkfireAllDevices = featureFlagProviderWrapper.canAccessUnlimited() && accountManager
                    .getUser()
                    .getBenefits()
                    .contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            // Account errors are logged and swallowed, so a user whose data is not ready, or who
            // has no account, reads as false rather than failing the caller.
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isHawkfireAllDevices;
    }

    /**
     * Returns true if the user has unlimited browse-and-add access but no unlimited playback access
     */
    public boolean isHawkfireHome() {
        boolean isHawkfireHome = false;
        try {
            Set<User.Benefit> benefits = accountManager.getUser().getBenefits();
            // Playback access overrides browse-and-add, so a user holding both benefits is
            // all-devices, not home.
            isHawkfireHome = featureFlagProviderWrapper.canAccessUnlimited()
                    && benefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD)
                    && !benefits.contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isHawkfireHome;
    }

    /**
     * Returns true if the user has unlimited browse-and-add access without playback access and without Prime
     */
    public boolean isHomeOnly() {
        boolean isHomeOnly = false;
        try {
            Set<User.Benefit> benefits = accountManager.getUser().getBenefits();
            // This repeats the isHawkfireHome() condition inline rather than calling it, so both
            // must be kept in step when either changes.
            boolean isPrimeMusicBrowse = featureFlagProviderWrapper.canAccessPrime() &&
                    benefits.contains(User.Benefit.PRIME_MUSIC_BROWSE);

            boolean isHawkfireHome = featureFlagProviderWrapper.canAccessUnlimited()
                    && benefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD)
                    && !benefits.contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS);

            isHomeOnly = !isPrimeMusicBrowse && isHawkfireHome;
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isHomeOnly;
    }

    /**
     * Returns true if the user is in any accessible subscription marketplace
     */
    public boolean isInSubscriptionMarketplace() {
        boolean isInSubscriptionMarketplace = false;
        try {
            User user = accountManager.getUser();
            // Each marketplace counts only while its own feature flag is on, so a user in a
            // disabled marketplace alone yields false.
            boolean isNightwing = featureFlagProviderWrapper.canAccessNightwing() && user.isInNightwingMarketplace();
            boolean isHawkfire = featureFlagProviderWrapper.canAccessUnlimited() && user.isInHawkfireMarketplace();
            boolean isPrime = featureFlagProviderWrapper.canAccessPrime() && user.isInPrimeMarketplace();
            isInSubscriptionMarketplace = (isNightwing || isHawkfire || isPrime);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isInSubscriptionMarketplace;
    }

    /**
     * Returns true if the user has Ivy benefit, will include Katana benefit, false otherwise
     */
    public boolean isIvy() {
        // isKatana() runs first and returns false on account errors, so Ivy always implies Katana.
        return isKatana() && featureFlagProviderWrapper.canAccessIvy();
    }

    /**
     * Returns true if the user has Katana benefit, false otherwise
     */
    public boolean isKatana() {
        boolean isKatana = false;
        try {
            isKatana = featureFlagProviderWrapper.canAccessKatana() && accountManager.getUser()
                    .getBenefits()
                    .contains(User.Benefit.HAWKFIRE_KATANA_ACCESS);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isKatana;
    }

    /**
     * Returns true if the user is in a nightwing tier, false otherwise
     */
    public boolean isNightwing() {
        boolean isNightwing = false;
        try {
            // Unlike the other checks, the benefit lookup runs before the flag, so account errors
            // are logged even when Nightwing is disabled.
            isNightwing = accountManager.getUser()
                    .getBenefits()
                    .contains(User.Benefit.NIGHTWING)
                    && featureFlagProviderWrapper.canAccessNightwing();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isNightwing;
    }

    /**
     * Returns true if the user is in a Nightwing tier and in none of the Prime or Hawkfire tiers, false otherwise
     */
    public boolean isNightwingNonHome() {
        // Each call fetches the user again, so the four checks may see different account states if
        // the user changes in between.
        return isNightwing() && !isPrime() && !isHawkfireHome() && !isHawkfireAllDevices();
    }

    /**
     * Returns true if the user has Nightwing without Prime or Hawkfire benefits, or has Nightwing and
     * is home only while free tier SDP access is enabled.
     */
    public boolean isNightwingOnly() {
        boolean isNightwingOnly = false;
        try {
            Set<User.Benefit> benefits = accountManager.getUser().getBenefits();
            boolean hasNightwingBenefit = benefits.contains(User.Benefit.NIGHTWING) &&
                    featureFlagProviderWrapper.canAccessNightwing();
            boolean hasPrimeBenefit = featureFlagProviderWrapper.canAccessPrime() &&
                    benefits.contains(User.Benefit.PRIME_MUSIC_BROWSE);
            // Either Hawkfire benefit counts here, unlike isHawkfireHome(), which requires
            // browse-and-add without playback.
            boolean hasHawkfireBenefit = featureFlagProviderWrapper.canAccessUnlimited() &&
                    (benefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD) ||
                    benefits.contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS));
            if (hasNightwingBenefit) {
                if (!hasPrimeBenefit && !hasHawkfireBenefit) {
                    isNightwingOnly = true;
                } else {
                    // A Nightwing user whose other benefit is only home access still counts as
                    // Nightwing-only when free-tier SDP access is on. Prime users never reach true
                    // here, because isHomeOnly() excludes Prime.
                    if (isHomeOnly() && featureFlagProviderWrapper.canSDPAccessFreeTier()) {
                        isNightwingOnly = true;
                    }
                }
            }
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isNightwingOnly;
    }

    /**
     * Returns true if the user is in a Prime tier, and we can access prime benefits
     */
    public boolean isPrime() {
        boolean isPrime = false;
        try {
            isPrime = featureFlagProviderWrapper.canAccessPrime() &&
                    accountManager.getUser()
                            .getBenefits()
                            .contains(User.Benefit.PRIME_MUSIC_BROWSE);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isPrime;
    }

    /**
     * Checks if the given user is Prime only. A user is Prime only if they have
     * Prime benefits but do not have SonicRush or Hawkfire browse-and-add.
     */
    public boolean isPrimeOnly() {
        boolean isPrimeOnly = false;
        try {
            Set<User.Benefit> benefits = accountManager.getUser().getBenefits();
            boolean isHawkfire = featureFlagProviderWrapper.canAccessUnlimited()
                    && benefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD);
            // isSonicRush() and isPrime() each fetch the user again and swallow their own errors,
            // so only the fetch above can reach this catch.
            isPrimeOnly = !isSonicRush() && (isPrime() && !isHawkfire);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isPrimeOnly;
    }


    /**
     * Returns true if the user is a Sonic Rush user, false otherwise
     */
    public boolean isSonicRush() {
        boolean isSonicRush = false;
        try {
            isSonicRush = featureFlagProviderWrapper.canAccessSonicRush() && accountManager.getUser()
                    .getBenefits()
                    .contains(User.Benefit.SONIC_RUSH);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            LOG.error("Error fetching user from AccountManager: " + e);
        }
        return isSonicRush;
    }
}
