/*
 * Adapts registration outcomes to an AuthCallback: success sends an empty Bundle, a direct error
 * writes the MAPError's code, message and type into the given bundle before forwarding it, and a
 * registration failure is passed on to CallbackHelper2.reportRegistrationError.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;

public class MapRegistrationCallback implements RegistrationManager.RegistrationListener
{
    public final AuthCallback callback;
    
    /**
     * The CentralAccountManagerCommunication argument is not stored; only the callback is kept.
     */
    public MapRegistrationCallback(final CentralAccountManagerCommunication centralAccountManagerCommunication, final AuthCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onError(final String s, final MAPError mapError, final Bundle bundle) {
        // The caller's bundle is modified in place, so it must be non-null, and the caller
        // afterwards sees the three added error keys.
        bundle.putInt("com.amazon.map.error.errorCode", mapError.getErrorCode());
        bundle.putString("com.amazon.map.error.errorMessage", mapError.getErrorMessage());
        bundle.putString("com.amazon.map.error.errorType", mapError.getErrorType());
        this.callback.onError(bundle);
    }
    
    @Override
    public void onRegistrationFailure(final String s, final MAPError mapError, final String s2, final int n, final String s3) {
        // Network failures are recorded separately before the error is passed on
        if (n == MAPAccountManager.RegistrationError.NETWORK_FAILURE.value()) {
            DebugLog.logEvent("NetworkError15:CentralAccountManagerCommunication");
        }
        CallbackHelper2.reportRegistrationError(this.callback, mapError, s2, n, s3, null);
    }
    
    @Override
    public void onSuccess() {
        this.callback.onSuccess(new Bundle());
    }
}
