/*
 * Base class for sign-in screens that turns failures of the sign-in task stream into dialogs,
 * metrics and activity results. Subclasses subscribe to the stream with the shared onError
 * callback and supply handleException and handleMapEmptyValueException. onError sorts errors by
 * type. Account and data errors open the account web view, an authentication failure caused by an
 * empty MAP value is logged and passed to the subclass, an unsupported marketplace sends the user
 * to the local library, and anything else shows an error dialog. The dialog fragment calls back
 * onErrorDialogClickOk or onErrorDialogClickSendEmailReport, which cancel and finish.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.map.MAPUtil;
import com.amazon.mp3.account.signintasks.GetHomeMarketplace;
import com.amazon.mp3.account.signintasks.MusicUnsupportedMarketplaceException;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.dialog.NetworkFailureWithSettingsDialog;
import com.amazon.mp3.library.mylibrary.MyLibraryHomeFragment;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.MapEmptyValueException;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.music.signin.MAPApiName;
import com.amazon.music.signin.MAPEmptyReturnValueException;
import com.amazon.music.signin.MAPRegistrationException;

import rx.functions.Action1;

public abstract class SignInFlowActivity extends Activity {
    private static final String TAG = "SignInFlowActivity";

    // ///////////////////////////////////////////////////////////////////////
    // callback when an error occurs in the sign in task stream
    // /////////////////////////////////////////////////////////////////////
    protected Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable error) {
            // Missing-account, account-status and not-ready-data errors all open the account web
            // view, whose result ProgressActivity handles in onActivityResult. For child users
            // only the log line is written and the activity stays open.
            if (error instanceof MusicAccountNotCreatedException || error instanceof GetHomeMarketplace.AccountStatusException || error instanceof DataNotReadyException) {
                Log.error(TAG, "Error is " + error);
                if (!ChildUserUtil.INSTANCE.isChildUser(getApplicationContext())) {
                    startAccountWebView();
                }
            } else if (error instanceof AuthenticationException) {
                Log.error(TAG, "Error is AuthenticationException");
                Throwable cause = error.getCause();
                Log.error(TAG, "Error cause is " + (cause == null ? "null " : cause.getClass().getSimpleName()));

                // Only a MapEmptyValueException cause leads to further handling; with any other
                // cause only the log lines above are written.
                if (cause instanceof MapEmptyValueException) {
                    logMapEmptyValueExceptionCause(cause);
                    handleMapEmptyValueException();
                }


            }
            else if(error instanceof  MusicUnsupportedMarketplaceException){
                Log.info(TAG, "User is in cloud unsupported marketplace. No sign in flow required. Continuing to offline library.");
                // Sign-in tasks are switched off and the welcome flag is set before cancelling,
                // then the library home opens on the local source.
                AccountCredentialStorage.get(SignInFlowActivity.this).setShouldPerformSignInTasks(false);
                AccountCredentialStorage.get(SignInFlowActivity.this).setShowSsoWelcome(true);
                // finish only marks the activity to close, so starting the library activity right
                // after it still works.
                cancelSignInFlow();
                Intent myLibraryIntent = MusicHomeActivity.getStartIntent(SignInFlowActivity.this)
                        .putExtra("com.amazon.mp3.fragment.extra", MyLibraryHomeFragment.class.getSimpleName())
                        .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local");
                SignInFlowActivity.this.startActivity(myLibraryIntent);

            }
            else {
                // The dialog is requested before the subclass handler runs; in ProgressActivity
                // that handler finishes with RESULT_CANCELED.
                showErrorDialogBasedOnException(error);
                handleException();
            }
        }
    };

    /**
     * Ends the flow with RESULT_CANCELED; used for unsupported marketplaces and for
     * REGISTER_FAILED registration errors.
     */
    private void cancelSignInFlow() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Called for errors that onError does not route elsewhere, after the error dialog has been
     * requested.
     */
    protected abstract void handleException();

    /**
     * Called after an empty MAP value has been logged and counted.
     */
    protected abstract void handleMapEmptyValueException();

    /**
     * The cast relies on onError having checked the cause type. A missing error code in the bundle
     * reads as 0 and a missing message as null. For key name K the counter is
     * SignInFlowLauncherActivity:MapEmptyValueException:K, incremented by one.
     */
    private void logMapEmptyValueExceptionCause(Throwable cause) {
        MapEmptyValueException mapEmptyValueException = (MapEmptyValueException) cause;
        Bundle responseBundle = mapEmptyValueException.getResponseBundle();
        String errorKey = mapEmptyValueException.getKeyName();
        if (responseBundle != null) {
            int mapErrorCode;
            String mapErrorMessage;
            mapErrorCode = responseBundle.getInt("com.amazon.dcp.sso.ErrorCode");
            mapErrorMessage = responseBundle.getString("com.amazon.dcp.sso.ErrorMessage");
            Log.error(TAG, "Authentication Error: Received MapEmptyValueException for keyName: %s. MAP error code: %d. Error message: %s", errorKey, mapErrorCode, mapErrorMessage);
        } else {
            Log.error(TAG, "Authentication Error: Received MapEmptyValueException for keyName: %s." + "MAP also returned a missing error bundle so we don't have an error code " + "or message.", errorKey);
        }
        TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG)
        .incrementCounter(
            String.format("SignInFlowLauncherActivity:MapEmptyValueException:%s", errorKey),
            1.0
        );
    }

    /**
     * Pairs a MAP error code with its message so that both extractors can feed
     * recordGeneralMapError.
     */
    private class ErrorCodeAndMessage {
        private final int errorCode;
        private final String errorMessage;

        public ErrorCodeAndMessage(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public final int getErrorCode() {
            return errorCode;
        }

        public final String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Reads the code and message from the exception's error bundle; an absent code reads as 0.
     */
    private ErrorCodeAndMessage extractInfoFromMAPCallbackErrorException(MAPCallbackErrorException exception) {
        Bundle errorBundle = exception.getErrorBundle();
        int mapErrorCode = exception.getErrorBundle().getInt("com.amazon.dcp.sso.ErrorCode");
        String mapErrorMessage = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
        return new ErrorCodeAndMessage(mapErrorCode, mapErrorMessage);
    }

    /**
     * Same extraction as above, taken from the response bundle of an empty-return exception.
     */
    private ErrorCodeAndMessage extractInfoFromMAPEmptyReturnValueException(MAPEmptyReturnValueException exception) {
        Bundle errorBundle = exception.getResponseBundle();
        int mapErrorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
        String mapErrorMessage = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
        return new ErrorCodeAndMessage(mapErrorCode, mapErrorMessage);
    }

    /**
     * Records the log line, counter and flex event first, then picks a dialog or an exit from the
     * error code and the detailed error type.
     */
    private void handleMapRegistrationError(MAPRegistrationException exception) {
        recordMapRegistrationError(exception);
        showDialogForMapRegistrationError(exception.getErrorCode(), exception.getMapAccountManagerDetailedErrorType());
    }

    /**
     * Logs the error and increments a counter keyed by type and code, for example
     * MAPError:MAPCallbackErrorException:5 for code 5.
     */
    private void recordGeneralMapError(String mapExceptionType, ErrorCodeAndMessage errorCodeAndMessage) {
        int errorCode = errorCodeAndMessage.getErrorCode();
        String errorMessage = errorCodeAndMessage.getErrorMessage();
        Log.error(TAG, "Received a MAP related exception: %s with error code: %d and error message: %s", mapExceptionType, errorCode, errorMessage);

        String counterMsg = String.format("MAPError:" + "%s:%d", mapExceptionType, errorCode);

        TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG).incrementCounter(counterMsg, 1.0);
    }

    /**
     * Each registration error is recorded twice: once as a counter with a log line, and once as a
     * flex event.
     */
    private void sendMetricsAndLogRegistrationError(int errorCode, String errorMessage, String detailedErrorType, MAPApiName mapApiName) {
        recordMapRegistrationError(errorCode, errorMessage, detailedErrorType, mapApiName);
        emitFlexEventForRegistrationException(errorCode, errorMessage, detailedErrorType, mapApiName);
    }

    /**
     * The counter name gains the detailed error type only when one is present. API A, code 3, name
     * N and type T give MAPRegistrationException:A:3:N:T; without a type the name is
     * MAPRegistrationException:A:3:N.
     */
    private void recordMapRegistrationError(int errorCode, String errorMessage, String detailedErrorType, MAPApiName mapApiName) {
        String registrationErrorName = "Unknown";
        try {
            registrationErrorName = MAPAccountManager.RegistrationError.fromValue(errorCode).getName();
        } catch (IndexOutOfBoundsException exception) {
            // We don't have an error code for the reported MAPRegistrationException errorCode
            // so let's leave the registrationErrorName as the default initial value
        }

        String counterMsg;
        if (!TextUtils.isEmpty(detailedErrorType)) {
            Log.error(TAG, "Recieved an error while registering: MAP API that threw exception was: %s " + "- Registration Error Name: %s -Error Code: %d - Error Message: %s. MAPAccountManagerDetailedErrorType is specified: %s", mapApiName, registrationErrorName, errorCode, errorMessage, detailedErrorType);
            counterMsg = String.format("MAPRegistrationException:" + "%s:%d:%s:%s", mapApiName, errorCode, registrationErrorName, detailedErrorType);
        } else {
            Log.error(TAG, "Recieved an error while registering: " + " MAP API that threw exception was: %s " + "- Registration Error Name: %s -Error Code: %d - Error Message: %s.", mapApiName, registrationErrorName, errorCode, errorMessage);
            counterMsg = String.format("MAPRegistrationException:" + "%s:%d:%s", mapApiName, errorCode, registrationErrorName);
        }

        TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG).incrementCounter(counterMsg, 1.0);
    }

    /**
     * One flex event is sent per failure, named after the failing MAP API, so events group by that
     * call.
     */
    private void emitFlexEventForRegistrationException(int errorCode, String errorMessage, String detailedErrorType, MAPApiName mapApiName) {
        // The event is named after the Map API that threw the exception
        MetricsLogger.sendEvent(FlexEvent.builder(mapApiName.toString())

                // The first numeric flex metric for the registration related errors is the errorCode
                .withFlexNum1((float) errorCode)

                // The first String flex metric is the errorMessage
                .withFlexStr1(errorMessage)

                // The second String flex metric is the detailedErrorType
                .withFlexStr2(detailedErrorType)

                .build());
    }

    /**
     * Unpacks the exception's fields for sendMetricsAndLogRegistrationError.
     */
    private void recordMapRegistrationError(MAPRegistrationException exception) {
        sendMetricsAndLogRegistrationError(
                exception.getErrorCode(),
                exception.getErrorMessage(),
                exception.getMapAccountManagerDetailedErrorType(),
                exception.getMAPApiName()
        );
    }

    /**
     * Opens the network-failure dialog activity and closes this one without setting a new result,
     * so the caller gets whatever result was last set.
     */
    private void showNetworkConnectionFailedDialog() {
        startActivity(new Intent(this, NetworkFailureWithSettingsDialog.class));
        finish();
    }

    /**
     * Only the web view SSL error code counts as a need to upgrade; any other value, null
     * included, returns false.
     */
    private boolean userNeedsToUpgradeWebview(String mapAccountManagerDetailedErrorType) {
        return "com.amazon.identity.WebViewSSLErrorCode".equals(mapAccountManagerDetailedErrorType);
    }

    /**
     * Sets result 3 and hands off to WebViewUtil; this activity is not finished here.
     */
    private void showWebViewDialog() {
        Log.error(TAG, "Displaying SSL Error Web View Dialog prompting user to upgrade web view.");
        setResult(3);
        WebViewUtil.handleSslErrorWithMapSignInWebView(this);
    }

    private void showDialogBasedOnNetworkFailureType(String mapAccountManagerDetailedErrorType) {
        if (userNeedsToUpgradeWebview(mapAccountManagerDetailedErrorType)) {
            showWebViewDialog();
        } else {
            showNetworkConnectionFailedDialog();
        }
    }

    /**
     * Network failures split into the web view SSL case and a plain network dialog.
     * REGISTER_FAILED leaves the flow at once. Any other code shows a dialog whose message MAPUtil
     * picks from the code, and the activity stays open until a dialog button finishes it.
     */
    private void showDialogForMapRegistrationError(int errorCode, String mapAccountManagerDetailedErrorType) {
        if (errorCode == MAPAccountManager.RegistrationError.NETWORK_FAILURE.value()) {
            showDialogBasedOnNetworkFailureType(mapAccountManagerDetailedErrorType);
        } else if (errorCode == MAPAccountManager.RegistrationError.REGISTER_FAILED.value()) {
            // Let's exit the sign in flow
            cancelSignInFlow();
        } else {
            int messageId = MAPUtil.convertMAPErrorCodeToMessageId(errorCode);
            showErrorDialogFragmentWithMessage(messageId);
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Started for a result under AccountWebViewActivity.REQUEST_CODE, which ProgressActivity
     * checks in onActivityResult.
     */
    private void startAccountWebView() {
        startActivityForResult(AccountWebViewActivity.getIntent(this), AccountWebViewActivity.REQUEST_CODE);
    }

    /**
     * Registration errors take their own path and return early. For the rest, the message defaults
     * to error 119 and becomes 121 for callback errors or 122 for empty returns. Each case is
     * counted before the dialog shows and RESULT_CANCELED is set.
     */
    public void showErrorDialogBasedOnException(Throwable error) {
        Log.error(TAG, "Received an error. Displaying error dialog.", error);
        if (error instanceof MAPRegistrationException) {
            handleMapRegistrationError((MAPRegistrationException) error);
            return;
        }

        int errorMessageId = R.string.dmusic_sso_auth_error_119;

        if (error instanceof MAPCallbackErrorException) {
            errorMessageId = R.string.dmusic_sso_auth_error_121;
            ErrorCodeAndMessage errorCodeAndMessage = extractInfoFromMAPCallbackErrorException((MAPCallbackErrorException) error);
            String errorTypeName = MAPCallbackErrorException.class.getSimpleName();
            recordGeneralMapError(errorTypeName, errorCodeAndMessage);
        } else if (error instanceof MAPEmptyReturnValueException) {
            errorMessageId = R.string.dmusic_sso_auth_error_122;
            ErrorCodeAndMessage errorCodeAndMessage = extractInfoFromMAPEmptyReturnValueException((MAPEmptyReturnValueException) error);
            String errorTypeName = MAPEmptyReturnValueException.class.getSimpleName();
            recordGeneralMapError(errorTypeName, errorCodeAndMessage);
        } else {
            // Count unknown sign in errors
            TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG).incrementCounter("UNKNOWN_SIGNIN_ERROR_3P", 1.0);
        }

        showErrorDialogFragmentWithMessage(errorMessageId);
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity's state has been
     * saved, since errors arrive from asynchronous streams; the dialog may then be lost if the
     * activity is recreated.
     */
    private void showErrorDialogFragmentWithMessage(int errorMessageId) {
        SignInFlowErrorDialogFragment dialog = SignInFlowErrorDialogFragment.newInstance(errorMessageId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, SignInFlowErrorDialogFragment.TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Both dialog buttons end up here or in the report handler below, and each ends the flow with
     * RESULT_CANCELED.
     */
    protected void onErrorDialogClickOk() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Passes the dialog title to the error report, then cancels and finishes like the OK button.
     */
    protected void onErrorDialogClickSendEmailReport() {
        String errorDialogTitle = this.getString(R.string.dmusic_sso_error_dialog_title);
        EmailUtil.reportError(getApplicationContext(), errorDialogTitle);

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Adds nothing beyond the platform's onCreate; subclasses set up their own views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
}
