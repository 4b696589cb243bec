package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPError;

/**
 * Hands results and errors to a caller's Callback. An error bundle carries the MAPError under
 * "com.amazon.map.error.*" and the legacy code and message under "com.amazon.dcp.sso.*".
 */
public final class CallbackHelper2 {
    private CallbackHelper2() {
    }

    public static void deliverResult(Callback callback, Bundle result) {
        // With no callback the result is dropped silently.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void deliverError(Callback callback, MAPError error, String message, int legacyErrorCode,
            String legacyMessage) {
        // Also a no-op without a callback; otherwise error must be non-null.
        if (callback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("com.amazon.map.error.errorCode", error.getErrorCode());
        bundle.putString("com.amazon.map.error.errorMessage", message);
        bundle.putString("com.amazon.map.error.errorType", error.getErrorType());
        // The legacy keys are filled too, so readers of either key set get the error.
        bundle.putInt("com.amazon.dcp.sso.ErrorCode", legacyErrorCode);
        bundle.putString("com.amazon.dcp.sso.ErrorMessage", legacyMessage);
        callback.onError(bundle);
    }
}
