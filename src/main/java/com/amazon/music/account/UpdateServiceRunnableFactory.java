/*
 * Builds the tasks that UpdateService runs, each from the same five collaborators held here. Every
 * build call asks accountServiceFactory for an AccountService made from the two configurations and
 * the cache, while all tasks share the one cache and listener. Refresh tasks differ only in the
 * filter set, which selects the account data they reload.
 */
package com.amazon.music.account;

import java.util.EnumSet;

import org.apache.commons.lang3.Validate;

class UpdateServiceRunnableFactory {
    private final AccountServiceFactory accountServiceFactory;
    private final AccountCache accountCache;
    private final AccountServiceConfiguration accountServiceConfiguration;
    private final StratusServiceConfiguration stratusServiceConfiguration;
    private final AccountStateChangeListener accountStateChangeListener;

    /**
     * Validate.notNull throws NullPointerException on any null argument, so the builders below can
     * rely on every field.
     */
    public UpdateServiceRunnableFactory(AccountServiceFactory accountServiceFactory, AccountCache accountCache, AccountServiceConfiguration accountServiceConfiguration, StratusServiceConfiguration stratusServiceConfiguration, AccountStateChangeListener accountStateChangeListener) {
        this.accountServiceFactory = Validate.notNull(accountServiceFactory);
        this.accountCache = Validate.notNull(accountCache);
        this.accountServiceConfiguration = Validate.notNull(accountServiceConfiguration);
        this.stratusServiceConfiguration = Validate.notNull(stratusServiceConfiguration);
        this.accountStateChangeListener = Validate.notNull(accountStateChangeListener);
    }

    /**
     * Each refresh task gets its own AccountCacheSaver and AccountStateComparator, both wrapping
     * the shared cache.
     */
    private RefreshCachedDataRunnable getRefreshCachedDataRunnable(EnumSet<RefreshCachedDataRunnable.Filter> enumSet) {
        AccountService accountService = this.accountServiceFactory.buildAccountService(this.stratusServiceConfiguration, this.accountServiceConfiguration, this.accountCache);
        return new RefreshCachedDataRunnable(new AccountCacheSaver(this.accountCache, new AccountStateComparator()), accountService, this.accountStateChangeListener, enumSet);
    }

    public AcceptTermsOfUseCallable buildAcceptTermsOfUseCallable() {
        return new AcceptTermsOfUseCallable(this.accountServiceFactory.buildAccountService(this.stratusServiceConfiguration, this.accountServiceConfiguration, this.accountCache), this.accountCache);
    }

    public CatalogAuthorizeDeviceCallable buildCatalogAuthorizeDeviceCallable() {
        return new CatalogAuthorizeDeviceCallable(this.accountServiceFactory.buildAccountService(this.stratusServiceConfiguration, this.accountServiceConfiguration, this.accountCache));
    }

    public RefreshCachedDataRunnable buildRefreshCachedDataRunnable() {
        // allOf takes every Filter constant, so this is the widest refresh; a newly added constant
        // widens it too.
        return getRefreshCachedDataRunnable(EnumSet.allOf(RefreshCachedDataRunnable.Filter.class));
    }

    public RefreshCachedDataRunnable buildRefreshCachedDevicesDataRunnable() {
        // EnumSet.of(first, rest...) yields the three-element set DEVICE, DEVICE_CAPABILITIES,
        // DEVICE_AUTHORIZATION.
        return getRefreshCachedDataRunnable(EnumSet.of(RefreshCachedDataRunnable.Filter.DEVICE, new RefreshCachedDataRunnable.Filter[]{RefreshCachedDataRunnable.Filter.DEVICE_CAPABILITIES, RefreshCachedDataRunnable.Filter.DEVICE_AUTHORIZATION}));
    }

    public RefreshCachedDataRunnable buildRefreshCachedUserDataRunnable() {
        // A one-element set that reloads only user data.
        return getRefreshCachedDataRunnable(EnumSet.of(RefreshCachedDataRunnable.Filter.USER));
    }

    /**
     * The enabled flag is fixed into the task when it is built, not read when it runs.
     */
    public UpdateTargetedAdsPreferenceCallable buildTargetedAdsPreferenceCallable(boolean enabled) {
        return new UpdateTargetedAdsPreferenceCallable(this.accountServiceFactory.buildAccountService(this.stratusServiceConfiguration, this.accountServiceConfiguration, this.accountCache), enabled, this.accountCache, this.accountStateChangeListener);
    }

    public UpdateExplicitLanguagePreferenceCallable buildUpdateExplicitLanguagePreferenceCallable(boolean enabled) {
        return new UpdateExplicitLanguagePreferenceCallable(this.accountServiceFactory.buildAccountService(this.stratusServiceConfiguration, this.accountServiceConfiguration, this.accountCache), enabled, this.accountCache, this.accountStateChangeListener);
    }
}
