/*
 * Callback for deregistering one delegated account. It keeps the owner and the account name and
 * logs under DelegatedAccountService's tag on either outcome. On error it also records a failure
 * through the owner's metrics.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * Reports the outcome of deregistering one delegated account back to its owner.
 */
public class DelegatedAccountDeregisterCallback implements Callback {
    /**
     * The owner whose metrics receive the failure count.
     */
    public final DelegatedAccountService.DeregisterOwner listener;
    /**
     * Read only by the success message.
     */
    public final String accountName;
    
    public DelegatedAccountDeregisterCallback(final DelegatedAccountService.DeregisterOwner listener, final String accountName) {
        this.listener = listener;
        this.accountName = accountName;
    }
    
    @Override
    public void onError(final Bundle bundle) {
        final String tag = DelegatedAccountService.TAG;
        // The message is built, but only the tag is logged.
        final StringBuilder sb = new StringBuilder();
        sb.append("Deregister delegated account fail: ");
        // A null bundle throws here, before the failure metric is recorded.
        sb.append(bundle.getString("com.amazon.dcp.sso.ErrorMessage"));
        LogHelper.log(tag);
        // Only failures are counted in the owner's metrics; success is just logged.
        this.listener.metrics.record("FailDeregisterDelegatedAccount");
    }
    
    @Override
    public void onSuccess(final Bundle bundle) {
        final String tag = DelegatedAccountService.TAG;
        // The message is built, but only the tag is logged.
        final StringBuilder sb = new StringBuilder();
        sb.append("Deregister delegated account success: ");
        sb.append(this.accountName);
        LogHelper.log(tag);
    }
}
