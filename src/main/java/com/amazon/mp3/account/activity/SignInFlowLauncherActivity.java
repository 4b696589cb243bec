/*
 * Starts sign-in when the app launches. onCreate first checks whether the user is recognized and
 * eligible for a pre-auth splash. It then either shows the splash, once an asynchronous check
 * confirms it is enabled, or starts an RxSignInFlow right away. The flow's task-id stream is
 * published through the SignInTaskStream singleton and observed on the main thread. onNext reacts
 * to task milestones by saving sign-in events, sending metrics and handing off to
 * SsoWelcomeActivity or ProgressActivity. onActivityResult maps those screens' results onto this
 * activity's own result before it finishes.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.preauth.PreAuthSplashEligibilityProvider;
import com.amazon.mp3.account.signintasks.SignInFlowTasks;
import com.amazon.mp3.account.signintasks.SignInTaskStream;
import com.amazon.mp3.activity.MusicLauncherActivity;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.AnonymousRealTimeMTSEvent;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.signin.RxSignInFlow;
import com.amazon.music.signin.RxSignInTaskIdStream;
import com.amazon.music.signin.SignInTaskCache;
import com.amazon.music.signin.SignInTaskId;
import com.google.android.material.button.MaterialButton;

import org.apache.commons.lang3.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@SuppressWarnings("PMD.AccessorClassGeneration")
public class SignInFlowLauncherActivity extends SignInFlowActivity {
    private static final String TAG = SignInFlowLauncherActivity.class.getSimpleName();
    private String mDeviceId;

    /**
     * Reassigned on each subscription: in startRxSignInFlow, in startSignInWithRecoverAccountFlow,
     * and when SsoWelcomeActivity returns without RESULT_OK. onNext and onCompleted unsubscribe it
     * without a null check, so it must be assigned before any event arrives.
     */
    private Subscription           mSignInTaskStreamSubscription;
    private Context                mContext;
    private RxSignInFlow           mRxSignInFlow;
    /**
     * Set only when SSO_SIGN_IN_START arrives while the cache is not yet signed in. It is read at
     * ACCOUNT_DATA_SAVED to decide whether to show the SSO welcome screen.
     */
    private boolean                mIsUserSSO;

    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    private PreAuthSplashEligibilityProvider mPreAuthSplashEligibilityProvider;

    /**
     * Builds a fresh SignInTaskCache for each event and acts on four kinds of task id. Any other
     * id is only logged and leaves the subscription running.
     */
    private Action1<SignInTaskId> onNext = new Action1<SignInTaskId>() {
        @Override
        public void call(SignInTaskId taskId) {
            Log.info(TAG, "onNext recieved task name: %s with task id: %d", taskId.getTaskName(), taskId.getTaskValue());
            final SignInTaskCache taskCache = new SignInTaskCache(mContext);
            if (taskId.equals(SignInTaskId.SSO_SIGN_IN_START)) {
                // Already signed in at SSO start means nothing is left to show here, so it stops
                // listening and jumps straight to the progress screen.
                if (taskCache.isSignedIn()) {
                    mIsUserSSO = false;
                    mSignInTaskStreamSubscription.unsubscribe();
                    startProgressActivityWithNoTransitionAnimation();
                } else {
                    mIsUserSSO = true;
                }
            } else if (taskId.equals(SignInTaskId.ACCOUNT_DATA_SAVED)) {
                // Stops listening in every case, but only the SSO path opens the welcome screen.
                // Its result in onActivityResult either advances to progress or resubscribes to
                // the same shared subject.
                mSignInTaskStreamSubscription.unsubscribe();
                if (mIsUserSSO) {
                    startActivityForResult(new Intent(mContext, SsoWelcomeActivity.class),
                                           SsoWelcomeActivity.REQUEST_CODE);
                    taskCache.saveSignInEvent();
                }
            } else if (taskId.equals(SignInTaskId.SIGN_IN_WITH_RECOVER_ACCOUNT_START)) {
                sendRecoverAccountFlexEvent("RECOVER_ACCOUNT_START_3P");
            } else if (taskId.equals(SignInTaskId.SIGN_IN_WITH_DIALOG_COMPLETE)
                        || taskId.equals(SignInTaskId.SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE)) {
                taskCache.saveSignInEvent();
                // mark that user has reached the auth portal for pre auth splash
                Log.debug(TAG, "User has reached sign in dialog, setting hasReachedAuthPortal to true");
                // Once this is set, startRxSignInFlow stops sending the auth-portal page view.
                mPreAuthSplashEligibilityProvider.setHasReachedAuthPortal(true);
                if (taskId.equals(SignInTaskId.SIGN_IN_WITH_RECOVER_ACCOUNT_COMPLETE)) {
                   sendRecoverAccountFlexEvent("RECOVER_ACCOUNT_SUCCESS_3P");
                }
                mSignInTaskStreamSubscription.unsubscribe();
                startProgressActivityWithNoTransitionAnimation();
            }
        }
    };

    /**
     * Runs when the task stream ends. It releases the subscription, clears the shared subject held
     * by SignInTaskStream and reports RESULT_OK to the caller.
     */
    Action0 onCompleted = new Action0() {
        public void call() {
            mSignInTaskStreamSubscription.unsubscribe();
            SignInTaskStream.get().clearRxSubject();
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    /**
     * Handle pre auth splash eligibility result
     */
    private Action1<Boolean> onSplashPageEnabled = new Action1<Boolean>() {
        @Override
        public void call(Boolean isEligible) {
            Log.info(TAG, "Pre auth splash eligibility returned with result: %s", isEligible);
            if (isEligible) {
                showPreAuthSplash();
            } else {
                startRxSignInFlow();
            }
        }
    };

    /**
     * On pre auth splash eligibility error, start sign in flow
     */
    private Action1<Throwable> onSplashPageEnabledError = new Action1<Throwable>() {
        // The flag lives in this single anonymous instance, so the fallback flow starts at most
        // once per activity instance, however many errors arrive.
        boolean calledOnce = false;
        @Override
        public void call(Throwable throwable) {
            Log.info(TAG, "Pre auth splash eligibility returned with error: %s", throwable.getMessage());

            // Ensure that an onError from the error response will only call startRxSignInFlow() once
            if (!calledOnce) {
                startRxSignInFlow();
                calledOnce = true;
            }
        }
    };

    /**
     * Builds a throwaway RxSignInFlow from the same credential prefs and task list as the real
     * flow, only to ask isRecognized. It does not touch mRxSignInFlow.
     */
    private boolean isUserRecognized() {
        boolean isRecognized = false;
        final SignInFlowTasks signInFlowTasks = new SignInFlowTasks(SignInFlowLauncherActivity.this);
        final RxSignInFlow rxSignInFlow = new RxSignInFlow(SignInFlowLauncherActivity.this, AccountCredentialStorage.get(SignInFlowLauncherActivity.this)
            .getCredentialPrefs(), signInFlowTasks.getSignInTasks(), PlatformUtil.isFireOS());
        isRecognized = rxSignInFlow.isRecognized();
        return isRecognized;
    }

    private void resetTasksIfSignedOut(final SignInFlowTasks signInFlowTasks) {
    	// Executed-task state is cleared only when signed out. This way a new sign-in does not
    	// inherit task progress recorded for a previous session.
    	if(AccountCredentialUtil.get(SignInFlowLauncherActivity.this).isSignedOut()){
    		signInFlowTasks.clearExecutedTasks();
    	}
    }

    /**
     * This and the following helpers each build one UI metric and hand it to the metrics manager
     * as an anonymous real-time MTS event. The splash-related ones carry the
     * "dm_and_pre_auth_splash" reference.
     */
    private void sendAuthPortalPageViewWithRefMarker() {
        UiPageViewEvent uiPageViewEvent = UiPageViewEvent.builder(PageType.SIGNIN_APP_START_AUTHPORTAL.toString())
                .withExternalReference("dm_and_pre_auth_splash")
                .build();
        MetricsHolder.getManager().handleEvent(new AnonymousRealTimeMTSEvent(uiPageViewEvent));
    }

    private void sendLoadingPageViewed() {
        UiPageViewEvent uiPageViewEvent = UiPageViewEvent.builder(PageType.SIGNIN_APP_START_LOADING.toString()).build();
        MetricsHolder.getManager().handleEvent(new AnonymousRealTimeMTSEvent(uiPageViewEvent));
    }

    private void sendPreAuthSplashAcceptClicked() {
        UiClickEvent uiClickEvent = UiClickEvent.builder(ActionType.SIGNIN_APP_START_SPLASH_ACCEPT)
                .withRefMarker("dm_and_pre_auth_splash")
                .build();
        MetricsHolder.getManager().handleEvent(new AnonymousRealTimeMTSEvent(uiClickEvent));
    }

    private void sendPreAuthSplashPageViewed() {
        UiPageViewEvent uiPageViewEvent = UiPageViewEvent.builder(PageType.SIGNIN_APP_START_SPLASH.toString())
                .withExternalReference("dm_and_pre_auth_splash")
                .build();
        MetricsHolder.getManager().handleEvent(new AnonymousRealTimeMTSEvent(uiPageViewEvent));
    }

    private void sendRecoverAccountFlexEvent(String eventName) {
        FlexEvent recoverAccountFlexStartEvent = FlexEvent.builder(eventName).build();
        MetricsLogger.sendEvent(recoverAccountFlexStartEvent);
    }

    private void showPreAuthSplash() {
        Log.debug(TAG, "Presenting pre auth splash ...");
        // Replaces the logo layout set in onCreate. The primary button's tint then follows the
        // Sonic Rush capability: cyan when enabled, blue otherwise.
        setContentView(R.layout.pre_auth_splash);
        MaterialButton btn = findViewById(R.id.signInSplashPrimaryButton);

        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            btn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyan_accent)));
        } else {
            btn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_accent)));
        }

        sendPreAuthSplashPageViewed();
    }

    private void startProgressActivityWithNoTransitionAnimation() {
        // Opens the progress screen only while the shared stream reports a flow in progress;
        // otherwise the launcher cancels and finishes. The task_count extra is added only when
        // mRxSignInFlow exists. The recover-account path never assigns it, so there the extra
        // appears only if an earlier startRxSignInFlow call set it.
        if (SignInTaskStream.get().signInFlowIsInProgress()) {
            final Intent intent = new Intent(mContext, ProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (mRxSignInFlow != null) {
                intent.putExtra("task_count",
                        mRxSignInFlow.getCountOfRemainingTasksToExecute());
            }
            startActivityForResult(intent, ProgressActivity.REQUEST_CODE);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Order matters: tasks are reset before getSignInTasks reads them, and the stream is stored in
     * SignInTaskStream before subscribing through its getter. Storing it there lets
     * onActivityResult resubscribe to the same subject later. Events are observed on the main
     * thread because the handlers start activities and call finish.
     */
    private void startRxSignInFlow() {
        final SignInFlowTasks signInFlowTasks = new SignInFlowTasks(this);
        resetTasksIfSignedOut(signInFlowTasks);
        mRxSignInFlow = new RxSignInFlow(mContext, AccountCredentialStorage.get(mContext)
                .getCredentialPrefs(), signInFlowTasks.getSignInTasks(), PlatformUtil.isFireOS());
        final RxSignInTaskIdStream taskIdStream = mRxSignInFlow.signIn(this);
        SignInTaskStream.get().setRxSubject(taskIdStream);
        mSignInTaskStreamSubscription = SignInTaskStream.get().getRxSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError, onCompleted);

        // The page view is logged on every start until the user first reaches the dialog, which
        // flips hasReachedAuthPortal in onNext.
        if (!mPreAuthSplashEligibilityProvider.hasReachedAuthPortal()) {
            // log the auth portal page view until the user has reached it once
            sendAuthPortalPageViewWithRefMarker();
        }
    }

    private void startSignInWithRecoverAccountFlow() {
        // Credentials and settings are wiped before the flow is built, so the new flow reads the
        // cleared credential prefs. The flow is kept local and mRxSignInFlow is left unchanged.
        AccountCredentialUtil.get(this).removeCredentialsAndSettings();
        final RxSignInFlow rxSignInFlow = new RxSignInFlow(this, AccountCredentialStorage.get(this)
            .getCredentialPrefs(), new SignInFlowTasks(this).getSignInTasks(), PlatformUtil.isFireOS());

        final RxSignInTaskIdStream taskIdStream = rxSignInFlow.signInWithRecoverAccountFlow(this);
        SignInTaskStream.get().setRxSubject(taskIdStream);
        mSignInTaskStreamSubscription = SignInTaskStream.get().getRxSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError, onCompleted);
    }

    @Override
    protected void handleException() {

    }

    @Override
    protected void handleMapEmptyValueException() {
        // StringUtils.isBlank treats null, empty and whitespace-only ids alike. Any of these falls
        // back to the regular flow; a non-blank id goes to account recovery.
        MAPAccountManager mapManager = new MAPAccountManager(mContext);
        String accountId = mapManager.getAccount();
        if (StringUtils.isBlank(accountId)) {
            Log.error(TAG, "MapAccountManager returned null/empty account ID, user likely signed out and is no longer in recoverAccount state, starting regular sign in flow instead");
            startRxSignInFlow();
        } else {
            startSignInWithRecoverAccountFlow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check comes before the request-code checks, so a result code of 2 from any child
        // screen sends the user to the recovery logic.
        if (resultCode == 2) {
            Log.error(TAG, "Authentication error: starting recoverAccount flow");
            handleMapEmptyValueException();
        } else if (requestCode == SsoWelcomeActivity.REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                startProgressActivityWithNoTransitionAnimation();
            } else {
                // Declining the welcome screen resumes listening to the subject still held by
                // SignInTaskStream, rather than starting a new flow.
                mSignInTaskStreamSubscription = SignInTaskStream
                    .get().getRxSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError, onCompleted);
            }
        } else if (requestCode == ProgressActivity.REQUEST_CODE) {
            // The progress screen's RESULT_OK, 3 and RESULT_FINISH are passed through unchanged,
            // and every other code becomes RESULT_CANCELED. On success after a deeplink launch, a
            // "userSignedIn" deeplink interaction event is also sent.
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                if (DeeplinkHandlerActivity.isAppOpenedFromDeeplink()) {
                    Uri deeplinkUri = DeeplinkHandlerActivity.getDeeplinkUri();
                    MetricsLogger.sendDeeplinkInteractionEvent(deeplinkUri, deeplinkUri, DeeplinkHandlerActivity.getDeeplinkRefererUri(),
                            "userSignedIn", DeeplinkHandlerActivity.getBranchLink());
                }
            } else if (resultCode == 3){
                setResult(3);
            } else if(resultCode == MusicLauncherActivity.RESULT_FINISH) {
                setResult(MusicLauncherActivity.RESULT_FINISH);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else if(requestCode == AccountWebViewActivity.REQUEST_CODE) {
            // RESULT_OK from the web view is reported as 3, and the stand-alone result as
            // RESULT_FINISH. Any other code leaves the current result in place, but the activity
            // finishes either way.
            if(resultCode == Activity.RESULT_OK) {
                setResult(3);
            } else if(resultCode == AccountWebViewActivity.RESULT_GO_TO_STAND_ALONE_EXPERIENCE) {
                setResult(MusicLauncherActivity.RESULT_FINISH);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.logo_activity);
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mDeviceId = AccountCredentialStorage.get(mContext).getDeviceId();

        mPreAuthSplashEligibilityProvider = new PreAuthSplashEligibilityProvider(mContext);

        sendLoadingPageViewed();

        // Recognition is computed first because splash eligibility depends on it. When the user is
        // ineligible, the flow starts at once without the asynchronous check.
        final boolean isUserRecognized = isUserRecognized();
        final boolean isEligibleForSplash = mPreAuthSplashEligibilityProvider.isEligibleForSplash(isUserRecognized);

        Log.info(TAG, "Checking pre auth splash, isEligibleForSplash: %s, isUserRecognized: %s", isEligibleForSplash, isUserRecognized);

        if (isEligibleForSplash) {
            Log.debug(TAG, "Requesting pre auth splash isSplashEnabled ...");
            mPreAuthSplashEligibilityProvider.isSplashEnabled().subscribe(onSplashPageEnabled, onSplashPageEnabledError);
        } else {
            startRxSignInFlow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null if no flow was ever started, for example while the splash is
        // still showing. It may also already be unsubscribed by onNext or onCompleted.
        if (mSignInTaskStreamSubscription != null && !mSignInTaskStreamSubscription.isUnsubscribed()) {
            mSignInTaskStreamSubscription.unsubscribe();
        }
    }

    /**
     * The public single-View signature suits an XML onClick handler. It records the splash accept
     * click, then starts the same flow as the non-splash path.
     */
    public void signInOnInteraction(View view) {
        sendPreAuthSplashAcceptClicked();
        startRxSignInFlow();
    }
}
