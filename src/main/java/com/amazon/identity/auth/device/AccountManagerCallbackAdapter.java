/*
 * Turns Android AccountManager callbacks into MAP Callback calls. run gets the future's result and
 * hands it to the subclass's handleResult. If that fails, it maps each expected exception to a MAP
 * error code, a numeric error type and a message, and sends them through CallbackHelper2.
 * Subclasses only supply handleResult.
 */
package com.amazon.identity.auth.device;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPError;

import java.io.IOException;

public abstract class AccountManagerCallbackAdapter<T> implements AccountManagerCallback<T> {
    public final Callback callback;

    public AccountManagerCallbackAdapter(final Callback callback) {
        this.callback = callback;
    }

    public abstract void handleResult(Callback callback, T result);

    @Override
    public void run(final AccountManagerFuture<T> future) {
        MAPError.CommonError errorCode = MAPError.CommonError.INTERNAL_ERROR;
        // Stays 5 for IllegalArgumentException and AuthenticatorException; only cancellation (4)
        // and IO failure (3) change it.
        int errorType = 5;
        String msg = "";

        try {
            // The try also wraps handleResult, so an IllegalArgumentException thrown there is
            // reported as INVALID_RESPONSE as well.
            final T result = future.getResult();
            handleResult(callback, result);
            // Returning here keeps a successful result from also getting an error delivery.
            return;
        } catch (final IllegalArgumentException e) {
            errorCode = MAPError.CommonError.INVALID_RESPONSE;
            msg = e.getMessage();
        } catch (final OperationCanceledException e) {
            errorCode = MAPError.CommonError.OPERATION_CANCELLED;
            msg = e.getMessage();
            errorType = 4;
        } catch (final AuthenticatorException e) {
            errorCode = MAPError.CommonError.INVALID_RESPONSE;
            msg = e.getMessage();
        } catch (final IOException e) {
            errorCode = MAPError.CommonError.NETWORK_ERROR;
            msg = e.getMessage();
            NetworkHelper.incrementCounter("NetworkError12:AccountManagerCallbackAdapter");
            errorType = 3;
        }
        // The exception message is passed as both message arguments, and it may be null if the
        // exception had none.
        CallbackHelper2.deliverError(callback, errorCode, msg, errorType, msg);
    }
}
