// Stand-in for the MAP sign-in library's token client (com.amazon.identity), which no registry
// serves: hands out the signed-in test account's tokens and cookies from the LocalSignInService.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {
    private final LocalSignInService service;

    public TokenManagement(final Context context) {
        service = new LocalSignInService(context);
    }

    /** The token of this name for the account, under "value_key" of the result. */
    public MAPFuture<Bundle> getToken(final String accountId, final String tokenKey, final Bundle options,
            final Callback callback) {
        return LocalSignInService.submit(callback, () -> service.token(accountId, tokenKey));
    }

    /** A token of this name acting for actorId (a profile) within the account. */
    public MAPFuture<Bundle> getTokenForActor(final Context context, final String accountId, final String actorId,
            final String tokenKey, final Bundle options, final Callback callback, final Bundle extra) {
        return LocalSignInService.submit(callback,
                () -> service.token(accountId, tokenKey + (actorId == null ? "" : "." + actorId)));
    }

    /** The account's cookies for the domain, under "com.amazon.identity.auth.device.api.cookiekeys.all". */
    public MAPFuture<Bundle> getCookies(final String accountId, final String domain, final Bundle options,
            final Callback callback) {
        return LocalSignInService.submit(callback, () -> service.cookies(accountId, domain, options));
    }
}
