package com.amazon.music.account;

import com.amazon.music.marketplace.Marketplace;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

import org.apache.commons.lang3.Validate;

/**
 * This is the domain level entry point to Account Management.
 *
 * It is meant to be used as a singleton.
 *
 */
public class AccountManager {

    private final AccountCache accountCache;
    private final AccountStateChangeListenerDispatcher accountStateChangeListenerDispatcher;

    private long pollingIntervalMs;
    private boolean pollingEnabled;
    private boolean disableInitialUpdate;

    private final MarketplaceConfiguration marketplaceConfiguration;
    private final StratusMarketplaceProvider stratusMarketplaceProvider;

    //~ guarded by the following ReadWriteLock
    private UpdateService updateService;
    private AccountService accountService;
    private final AccountServiceFactory accountServiceFactory;
    private final UpdateServiceFactory updateServiceFactory;
    //~End
    private final Lock updateServiceReadLock;
    private final Lock updateServiceWriteLock;

    /**
     * Signed-in variant: it builds the plain instance first and then performs the sign-in
     * immediately. Polling or an initial update may therefore already have started when the
     * constructor returns.
     */
    AccountManager(final AccountCache accountCache,
            final ReadWriteLock updateServiceReadWriteLock,
            final UpdateServiceFactory updateServiceFactory,
            final AccountServiceFactory accountServiceFactory,
            final long pollingIntervalMs,
            final boolean pollingEnabled,
            final boolean disableInitialUpdate,
            final AccountStateChangeListenerDispatcher accountStateChangeListenerDispatcher,
            final AccountServiceConfiguration accountServiceConfiguration,
            final StratusServiceConfiguration stratusServiceConfiguration,
            final MusicIdentityServiceConfiguration musicIdentityServiceConfiguration,
            final MarketplaceConfiguration marketplaceConfiguration) {
        this(accountCache, updateServiceReadWriteLock, updateServiceFactory, accountServiceFactory, pollingIntervalMs,
                pollingEnabled, disableInitialUpdate, accountStateChangeListenerDispatcher, marketplaceConfiguration);

        Validate.notNull(accountServiceConfiguration);
        Validate.notNull(stratusServiceConfiguration);
        // The music identity configuration may be null; onUserSignedIn then picks the account
        // service factory method that takes no identity configuration.
        this.onUserSignedIn(accountServiceConfiguration, stratusServiceConfiguration, musicIdentityServiceConfiguration);
    }

    AccountManager(final AccountCache accountCache,
            final ReadWriteLock updateServiceReadWriteLock,
            final UpdateServiceFactory updateServiceFactory,
            final AccountServiceFactory accountServiceFactory,
            final long pollingIntervalMs,
            final boolean pollingEnabled,
            final boolean disableInitialUpdate,
            final AccountStateChangeListenerDispatcher accountStateChangeListenerDispatcher,
            final MarketplaceConfiguration marketplaceConfiguration) {

        this.accountCache = Validate.notNull(accountCache, "AccountCache cannot be null");
        this.updateServiceFactory = Validate.notNull(updateServiceFactory);

        this.accountServiceFactory = Validate.notNull(accountServiceFactory);
        Validate.notNull(updateServiceReadWriteLock);
        this.updateServiceReadLock = updateServiceReadWriteLock.readLock();
        this.updateServiceWriteLock = updateServiceReadWriteLock.writeLock();

        this.pollingIntervalMs = pollingIntervalMs;
        this.pollingEnabled = pollingEnabled;
        this.disableInitialUpdate = disableInitialUpdate;
        this.accountStateChangeListenerDispatcher = Validate.notNull(accountStateChangeListenerDispatcher);
        // The marketplace provider is built once from the cache. It keeps working across sign-in
        // and sign-out because it reads whatever the cache holds at the time.
        this.stratusMarketplaceProvider = accountServiceFactory.buildStratusMarketplaceProvider(accountCache);
        this.marketplaceConfiguration = marketplaceConfiguration;
    }

