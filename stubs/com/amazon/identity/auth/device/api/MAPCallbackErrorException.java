// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// thrown by MAPFuture.get() when the call ended in onError; carries the error bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {
    private final Bundle errorBundle;

    public MAPCallbackErrorException(final Bundle errorBundle) {
        super(errorBundle == null ? null : errorBundle.getString(LocalSignInService.KEY_ERROR_MESSAGE));
        this.errorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return errorBundle;
    }
}
