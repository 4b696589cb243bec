/*
 * Sends the device's explicit-language filter setting to the account service. Only when the
 * service reports success does it mirror the setting into the cached user and notify listeners.
 * The constructor captures the service, cache, listener and new flag. call runs the update, then
 * updateUserExplicitLanguage rebuilds the cached user with only that flag changed. The returned
 * Boolean is the service's own result, so a failed update leaves the cache and listeners
 * untouched.
 */
package com.amazon.music.account;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

/**
 * A callable for updating a user's explicit language preference.
 */
class UpdateExplicitLanguagePreferenceCallable implements Callable<Boolean> {

    private static final AccountStateField[] EXPLICIT_FILTER_ARRAY = {
        AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE
    };

    /**
     * A one-element set handed to listeners so they can tell that only the explicit filter state
     * changed.
     */
    private static final Set<AccountStateField> EXPLICIT_FILTER_SET =
        new HashSet<>(Arrays.asList(EXPLICIT_FILTER_ARRAY));

    private final AccountService accountService;

    private final AccountCache accountCache;

    private final AccountStateChangeListener accountStateChangeListener;

    private final boolean isExplicitFilterEnabledOnDevice;

    public UpdateExplicitLanguagePreferenceCallable(
        final AccountService accountService,
        final boolean isExplicitFilterEnabled,
        final AccountCache accountCache,
        final AccountStateChangeListener accountStateChangeListener) {
        this.accountService = Validate.notNull(accountService);
        this.isExplicitFilterEnabledOnDevice = isExplicitFilterEnabled;
        this.accountCache = Validate.notNull(accountCache);
        this.accountStateChangeListener = Validate.notNull(accountStateChangeListener);
    }

    private void updateUserExplicitLanguage() {
        final User prevUser = accountCache.getCachedUser();
        // Rebuilt field by field from the cached copy, with only the explicit filter argument
        // taken from this callable. The argument order must stay in step with the User
        // constructor, or values land in the wrong fields.
        final User curUser = new User(
                                 prevUser.getCustomerId(),
                                 prevUser.getMusicAccountStatus(),
                                 prevUser.getCountryOfResidence(),
                                 prevUser.getLibraryHomeMarketplace(),
                                 prevUser.getTermsOfUseMarketplace(),
                                 prevUser.getMusicTerritoryOfResidence(),
                                 prevUser.hasAcceptedTermsOfUse(),
                                 prevUser.hasCloudPlayerAccount(),
                                 prevUser.isAccountVerified(),
                                 prevUser.isInKatanaMarketplace(),
                                 prevUser.isInNightwingMarketplace(),
                                 prevUser.isInSonicRushMusicTerritory(),
                                 prevUser.isInPrimeMarketplace(),
                                 prevUser.isInHawkfireMarketplace(),
                                 prevUser.isInBundesligaMarketplace(),
                                 prevUser.getCloudAccountStatus(),
                                 prevUser.getBenefits(),
                                 this.isExplicitFilterEnabledOnDevice,
                                 prevUser.isTargetedAdsEnabled(),
                                 prevUser.getCreationDate()
                             );
        // The cache is written before listeners are told, so a listener that calls getCachedUser
        // sees the new flag.
        accountCache.setCachedUser(curUser);
        accountStateChangeListener.onAccountStateChange(EXPLICIT_FILTER_SET);
    }

    @Override
    public Boolean call() throws Exception {
        // An exception from the service propagates out of call, and the cache is not touched in
        // that case.
        final boolean updated =
            this.accountService.updateExplicitLanguagePreference(this.isExplicitFilterEnabledOnDevice);
        if (updated) {
            updateUserExplicitLanguage();
        }
        return updated;
    }

}
