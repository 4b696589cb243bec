/*
 * Runs native-screen sign-in through MAPAccountManager.registerAccount as a cold Observable of
 * MAPAccountIdResponse. On subscribe, regData is prepared with registration parameters for the
 * application's locale and then passed to registerAccount. A callback bound to that subscriber
 * turns success or an acceptable error into onNext with the account id, and any other error into
 * onError with a MAPRegistrationException. emitTaskId supplies a chaining step that sends the
 * completion task id to RxSignInTaskIdStream.
 */
package com.amazon.music.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxSignInWithNativeScreen {
    private static final Logger LOG = LoggerFactory.getLogger(RxSignInWithNativeScreen.class.getSimpleName());

    private final RxSignInTaskIdStream rxSignInTaskIdStream;
    private final Context context;
    /**
     * Created once and shared by every callback from this instance, to derive a detailed error
     * type from error bundles.
     */
    private final MAPErrorBundleInterpreter mapErrorBundleInterpreter;

    protected RxSignInWithNativeScreen(final RxSignInTaskIdStream rxSignInTaskIdStream,
                                       final Context context) {
        Validate.notNull(rxSignInTaskIdStream, "RxSignInTaskIdStream cannot be null");
        Validate.notNull(context, "Context cannot be null");
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;
        this.context = context;
        mapErrorBundleInterpreter = new MAPErrorBundleInterpreter();
    }

    // Emits SIGN_IN_WITH_NATIVE_SCREEN_COMPLETE and passes the response through.
    protected Func1<MAPAccountIdResponse, MAPAccountIdResponse> emitTaskId() {
        // A new Func1 is built on each call. Each returned function sends the task id once for
        // every response it maps, then passes the response through.
        return new Func1<MAPAccountIdResponse, MAPAccountIdResponse>() {
            @Override
            public MAPAccountIdResponse call(MAPAccountIdResponse mapAccountIdResponse) {
                rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_WITH_NATIVE_SCREEN_COMPLETE);
                return mapAccountIdResponse;
            }
        };

    }

    /**
     * Each subscription prepares regData and starts a new registerAccount call, so subscribing
     * twice registers twice with the same Bundle instance.
     */
    protected Observable<MAPAccountIdResponse> signInWithNativeScreen(final Activity activity, final Bundle regData) {

        return Observable.create(new Observable.OnSubscribe<MAPAccountIdResponse>() {
            @Override
            public void call(Subscriber<? super MAPAccountIdResponse> signInWithNativeScreenSubscriber) {
               // This must run before registerAccount, because registerAccount receives the same
               // regData Bundle.
               SignInRegistrationParameters.setUpRegistrationParametersForNativeSignIn(regData,
                       activity.getApplicationContext().getResources().getConfiguration().locale);
               // A new account manager is built per subscription from the application context
               // rather than the activity itself.
               final MAPAccountManager mapAccountManager =
                       new MAPAccountManager(activity.getApplicationContext());

                mapAccountManager.registerAccount(activity, regData, null,
                        new MAPSignInWithNativeScreenCallback(signInWithNativeScreenSubscriber, mapErrorBundleInterpreter));
            }
        });

    }

    /**
     *
     * Inner class to handle the result of a MAP registerAccount() API. If successful returns a MAPAccountIdResponse.
     *
     */
    protected static final class MAPSignInWithNativeScreenCallback implements Callback {

        private final Subscriber<? super MAPAccountIdResponse> signInWithNativeScreenSubscriber;
        /**
         * Overwritten on each success or acceptable error with the id read from that bundle.
         */
        private String MAPAccountId;

        // Errors after which sign in still proceeds with the returned account id.
        private final Set<MAPAccountManager.RegistrationError> acceptableMAPErrors =
                new HashSet<MAPAccountManager.RegistrationError>() {{
                    add(MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS);
                    add(MAPAccountManager.RegistrationError.DEVICE_ALREADY_REGISTERED);
                }};

        private final MAPErrorBundleInterpreter mapErrorBundleInterpreter;

        protected MAPSignInWithNativeScreenCallback(final Subscriber<? super MAPAccountIdResponse> signInWithNativeScreenSubscriber,
                                                 final MAPErrorBundleInterpreter mapErrorBundleInterpreter) {
            // Only the subscriber is validated; the interpreter is stored as given.
            Validate.notNull(signInWithNativeScreenSubscriber, "SignInWithNativeScreenSubscriber cannot be null");
            this.signInWithNativeScreenSubscriber = signInWithNativeScreenSubscriber;
            this.mapErrorBundleInterpreter = mapErrorBundleInterpreter;
        }

        @Override
        public void onError(final Bundle result) {
            Validate.notNull(result, "result cannot be null");
            // Bundle.getInt yields 0 when the code key is missing, and that 0 is then mapped
            // through fromValue.
            final int errorCode = result.getInt("com.amazon.dcp.sso.ErrorCode");
            final String dcpErrorMessage = result.getString("com.amazon.dcp.sso.ErrorMessage");
            // Computed before the branch, although only the failure path passes it on.
            final String mapAccountManagerDetailedErrorType =
                    mapErrorBundleInterpreter.getMapAccountManagerDetailedErrorType(result);
            final MAPAccountManager.RegistrationError registrationError =
                    MAPAccountManager.RegistrationError.fromValue(errorCode);
            // Acceptable codes emit onNext with the account id from the bundle, as onSuccess does,
            // and nothing is logged on this path.
            if (acceptableMAPErrors.contains(registrationError)) {
                MAPAccountId = result.getString("com.amazon.dcp.sso.property.account.acctId");
                signInWithNativeScreenSubscriber.onNext(new MAPAccountIdResponse(MAPAccountId));

            } else {
                LOG.error("Sign in with MAP registerAccount() but error returned {}" +
                                " with error message {}",
                        registrationError, dcpErrorMessage);

                // Tagged REGISTER_ACCOUNT_WITH_NATIVE_SCREEN so consumers know which MAP call
                // failed. This onError ends the subscriber's sequence.
                signInWithNativeScreenSubscriber.onError(new MAPRegistrationException(errorCode, dcpErrorMessage,
                        mapAccountManagerDetailedErrorType, MAPApiName.REGISTER_ACCOUNT_WITH_NATIVE_SCREEN));
            }
        }

        @Override
        public void onSuccess(Bundle result)  {

            MAPAccountId = result.getString("com.amazon.dcp.sso.property.account.acctId");
            // Only onNext is emitted here; onCompleted is not called on this path.
            signInWithNativeScreenSubscriber.onNext(new MAPAccountIdResponse(MAPAccountId));
        }
    }

}
