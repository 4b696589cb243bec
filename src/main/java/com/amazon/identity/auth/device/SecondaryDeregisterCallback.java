/*
 * Callback for deregistering a secondary account through DelegatedAccountService. A failure adds a
 * "FailDeregisterSecondaryAccount" counter to the owner's metrics. A success only builds a message
 * naming the account.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

public class SecondaryDeregisterCallback
implements Callback
{
    public final DelegatedAccountService.DeregisterOwner owner;
    public final String accountName;

    public SecondaryDeregisterCallback(final DelegatedAccountService.DeregisterOwner owner, final String accountName) {
        this.owner = owner;
        this.accountName = accountName;
    }

    @Override
    public void onError(final Bundle bundle) {
        final String tag = DelegatedAccountService.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append("Deregister secondary account fail: ");
        // The error text comes from the bundle's "com.amazon.dcp.sso.ErrorMessage" entry; only the
        // tag reaches LogTags.getTag.
        sb.append(bundle.getString("com.amazon.dcp.sso.ErrorMessage"));
        LogTags.getTag(tag);
        this.owner.metrics.addCounter("FailDeregisterSecondaryAccount");
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        // This path touches no metrics, so successful deregistrations are not counted.
        final String tag = DelegatedAccountService.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append("Deregister secondary account success: ");
        sb.append(this.accountName);
        LogTags.getTag(tag);
    }
}
