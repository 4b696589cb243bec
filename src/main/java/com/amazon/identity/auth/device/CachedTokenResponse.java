/*
 * Wraps a sub-authenticator response so that a successful result carries the token read from the
 * authenticator's token cache. Both errors and results go on to the delegate first, and only after
 * that is the optional session's completion signalled. The binder identity is the delegate's.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.dcp.sso.ISubAuthenticatorResponse;

public class CachedTokenResponse implements ISubAuthenticatorResponse {
    public final TokenManager authenticator;
    public final String accountName;
    public final String tokenType;
    public final ISubAuthenticatorResponse responseDelegate;
    public final AttributeReadOptions tokenSession;

    public CachedTokenResponse(final TokenManager authenticator, final ISubAuthenticatorResponse responseDelegate, final AttributeReadOptions tokenSession, final String accountName, final String tokenType) {
        this.authenticator = authenticator;
        this.responseDelegate = responseDelegate;
        this.tokenSession = tokenSession;
        this.accountName = accountName;
        this.tokenType = tokenType;
    }

    public IBinder asBinder() {
        return this.responseDelegate.asBinder();
    }

    /**
     * The delegate hears the error before the session completes; a null session skips the
     * completion step.
     */
    public void onError(final int n, final String s) throws RemoteException {
        this.responseDelegate.onError(n, s);
        if (this.tokenSession != null) {
            this.tokenSession.completion.complete();
        }
    }

    public void onResult(Bundle bundle) throws RemoteException {
        // Unless the sub-authenticator reported an error, answer with the token from the cache.
        if (!bundle.containsKey("com.amazon.dcp.sso.dms.ErrorCode")) {
            final String token = this.authenticator.tokenCache.getToken(this.accountName, this.tokenType);
            if (token == null) {
                // A cache miss turns a success into error 104, so the delegate never gets a result
                // without an authtoken.
                bundle = this.authenticator.errorBundle(104, "Requested token type was not found in authenticator cache.");
            } else {
                // Listeners are told only for the tracked token type, and before the delegate sees
                // the result.
                if (TokenManager.TRACKED_TOKEN_TYPE.equals(this.tokenType)) {
                    TokenListeners.onTokenFetched(this.authenticator.context, this.accountName, token);
                }
                bundle.putString("authtoken", token);
            }
        }
        this.responseDelegate.onResult(bundle);
        // Completion comes after the delegate has been answered, whichever branch built the
        // bundle.
        if (this.tokenSession != null) {
            this.tokenSession.completion.complete();
        }
    }
}
