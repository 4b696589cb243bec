/*
 * Finishes a deregister request. A true Boolean result sends an empty success bundle, while false
 * or null sends a DEREGISTER_FAILED error bundle with both the MAP and the legacy registration
 * error codes. Failures of the future itself are handled by the parent adapter's run.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;

public class DeregisterCallback extends AccountManagerCallbackAdapter<Boolean> {
    public final CentralAccountManagerCommunication accountCommunication;

    public DeregisterCallback(final CentralAccountManagerCommunication accountCommunication,
            final Callback appCallback) {
        super(appCallback);
        this.accountCommunication = accountCommunication;
    }

    @Override
    public void handleResult(final Callback callback, final Boolean deregisterSuccess) {
        // A null result counts as failure, the same as false.
        if (deregisterSuccess != null && deregisterSuccess.booleanValue()) {
            callback.onSuccess(new Bundle());
        } else {
            callback.onError(CallbackHelper2
                    .buildErrorBundle(
                            MAPError.AccountError.DEREGISTER_FAILED,
                            "Deregister failed. Could not remove the account",
                            MAPAccountManager.RegistrationError.DEREGISTER_FAILED.value(),
                            "Could not remove the account"));
        }
    }
}
