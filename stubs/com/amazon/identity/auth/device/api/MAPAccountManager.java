// Stand-in for the MAP sign-in library's account manager (com.amazon.identity), which no
// registry serves. Sign-in, recovery and sign-out go to the LocalSignInService on this machine,
// which signs one test account in; results come back on its worker thread.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class MAPAccountManager {

    /** Sign-in error codes, as carried under "com.amazon.dcp.sso.ErrorCode" in an error bundle. */
    public enum RegistrationError {
        NETWORK_FAILURE(1, "NetworkFailure"),
        AUTHENTICATION_FAILED(2, "AuthenticationFailed"),
        PARSE_ERROR(3, "ParseError"),
        CUSTOMER_NOT_FOUND(4, "CustomerNotFound"),
        DEVICE_ALREADY_REGISTERED(5, "DeviceAlreadyRegistered"),
        DUPLICATE_DEVICE_NAME(6, "DuplicateDeviceName"),
        DEREGISTER_FAILED(7, "DeregisterFailed"),
        UNRECOGNIZED(8, "Unrecognized"),
        REGISTER_FAILED(9, "RegisterFailed"),
        BAD_REQUEST(10, "BadRequest"),
        ACCOUNT_ALREADY_EXISTS(11, "AccountAlreadyExists");

        private final int value;
        private final String name;

        RegistrationError(final int value, final String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** @throws IndexOutOfBoundsException for a code that names no error */
        public static RegistrationError fromValue(final int value) {
            for (final RegistrationError error : values()) {
                if (error.value == value) {
                    return error;
                }
            }
            throw new IndexOutOfBoundsException("No registration error has code " + value);
        }
    }

    private final LocalSignInService service;

    public MAPAccountManager(final Context context) {
        service = new LocalSignInService(context);
    }

    /** The signed-in account's id, or null when no account is signed in. */
    public String getAccount() {
        return service.account();
    }

    public MAPFuture<Bundle> registerAccountWithUI(final Activity activity, final SigninOption option,
            final Bundle options, final Callback callback) {
        return LocalSignInService.submit(callback, service::signIn);
    }

    public MAPFuture<Bundle> registerAccount(final Activity activity, final Bundle registrationData,
            final Bundle options, final Callback callback) {
        return LocalSignInService.submit(callback, service::signIn);
    }

    /** Confirms the signed-in account named in sessionContext again. */
    public MAPFuture<Bundle> recoverAccount(final Activity activity, final Bundle sessionContext,
            final Bundle options, final Callback callback) {
        final String accountId = sessionContext == null ? null
                : sessionContext.getString(LocalSignInService.KEY_ACCOUNT_ID);
        return LocalSignInService.submit(callback, () -> {
            service.token(accountId, "recover");
            final Bundle result = new Bundle();
            result.putString(LocalSignInService.KEY_ACCOUNT_ID, accountId);
            return result;
        });
    }

    public MAPFuture<Bundle> deregisterAccount(final String accountId, final Callback callback) {
        return LocalSignInService.submit(callback, () -> service.signOut(accountId));
    }
}
