package com.amazon.music.account;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Writes fresh account objects into the cache and reports which fields changed since the previous
 * cached value, so that listeners can be told what moved.
 */
class AccountCacheSaver {

    private final AccountCache accountCache;
    private final AccountStateComparator accountStateComparator;

    /**
     * Create a new AccountCacheSaver.
     * @param accountCache the AccountCache to save the data into, not null
     * @param accountStateComparator the AccountStateComparator to detect differences in account state, not null
     */
    public AccountCacheSaver(final AccountCache accountCache, final AccountStateComparator accountStateComparator) {
        this.accountCache = Validate.notNull(accountCache);
        this.accountStateComparator = Validate.notNull(accountStateComparator);
    }

    /**
     * Save the Device to the account cache and return the differences between the current and last cached Device.
     * @param device the new Device
     * @return the set of fields that are different between the current and new Device, not null
     */
    public Set<AccountStateField> saveDevice(final Device device) {
        // A null argument is ignored rather than stored. It leaves the cached value untouched and
        // reports no differences.
        if (device == null) {
            return Collections.emptySet();
        }

        // The previous value must be read before the set call below, or the comparison would be
        // against the new value and always come out empty.
        final Device cachedDevice = this.accountCache.getCachedDevice();

        this.accountCache.setCachedDevice(device);

        // Order of arguments is new first, then previous. The previous value is null on the first
        // save.
        return this.accountStateComparator.getDifferences(device, cachedDevice);
    }

    /**
     * Save the DeviceAuthorizations to the account cache and return the differences between the current and last
     * cached DeviceAuthorizations.
     * @param deviceAuthorizations the new DeviceAuthorizations
     * @return the set of fields that are different between the current and new DeviceAuthorizations, not null
     */
    public Set<AccountStateField> saveDeviceAuthorizations(final DeviceAuthorizations deviceAuthorizations) {
        if (deviceAuthorizations == null) {
            return Collections.emptySet();
        }

        // Captured before overwriting so the difference can still be computed against the old
        // state.
        final DeviceAuthorizations cachedDeviceAuthorizations = this.accountCache.getCachedDeviceAuthorizations();

        this.accountCache.setCachedDeviceAuthorizations(deviceAuthorizations);

        return this.accountStateComparator.getDifferences(deviceAuthorizations, cachedDeviceAuthorizations);
    }

    /**
     * Save the DeviceCapabilities to the account cache and return the differences between the current and last cached
     * DeviceCapabilities.
     * @param deviceCapabilities the new DeviceCapabilities
     * @return the set of fields that are different between the current and new DeviceCapabilities, not null
     */
    public Set<AccountStateField> saveDeviceCapabilities(final DeviceCapabilities deviceCapabilities) {
        if (deviceCapabilities == null) {
            return Collections.emptySet();
        }

        // Captured before overwriting so the difference can still be computed against the old
        // state.
        final DeviceCapabilities cachedDeviceCapabilities = this.accountCache.getCachedDeviceCapabilities();

        this.accountCache.setCachedDeviceCapabilities(deviceCapabilities);

        return this.accountStateComparator.getDifferences(deviceCapabilities, cachedDeviceCapabilities);
    }

    /**
     * Save the invoke account workflow flag to the account cache.
     *
     * @param invokeAccountWorklow the flag to store in the cache. If this flag is set the client will transition the user to an account workflow.
     */
    public void saveInvokeAccountWebview(final boolean invokeAccountWorklow) {
        // Stores the flag unconditionally and reports no differences. Unlike the other savers, a
        // change to this flag is never surfaced as an AccountStateField.
        this.accountCache.setCachedInvokeAccountWorkflow(invokeAccountWorklow);
    }

    /**
     * Save the User to the account cache and return the differences between the current and last cached User.
     * @param user the new User
     * @return the set of fields that are different between the current and new User, not null
     */
    public Set<AccountStateField> saveUser(final User user) {
        if (user == null) {
            return Collections.emptySet();
        }

        // Captured before overwriting so the difference can still be computed against the old
        // state.
        final User cachedUser = this.accountCache.getCachedUser();

        this.accountCache.setCachedUser(user);

        return this.accountStateComparator.getDifferences(user, cachedUser);
    }
}
