package com.amazon.music.account;

import java.util.EnumSet;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Runnable used to refresh cached data in the service, using the given
 * filter to determine what information to refresh.
 */
class RefreshCachedDataRunnable implements Runnable {
    /**
     * The logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RefreshCachedDataRunnable.class.getSimpleName());

    /**
     * The account service.
     */
    private final AccountService accountService;

    /**
     * The AccountCacheSaver to use for saving the account information retrieved from the service.
     */
    private final AccountCacheSaver accountCacheSaver;

    /**
     * The AccountStateChangeListener to use for notifying clients of changes.
     */
    private final AccountStateChangeListener accountStateChangeListener;

    /**
     * Used to determine what information needs to be refreshed.
     */
    private final EnumSet<Filter> filters;

    /**
     * Create a runnable that refreshes the cached data as determined by
     * the given filters, which it gets from the given account service.
     * @param accountCacheSaver Saves retrieved information.
     * @param accountService The source of the account information.
     * @param accountStateChangeListener Notified if the state of the data
     *                                   changes.
     * @param filters The filters that determine the data to refresh.
     */
    public RefreshCachedDataRunnable(AccountCacheSaver accountCacheSaver,
                                     AccountService accountService,
                                     AccountStateChangeListener accountStateChangeListener,
                                     EnumSet<Filter> filters) {
        this.accountService = Validate.notNull(accountService);
        this.accountCacheSaver = Validate.notNull(accountCacheSaver);
        this.accountStateChangeListener = Validate.notNull(accountStateChangeListener);
        this.filters = Validate.notNull(filters);
    }

    /**
     * Refreshes the selected data in a fixed order: user, device, authorizations, then
     * capabilities. After each step it checks for interruption. An interrupt drops the pending
     * change notification entirely, even for data already saved.
     */
    @Override
    public void run() {
        try {
            EnumSet<AccountStateField> accountStateChanges = EnumSet.noneOf(AccountStateField.class);

            if (filters.contains(Filter.USER)) {
                UserStateWrapper userStateWrapper = accountService.getUserStateFromService();
                // A null result skips both saves, so the cached user and webview flag are left
                // untouched.
                if (userStateWrapper != null) {
                    User user = userStateWrapper.getUser();
                    accountStateChanges.addAll(
                            accountCacheSaver.saveUser(user));
                    boolean shouldInvoke = userStateWrapper.shouldInvokeAccountWorkflow();
                    accountCacheSaver.saveInvokeAccountWebview(shouldInvoke);
                }
                // Thread.interrupted() clears the interrupt flag. Code running this runnable
                // cannot see afterwards that an interrupt happened.
                if (Thread.interrupted()) {
                    return;
                }
            }

            if (filters.contains(Filter.DEVICE)) {
                // Unlike the user step, there is no null check here, so the saver receives
                // whatever the service returns.
                Device device = accountService.getDeviceFromService();
                accountStateChanges.addAll(
                        accountCacheSaver.saveDevice(device));
                if (Thread.interrupted()) {
                    return;
                }
            }

            if (filters.contains(Filter.DEVICE_AUTHORIZATION)) {
                DeviceAuthorizations deviceAuthorization = accountService.getDeviceAuthorizationsFromService();
                accountStateChanges.addAll(
                        accountCacheSaver.saveDeviceAuthorizations(deviceAuthorization));
                if (Thread.interrupted()) {
                    return;
                }
            }

            if (filters.contains(Filter.DEVICE_CAPABILITIES)) {
                DeviceCapabilities deviceCapability = accountService.getDeviceCapabilitiesFromService();
                accountStateChanges.addAll(
                        accountCacheSaver.saveDeviceCapabilities(deviceCapability));
                if (Thread.interrupted()) {
                    return;
                }
            }

            // Notify the client of any changes.
            if (!accountStateChanges.isEmpty()) {
                accountStateChangeListener.onAccountStateChange(accountStateChanges);
            }
        } catch (Exception e) {
            LOG.error("Caught unexpected exception", e);
        }
    }

    /**
     * A filter used to determine what cached values to refresh.
     */
    public static enum Filter {
        /**
         * Refresh the value of the user in the cache.
         */
        USER,

        /**
         * Refresh the value of the device in the cache.
         */
        DEVICE,

        /**
         * Refresh the value of the deviceAuthorization in the cache.
         */
        DEVICE_AUTHORIZATION,

        /**
         * Refresh the value of the deviceAuthorization Capability in the cache.
         */
        DEVICE_CAPABILITIES
    }
}
