/*
 * Defers one call to DeviceAuthCore.registerDevice until the runnable executes. It captures the
 * callback, account id and credentials, and takes token type, force-refresh flag and payload from
 * the DeregisterOwner.
 */
package com.amazon.identity.auth.device;

public class RegistrationRunnable implements Runnable {
    public final DeviceAuthCore authManager;
    public final DeviceAuthCore.RegistrationCallback callback;
    public final String accountId;
    public final AccountCredentials credentials;
    public final DelegatedAccountService.DeregisterOwner owner;

    public RegistrationRunnable(DelegatedAccountService.DeregisterOwner deregisterOwner, DeviceAuthCore authManager, DeviceAuthCore.RegistrationCallback callback, String accountId, AccountCredentials credentials) {
        this.owner = deregisterOwner;
        this.authManager = authManager;
        this.callback = callback;
        this.accountId = accountId;
        this.credentials = credentials;
    }

    @Override
    public void run() {
        // The owner's fields are read when run executes, not at construction; the fixed true and
        // null arguments are passed on unchanged.
        this.authManager.registerDevice(this.callback, this.accountId, this.owner.tokenType, this.credentials, true, this.owner.forceRefresh, this.owner.payload, null);
    }
}
