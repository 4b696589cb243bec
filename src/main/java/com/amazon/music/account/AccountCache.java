package com.amazon.music.account;

/**
 * Storage contract for the latest account state. Each getter returns null until the matching
 * setter has been called, and it returns null again after clearCache.
 */
interface AccountCache{

    /**
     * Set the current device.
     *
     * @param device the device
     */
    void setCachedDevice(Device device);

    /**
     * Set the current invoke account workflow setting. This indicates if the client application should show the account workflow to the user.
     *
     * @param invokeAccountWorkflow true if the client application should show the account workflow to the user.
     */
    void setCachedInvokeAccountWorkflow(boolean invokeAccountWorkflow);

    /**
     * Set the current device capabilities.
     *
     * @param deviceCapabilities the device capabilities
     */
    void setCachedDeviceCapabilities(DeviceCapabilities deviceCapabilities);

    /**
     * Set the current device authorizations.
     *
     * @param deviceAuthorizations the device authorizations
     */
    void setCachedDeviceAuthorizations(DeviceAuthorizations deviceAuthorizations);

    /**
     * Set the current user.
     *
     * @param user the user
     */
    void setCachedUser(User user);

    /**
     * @return the current device, null if there is no such device.
     */
    Device getCachedDevice();

    /**
     * Returns whether the user should be prompted to sign in.
     *
     * @return true if the user should be prompted to sign in.
     */
    boolean getCachedInvokeAccountWorkflow();

    /**
     * @return the current device capabilities, null if there is no such device capabilities.
     */
    DeviceCapabilities getCachedDeviceCapabilities();

    /**
     * @return the current device authorizations, null if there is no such device authorizations.
     */
    DeviceAuthorizations getCachedDeviceAuthorizations();

    /**
     * @return the current user, null if there is no such user.
     */
    User getCachedUser();

    /**
     * Remove all the data from the cache.
     */
    void clearCache();
}
