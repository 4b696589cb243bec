/*
 * Sends the targeted-ads choice to the account service, then mirrors it into the cached User and
 * tells the listener that only the TARGETED_ADS_ENABLED field changed. The service's boolean
 * becomes the task's result, which UpdateService.makeCall passes back to its caller.
 */
package com.amazon.music.account;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

class UpdateTargetedAdsPreferenceCallable implements Callable<Boolean> {
    private static final AccountStateField[] TARGETED_ADS_ENABLED_FILTER_ARRAY = {AccountStateField.TARGETED_ADS_ENABLED};
    /**
     * Built once and shared by every instance as the change set handed to the listener.
     */
    private static final Set<AccountStateField> TARGETED_ADS_FILTER_SET = new HashSet<>(Arrays.asList(TARGETED_ADS_ENABLED_FILTER_ARRAY));
    private final AccountService accountService;
    private final boolean isTargetedAdsEnabled;
    private final AccountCache accountCache;
    private final AccountStateChangeListener accountStateChangeListener;

    public UpdateTargetedAdsPreferenceCallable(AccountService accountService, boolean isTargetedAdsEnabled, AccountCache accountCache, AccountStateChangeListener accountStateChangeListener) {
        this.accountService = Validate.notNull(accountService);
        this.isTargetedAdsEnabled = isTargetedAdsEnabled;
        this.accountCache = Validate.notNull(accountCache);
        this.accountStateChangeListener = Validate.notNull(accountStateChangeListener);
    }

    /**
     * User fields are final, so the cached user is rebuilt with every value copied except
     * isTargetedAdsEnabled, which takes the new flag; the argument order must match the User
     * constructor exactly.
     */
    private void updateUserTargetedAdsPeference() {
        User cachedUser = this.accountCache.getCachedUser();
        User user = new User(cachedUser.getCustomerId(), cachedUser.getMusicAccountStatus(), cachedUser.getCountryOfResidence(), cachedUser.getLibraryHomeMarketplace(), cachedUser.getTermsOfUseMarketplace(), cachedUser.getMusicTerritoryOfResidence(), cachedUser.hasAcceptedTermsOfUse(), cachedUser.hasCloudPlayerAccount(), cachedUser.isAccountVerified(), cachedUser.isInKatanaMarketplace(), cachedUser.isInNightwingMarketplace(), cachedUser.isInSonicRushMusicTerritory(), cachedUser.isInPrimeMarketplace(), cachedUser.isInHawkfireMarketplace(), cachedUser.isInBundesligaMarketplace(), cachedUser.getCloudAccountStatus(), cachedUser.getBenefits(), cachedUser.isExplicitFilterEnabledOnDevice(), this.isTargetedAdsEnabled, cachedUser.getCreationDate());
        this.accountCache.setCachedUser(user);
        this.accountStateChangeListener.onAccountStateChange(TARGETED_ADS_FILTER_SET);
    }

    @Override
    public Boolean call() throws Exception {
        // The cache and listener update below runs whatever this returns, even false; if the call
        // throws, the cache is left untouched and the exception propagates.
        boolean updateTargetedAdsPreference = this.accountService.updateTargetedAdsPreference(this.isTargetedAdsEnabled);
        updateUserTargetedAdsPeference();
        return Boolean.valueOf(updateTargetedAdsPreference);
    }
}
