/*
 * Wraps two interactive MAP sign-in flows, the web sign-in dialog and account recovery, as Rx
 * Observables that emit a MAPAccountIdResponse. Each subscription calls SignInWithDialog with a
 * callback bound to that subscriber. The callback turns the MAP result Bundle into onNext with an
 * account id, or onError with a MAPRegistrationException, and counts outcomes in the shared
 * "DMMSignIn" metrics collection. Three Func1 steps are exposed for chaining after these
 * observables. One makes the account the app default, and two send completion task ids to
 * RxSignInTaskIdStream.
 */
package com.amazon.music.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class RxSignInWithDialog {
    private static final Logger LOG = LoggerFactory.getLogger(RxSignInWithDialog.class.getSimpleName());
    /**
     * Performs the actual MAP calls. The observables below and setAccountAsDefaultForThisApp only
     * pass arguments and callbacks to it.
     */
    private final SignInWithDialog signInWithDialog;
    private final RxSignInTaskIdStream rxSignInTaskIdStream;
    private final Context context;
    /**
     * Built once in the constructor and passed to every callback this instance creates, so counts
     * from both sign-in paths land in the same collection.
     */
    private TechnicalMetricsCollection technicalMetricsCollection;
    private MAPErrorBundleInterpreter mapErrorBundleInterpreter;

    // Emits SIGN_IN_WITH_DIALOG_COMPLETE and passes the response through.
    private Func1<MAPAccountIdResponse, MAPAccountIdResponse> emitTaskId = new Func1<MAPAccountIdResponse, MAPAccountIdResponse>() {
        @Override
        public MAPAccountIdResponse call(MAPAccountIdResponse mapAccountIdResponse) {
            // Runs as a side effect inside the chain, so the task id is sent once for each
            // response that reaches this step, before downstream operators see it.
            rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_WITH_DIALOG_COMPLETE);
            return mapAccountIdResponse;
        }
    };

    // Makes the signed-in account the default for this app; failures are sent to the task id stream.
    private Func1<MAPAccountIdResponse, MAPAccountIdResponse> setAccountAsDefaultForThisApp = new Func1<MAPAccountIdResponse, MAPAccountIdResponse>() {
        @Override
        public MAPAccountIdResponse call(MAPAccountIdResponse mapAccountIdResponse) {
            try {
                // Any exception is caught so the response still flows on unchanged. The failure is
                // reported only through the task id stream's onError, not through the Observable
                // chain.
                signInWithDialog.setAccountAsDefaultForThisApp(mapAccountIdResponse.getAccountId(), context);
            } catch (Exception e) {
                rxSignInTaskIdStream.onError(e);
            }
            return mapAccountIdResponse;
        }
    };

    // Emits SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE and passes the response through.
    private Func1<MAPAccountIdResponse, MAPAccountIdResponse> emitRecoverAccountTaskId = new Func1<MAPAccountIdResponse, MAPAccountIdResponse>() {
        @Override
        public MAPAccountIdResponse call(MAPAccountIdResponse mapAccountIdResponse) {
            LOG.error("Sending task id: SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE");
            rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE);
            return mapAccountIdResponse;
        }
    };

    /**
     * Each argument goes through Validate.notNull, which throws NullPointerException with the
     * given message. The metrics collection and error interpreter are created here rather than
     * passed in.
     */
    protected RxSignInWithDialog(final SignInWithDialog signInWithDialog, final RxSignInTaskIdStream rxSignInTaskIdStream,
                                 final Context context) {
        Validate.notNull(signInWithDialog, "SignInWithDialog cannot be null");
        Validate.notNull(rxSignInTaskIdStream, "RxSignInTaskIdStream cannot be null");
        Validate.notNull(context, "Context cannot be null");
        this.signInWithDialog = signInWithDialog;
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;
        this.context = context;
        technicalMetricsCollection =
                TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMSignIn");
        mapErrorBundleInterpreter = new MAPErrorBundleInterpreter();

    }

    /**
     * Each getter returns the same cached Func1 instance on every call, suited to map on the
     * observables below.
     */
    protected Func1<MAPAccountIdResponse, MAPAccountIdResponse> emitRecoverAccountTaskId() {
        return emitRecoverAccountTaskId;
    }

    protected Func1<MAPAccountIdResponse, MAPAccountIdResponse> emitTaskId() {
        return emitTaskId;
    }

    protected Func1<MAPAccountIdResponse, MAPAccountIdResponse> setAccountAsDefaultForThisApp() {
        return setAccountAsDefaultForThisApp;
    }

    /**
     * Cold Observable: nothing runs until subscribe, and each subscription opens a fresh sign-in
     * screen. The callbacks emit onNext or onError but never call onCompleted.
     */
    protected Observable<MAPAccountIdResponse> signInWithDialog(final Activity activity) {
        return Observable.create(new Observable.OnSubscribe<MAPAccountIdResponse>() {
            @Override
            public void call(Subscriber<? super MAPAccountIdResponse> signInWithDialogSubscriber) {

                LOG.info("Starting user sign in with Auth Portal sign in screen.");
                signInWithDialog.signInWithDialog(activity, new MAPSignInWithDialogCallback(
                        signInWithDialogSubscriber, technicalMetricsCollection, mapErrorBundleInterpreter));
            }
        });

    }

    /**
     * Same pattern as signInWithDialog, but through the recover-account call. The callback also
     * gets the application context so it can look up the account id on success.
     */
    protected Observable<MAPAccountIdResponse> signInWithRecoverAccount(final Activity thisActivity) {

        return Observable.create(new Observable.OnSubscribe<MAPAccountIdResponse>() {
            @Override
            public void call(Subscriber<? super MAPAccountIdResponse> signInWithDialogSubscriber) {
                LOG.error("Starting user sign in with MAP recoverAccount API.");
                signInWithDialog.signInWithRecoverAccount(thisActivity, new MAPRecoverAccountCallback(
                        thisActivity.getApplicationContext(), signInWithDialogSubscriber, technicalMetricsCollection,
                        mapErrorBundleInterpreter));
            }
        });
    }

    // Inner class to handle the result of a MAP recoverAccount() API. If successful, returns a MAPAccountIdResponse.
    protected static final class MAPRecoverAccountCallback implements Callback {
        private final Subscriber<? super MAPAccountIdResponse> mSignInWithDialogSubscriber;
        /**
         * Only onSuccess uses this, to build a MAPAccountManager. Unlike the subscriber and
         * metrics, it is not null-checked in the constructor.
         */
        private final Context context;
        private final TechnicalMetricsCollection technicalMetricsCollection;
        private final MAPErrorBundleInterpreter mapErrorBundleInterpreter;

        protected MAPRecoverAccountCallback(final Context context,
                                            final Subscriber<? super MAPAccountIdResponse> signInWithDialogSubscriber,
                                            final TechnicalMetricsCollection technicalMetricsCollection,
                                            final MAPErrorBundleInterpreter mapErrorBundleInterpreter) {
            // The subscriber and metrics collection are validated, but the interpreter and context
            // are stored as given.
            Validate.notNull(signInWithDialogSubscriber, "signInWithDialogSubscriber cannot be null");
            Validate.notNull(technicalMetricsCollection, "technicalMetricsCollection cannot be null");
            this.context = context;
            mSignInWithDialogSubscriber = signInWithDialogSubscriber;
            this.technicalMetricsCollection = technicalMetricsCollection;
            this.mapErrorBundleInterpreter = mapErrorBundleInterpreter;

        }

        @Override
        public void onError(final Bundle result) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle with no error code is
            // counted and reported as code 0.
            final int errorCode = result.getInt("com.amazon.dcp.sso.ErrorCode");
            final String dcpErrorMessage = result.getString("com.amazon.dcp.sso.ErrorMessage");
            final String mapAccountManagerDetailedErrorType =
                    mapErrorBundleInterpreter.getMapAccountManagerDetailedErrorType(result);
            // The counter name embeds the code, giving one counter per distinct code. For example,
            // code 3 increments mapRecoverAccountTotalFailures_3.
            technicalMetricsCollection.incrementCounter("mapRecoverAccountTotalFailures_" + errorCode, 1);
            LOG.error("Sign in with MAP recoverAccount returned error code {} with error message {}",
                    errorCode, dcpErrorMessage);
            mSignInWithDialogSubscriber.onError(
                    new MAPRegistrationException(errorCode, dcpErrorMessage, mapAccountManagerDetailedErrorType, MAPApiName.RECOVER_ACCOUNT));
        }

        @Override
        public void onSuccess(Bundle result) {
            // The success bundle is not read. The account id is taken from the account manager's
            // current account after recovery.
            final MAPAccountManager mapAccountManager = new MAPAccountManager(context);
            final String accountId = mapAccountManager.getAccount();
            technicalMetricsCollection.incrementCounter("mapRecoverAccountTotalSuccesses", 1);
            LOG.error("Sign in with with MAP recoverAccount sign in returned success.");
            mSignInWithDialogSubscriber.onNext(new MAPAccountIdResponse(accountId));
        }
    }

    // Inner class to handle the result of a MAP registerAccountWithUI() API. If successful returns a MAPAccountIdResponse.
    protected static final class MAPSignInWithDialogCallback implements Callback {

        private final Subscriber<? super MAPAccountIdResponse> mSignInWithDialogSubscriber;
        // Errors after which sign in still proceeds with the returned account id.
        private Set<MAPAccountManager.RegistrationError> acceptableMAPErrors = new HashSet<MAPAccountManager.RegistrationError>() {{
            add(MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS);
            add(MAPAccountManager.RegistrationError.DEVICE_ALREADY_REGISTERED);
        }};
        /**
         * Overwritten on every success or acceptable error with the id read from that bundle.
         */
        private String returnedAccountId;
        private final TechnicalMetricsCollection technicalMetricsCollection;
        private final MAPErrorBundleInterpreter mapErrorBundleInterpreter;

        protected MAPSignInWithDialogCallback(final Subscriber<? super MAPAccountIdResponse> signInWithDialogSubscriber,
                                              final TechnicalMetricsCollection technicalMetricsCollection,
                                              final MAPErrorBundleInterpreter mapErrorBundleInterpreter) {
            Validate.notNull(signInWithDialogSubscriber, "signInWithDialogSubscriber cannot be null");
            Validate.notNull(technicalMetricsCollection, "technicalMetricsCollection cannot be null");
            mSignInWithDialogSubscriber = signInWithDialogSubscriber;
            this.technicalMetricsCollection = technicalMetricsCollection;
            this.mapErrorBundleInterpreter = mapErrorBundleInterpreter;

        }

        @Override
        public void onError(final Bundle result) {
            Validate.notNull(result, "result cannot be null");
            final int errorCode = result.getInt("com.amazon.dcp.sso.ErrorCode");
            final MAPAccountManager.RegistrationError registrationError =
                    MAPAccountManager.RegistrationError.fromValue(errorCode);
            final String dcpErrorMessage = result.getString("com.amazon.dcp.sso.ErrorMessage");
            // This is counted before the acceptable check. ACCOUNT_ALREADY_EXISTS and
            // DEVICE_ALREADY_REGISTERED therefore also increment an error counter even though sign
            // in proceeds.
            technicalMetricsCollection.incrementCounter("mapRegisterWithUiTotalErrors_" + errorCode, 1);

            final String mapAccountManagerDetailedErrorType =
                    mapErrorBundleInterpreter.getMapAccountManagerDetailedErrorType(result);

            // Acceptable errors are treated like success. The account id comes from the same
            // bundle key onSuccess reads and is emitted with onNext, so downstream steps cannot
            // tell the two cases apart.
            if (acceptableMAPErrors.contains(registrationError)) {
                LOG.info("Sign in with MAP registerAccountWithUI returned an acceptable error {}, so proceed with sign in", registrationError);
                returnedAccountId = result.getString("com.amazon.dcp.sso.property.account.acctId");
                mSignInWithDialogSubscriber.onNext(new MAPAccountIdResponse(returnedAccountId));

            } else {
                LOG.error("Sign in with MAP registerAccountWithUI returned error {}" +
                                "with error message {}",
                        registrationError,
                        dcpErrorMessage);

                // The exception carries the raw code, message, detailed type and the API name
                // REGISTER_ACCOUNT_WITH_UI, so consumers can tell which MAP call failed.
                mSignInWithDialogSubscriber.onError(
                        new MAPRegistrationException(errorCode, dcpErrorMessage,
                                mapAccountManagerDetailedErrorType, MAPApiName.REGISTER_ACCOUNT_WITH_UI));
            }
        }

        @Override
        public void onSuccess(Bundle result) {
            LOG.info("Sign in with with MAP registerAccountWithUI sign in returned success.");
            // Bundle.getString returns null when the key is missing, in which case a response with
            // a null account id is emitted.
            returnedAccountId = result.getString("com.amazon.dcp.sso.property.account.acctId");
            mSignInWithDialogSubscriber.onNext(new MAPAccountIdResponse(returnedAccountId));
        }
    }
}
