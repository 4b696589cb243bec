/*
 * Binder-side response for a sub-authenticator deregistration that passes errors and success on to
 * the owning deregister operation. The callback must be a
 * DelegatedAccountService.DeregisterOperation, because both methods cast it to that type. A null
 * callback makes both methods do nothing.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.dcp.sso.ISubAuthenticatorResponse;
import com.amazon.identity.auth.accounts.SubAuthenticatorConnection;

public class DeregisterResponse extends ISubAuthenticatorResponse.Stub {

    public final SubAuthenticatorConnection.ResultCallback callback;
    public final SubAuthenticatorConnection connection;

    public DeregisterResponse(final SubAuthenticatorConnection subAuthenticatorConnection, final SubAuthenticatorConnection.ResultCallback callback) {
        this.connection = subAuthenticatorConnection;
        this.callback = callback;
    }

    @Override
    public void onError(final int n, final String s) {
        final SubAuthenticatorConnection.ResultCallback callback = this.callback;
        if (callback != null) {
            final SubAuthenticatorConnection connection = this.connection;
            ((DelegatedAccountService.DeregisterOperation) callback).onError(connection, n, s);
        }
    }

    @Override
    public void onResult(final Bundle bundle) {
        final SubAuthenticatorConnection.ResultCallback callback = this.callback;
        if (callback != null) {
            final DelegatedAccountService.DeregisterOperation operation = (DelegatedAccountService.DeregisterOperation) callback;
            // Holding the operation's lock makes the success flag and asyncOperationComplete
            // happen as one step for other threads that use the same lock.
            synchronized (operation.lock) {
                final String tag = DelegatedAccountService.TAG;
                String.format("SubAuth Deregister Success: Package=%s,", operation.subAuthenticator.serviceInfo.packageName);
                LogTags.tag(tag);
                operation.success.set(true);
                operation.asyncOperationComplete();
            }
        }
    }
}
