/*
 * Passes the outcome of fetching a transferred account credential to
 * OAuthTokenManager.handleTransferredCredentialResult. The manager, credential store and account
 * name are captured at construction, and a success flag is added.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.token.OAuthTokenManager;

public class TransferredCredentialCallback
implements Callback
{
    public final OAuthTokenManager manager;
    public final CredentialStore store;
    public final String accountName;

    public TransferredCredentialCallback(final OAuthTokenManager manager, final CredentialStore store, final String accountName) {
        this.manager = manager;
        this.store = store;
        this.accountName = accountName;
    }

    @Override
    public void onError(final Bundle bundle) {
        // The error text comes from the bundle's "com.amazon.dcp.sso.ErrorMessage" entry and is
        // logged at info level before the result is handled.
        Log.i(LogTags.getTag("OAuthTokenManager"), "Failed to get transferred account credential due to " + bundle.getString("com.amazon.dcp.sso.ErrorMessage"));
        OAuthTokenManager.handleTransferredCredentialResult(this.manager, this.store, this.accountName, false);
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        Log.i(LogTags.getTag("OAuthTokenManager"), "Successfully get transferred account credential");
        // Passing true is the only difference from onError, which passes false.
        OAuthTokenManager.handleTransferredCredentialResult(this.manager, this.store, this.accountName, true);
    }
}