    /**
     * Takes the read lock, which is reentrant. That lets onUserSignedIn call this while it already
     * holds the write lock, because ReentrantReadWriteLock allows the writer to also acquire the
     * read lock.
     */
    private void startPollingInternal(final long intervalMs) {
        updateServiceReadLock.lock();
        try {
            if (this.updateService != null) {
                this.updateService.startPolling(intervalMs);
            }
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    private void stopPollingInternal() {
        updateServiceReadLock.lock();
        try {
            if (this.updateService != null) {
                this.updateService.stopPolling();
            }
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Sends a request to apply the user's acceptance of the terms of use.
     *
     * @return true if it successfully accepted the terms, otherwise false.
     */
    public boolean acceptTermsOfUse() {
        // The read lock keeps updateService from being replaced or cleared by a concurrent sign-in
        // or sign-out while the call is in flight.
        updateServiceReadLock.lock();
        try {
            final boolean success;
            if (this.updateService != null) {
                success = this.updateService.acceptTermsOfUse();
                // A refresh is requested whatever the result, so the cache reflects the
                // server-side state after the attempt.
                this.updateService.update();
            } else {
                success = false;
            }
            return success;
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Sends a request to authorize the device.
     *
     * @return true if it successfully authorized the device, otherwise false.
     */
    public boolean catalogAuthorizeDevice() {
        updateServiceReadLock.lock();
        try {
            final boolean success;
            if (this.updateService != null) {
                success = this.updateService.catalogAuthorizeDevice();
                // Devices are refreshed after the attempt so the cached authorizations match the
                // server.
                this.updateService.updateDevices();
            } else {
                success = false;
            }
            return success;
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Deregister a AccountStateChangeListener from receiving events that indicate
     * the account state has changed.
     *
     * @param listener the AccountStateChangeListener, Cannot be null.
     */
    public void deregisterListener(final AccountStateChangeListener listener) {
        this.accountStateChangeListenerDispatcher.deregisterListener(listener);
    }

    /**
     * Returns the token used to identify a Music request to an AWS service.
     *
     * @return the token used to identify a Music request to an AWS service.
     */
    public String fetchMusicRequestIdentityContextToken() {
        // This read takes no lock, so it may see a service from a prior sign-in. accountService is
        // cleared on sign-out, so no token is returned once signing out has completed.
        if (this.accountService != null) {
            return this.accountService.getMusicRequestIdentityContextToken();
        } else {
            return null;
        }
    }

    /**
     * Returns the current device.
     *
     * @return the current device.
     *
     * @throws DataNotReadyException if the Device is currently not available.
     */
    public Device getDevice() throws DataNotReadyException {
        final Device device = this.accountCache.getCachedDevice();

        if (device == null) {
            throw new DataNotReadyException();
        }

        return device;
    }

    /**
     * Returns the current DeviceAuthorizations.
     *
     * @return the current DeviceAuthorizations.
     *
     * @throws DataNotReadyException if the DeviceAuthorizations are currently not available.
     */
    public DeviceAuthorizations getDeviceAuthorizations() throws DataNotReadyException {
        final DeviceAuthorizations deviceAuthorizations = this.accountCache.getCachedDeviceAuthorizations();

        if (deviceAuthorizations == null) {
            throw new DataNotReadyException();
        }

        return deviceAuthorizations;
    }

    /**
     * Returns the current DeviceCapabilities.
     *
     * @return the current DeviceCapabilities.
     *
     * @throws DataNotReadyException if the DeviceCapabilities are currently not available.
     */
    public DeviceCapabilities getDeviceCapabilities() throws DataNotReadyException {
        final DeviceCapabilities deviceCapabilities = this.accountCache.getCachedDeviceCapabilities();

        if (deviceCapabilities == null) {
            throw new DataNotReadyException();
        }

        return deviceCapabilities;
    }

    /**
     * Returns the Marketplace corresponding to the currently playing device. If the Account has not been fetched, this
     * will return the default Marketplace.
     *
     * @return the Marketplace.
     *
     */
    public Marketplace getMarketplace() {
        // Any provisioning failure, including when no user has been fetched yet, falls back to the
        // configured default. That default may be null if none was supplied to the builder.
        try {
            return this.stratusMarketplaceProvider.getMarketplace();
        } catch (MarketplaceProvisionFailedException e) {
            return this.marketplaceConfiguration.getDefaultMarketplace();
        }
    }

    /**
     * Returns the Music Territory corresponding to the currently playing device. If the Account has not been fetched,
     * this will return the default territory.
     *
     * @return the Music Territory.
     *
     */
    public String getMusicTerritory() {
        try {
            return this.stratusMarketplaceProvider.getTerritory();
        } catch (MarketplaceProvisionFailedException e) {
            return this.marketplaceConfiguration.getDefaultTerritory();
        }
    }

    /**
     * Returns the current user.
     *
     * @return the current user.
     *
     * @throws DataNotReadyException if the User is currently not available.
     * @throws MusicAccountNotCreatedException if the User does not have a Music Account.
     */
    public User getUser() throws DataNotReadyException, MusicAccountNotCreatedException {
        final User user = this.accountCache.getCachedUser();

        if (user == null) {
            throw new DataNotReadyException();
        }

        // A cached user with no music account is reported through an exception rather than being
        // returned.
        if (User.MusicAccountStatus.NOT_CREATED.equals(user.getMusicAccountStatus())) {
            throw new MusicAccountNotCreatedException("Music account does not exist");
        }

        return user;
    }

    /**
     * Notifies the AccountManager that the user signed in.
     *
     * @param accountServiceConfiguration the configuration to use to access the Account Service.
     * @param stratusServiceConfiguration the configuration to use to access the Stratus Service.
     * @param musicIdentityServiceConfiguration the configuration to use to access the Music Identity Service.
     */
    public void onUserSignedIn(final AccountServiceConfiguration accountServiceConfiguration,
            final StratusServiceConfiguration stratusServiceConfiguration,
            final MusicIdentityServiceConfiguration musicIdentityServiceConfiguration) {
        // The write lock makes the swap of both services atomic with respect to every read-locked
        // operation.
        this.updateServiceWriteLock.lock();
        try {
            // Polling on the old service must stop before the reference is replaced, or the old
            // poller would keep running with nothing left to stop it.
            this.stopPollingInternal();
            this.updateService = updateServiceFactory.buildUpdateService(
                    accountServiceFactory,
                    this.accountCache,
                    accountServiceConfiguration,
                    stratusServiceConfiguration,
                    this.accountStateChangeListenerDispatcher);

            if (musicIdentityServiceConfiguration != null) {
                this.accountService = accountServiceFactory.buildAccountService(stratusServiceConfiguration,
                        musicIdentityServiceConfiguration, accountServiceConfiguration, this.accountCache);
            } else {
                this.accountService = accountServiceFactory.buildAccountService(stratusServiceConfiguration,
                        accountServiceConfiguration, this.accountCache);
            }

            // With polling enabled, polling alone drives the first fetch. The initial updateAsync
            // runs only when polling is off and the initial update has not been disabled.
            if (this.pollingEnabled) {
                this.startPollingInternal(this.pollingIntervalMs);
            } else if (!this.disableInitialUpdate) {
                this.updateAsync();
            }
        } finally {
            this.updateServiceWriteLock.unlock();
        }
    }

    /**
     * Notifies the AccountManager that the user signed out.
     */
    public void onUserSignedOut() {
        this.updateServiceWriteLock.lock();
        try {
            this.stopPollingInternal();
            // Both updateService and accountService are cleared here. Clearing
            // the cache makes every getter throw DataNotReadyException until the next fetch.
            this.updateService = null;
            this.accountService = null;
            this.accountCache.clearCache();
        } finally {
            this.updateServiceWriteLock.unlock();
        }
    }

    /**
     * Register a AccountStateChangeListener to listen to events that indicate
     * the account state has changed.
     *
     * @param listener the AccountStateChangeListener, Cannot be null.
     */
    public void registerListener(final AccountStateChangeListener listener) {
        this.accountStateChangeListenerDispatcher.registerListener(listener);
    }

    /**
     * Returns whether the client application should transition the user to the account workflow.
     *
     * @return true if the client application should transition the user to the account workflow, false otherwise
     */
    public boolean shouldInvokeAccountWorkflow() {
        return this.accountCache.getCachedInvokeAccountWorkflow();
    }

    /**
     * Requests an update of the Account but this may be satisfied by a cached response.
     */
    public void updateAsync() {
        updateServiceReadLock.lock();
        try {
            if (this.updateService != null) {
                this.updateService.updateAsync();
            }
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Requests an update of the Device but this may be satisfied by a cached response.
     */
    public void updateDevices() {
        updateServiceReadLock.lock();
        try {
            if (this.updateService != null) {
                this.updateService.updateDevices();
            }
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Sends a request to update the user's explicit language preference.
     *
     * @param updatePreferenceToAllow Whether to allow the explicit language preference.
     *
     * @return true if it successfully made the request, otherwise false.
     */
    public boolean updateExplicitLanguagePreference(final boolean updatePreferenceToAllow) {
        updateServiceReadLock.lock();
        try {
            final boolean success;
            if (this.updateService != null) {
                success = this.updateService.updateExplicitLanguagePreference(updatePreferenceToAllow);
                this.updateUser();
            } else {
                success = false;
            }
            return success;
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Sends a request to update the user's targeted ads preference.
     *
     * @param updatePreferenceToAllow Whether to allow the targeted ads preference.
     *
     * @return true if it successfully made the request, otherwise false.
     */
    public boolean updateTargetedAdsPreference(final boolean updatePreferenceToAllow) {
        updateServiceReadLock.lock();
        try {

            final boolean success;
            if (this.updateService != null) {
                success = this.updateService.updateTargetedAdsPreference(updatePreferenceToAllow);
                this.updateUser();
            } else {
                success = false;
            }
            return success;
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Requests an update of the User but this may be satisfied by a cached response.
     */
    public void updateUser() {
        updateServiceReadLock.lock();
        try {
            if (this.updateService != null) {
                this.updateService.updateUser();
            }
        } finally {
            updateServiceReadLock.unlock();
        }
    }

    /**
     * Retrieves users current marketplace from profile service.
     * This is a synchronous call that will block on network. If User in cache is null or Marketplace is
     * null then retrieves user from profile service and updates the cache.
     *
     * @throws MarketplaceProvisionFailedException when profile service returns an exception.
     */
    public void updateUserMarketplace() throws MarketplaceProvisionFailedException {
        // The write lock serialises this blocking fetch with sign-in and sign-out. If no sign-in
        // is in effect, accountService is null and the call throws a NullPointerException.
        this.updateServiceWriteLock.lock();
        try {
            final User user = accountCache.getCachedUser();
            // A network fetch happens only when the cached data is missing. Otherwise the call
            // returns without doing anything.
            if (user == null || user.getLibraryHomeMarketplace() == null) {
                final AccountCacheSaver accountCacheSaver = new AccountCacheSaver(this.accountCache,
                        new AccountStateComparator());
                // The differences returned by saveUser are discarded, so listeners are not
                // notified of this change.
                accountCacheSaver.saveUser(this.accountService.getUserWithMarketplaceInfo());
            }
        } finally {
            this.updateServiceWriteLock.unlock();
        }
    }
}
