package com.amazon.music.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Wires the MAP sign-in, account lookup, save and sign-in tasks into one chain that reports
 * progress through a single task-id stream.
 */
public class RxAutomotiveSignInFlow {
    private static final Logger LOG = LoggerFactory.getLogger(RxAutomotiveSignInFlow.class.getSimpleName());

    private RxMAPAccountDataLookup rxMAPAccountDataLookup;
    private RxMAPAccountDataSaver rxMAPAccountDataSaver;
    private RxSignInTaskExecutor rxSignInTaskExecutor;

    private RxSignInTaskIdStream rxSignInTaskIdStream;

    private RxSignInWithNativeScreen rxSignInWithNativeScreen;
    private RxSignInWithLinkCode rxSignInWithLinkCode;

    private MAPAccountManager mapAccountManager;

    private Context context;
    private TechnicalMetricsCollection technicalMetricsCollection;

    /**
     * Closes the shared task-id stream, so one instance of this flow completes only once.
     */
    private Func1<Void, Void> completeSignInFlow = new Func1<Void, Void>() {

        @Override
        public Void call(final Void aVoid) {
            rxSignInTaskIdStream.onCompleted();
            return null;
        }

    };

    public RxAutomotiveSignInFlow(final Context context,
                                  final SharedPreferences sharedPreferences, final List<SignInTask> signInTasks) {
        Validate.notNull(context, "Context cannot be null");
        Validate.notNull(sharedPreferences, "SharedPreferences cannot be null");
        Validate.notNull(signInTasks, "SignInTasks cannot be null");

        this.context = context;

        technicalMetricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMSignIn");

        rxSignInTaskIdStream = new RxSignInTaskIdStream();

        rxSignInWithNativeScreen = new RxSignInWithNativeScreen(rxSignInTaskIdStream,
                context);
        rxSignInWithLinkCode = new RxSignInWithLinkCode(rxSignInTaskIdStream,
                context);
        // Passed false, so the DSN is always requested here.
        rxMAPAccountDataLookup = new RxMAPAccountDataLookup(
                new MAPAccountDataLookup(false), rxSignInTaskIdStream, this.context,
                technicalMetricsCollection);
        rxMAPAccountDataSaver = new RxMAPAccountDataSaver(
                new MAPAccountDataSaver(sharedPreferences), rxSignInTaskIdStream);
        rxSignInTaskExecutor = new RxSignInTaskExecutor(signInTasks,
                rxSignInTaskIdStream, new SignInTaskCache(context));

        mapAccountManager = new MAPAccountManager(this.context);
    }

    private Observable<MAPAccountIdResponse> getSSOAccountId() {

        return Observable.create(new Observable.OnSubscribe<MAPAccountIdResponse>() {

            @Override
            public void call(Subscriber<? super MAPAccountIdResponse> subscriber) {
                // onCompleted is never sent, so the chain finishes only through completeSignInFlow
                // or an error. A null account reaches the response's null check and goes down the
                // error path.
                subscriber.onNext(new MAPAccountIdResponse(mapAccountManager.getAccount()));
            }

        });
    }

    /**
     * Executes the Sign In Flow with the native sign in screen
     *
     * After MAP sign in, the account data is looked up from MAP, saved, and the sign in tasks are executed.
     *
     * @param activityContext - The Activity showing the sign in screen.
     * @param bundle - The Bundle with the sign in options.
     * @return An RxSignInTaskIdStream- Used to allow the dmm sdk users to be
     * notified when an event happens during sign in.
     */
    public RxSignInTaskIdStream executeSignInWithNativeScreen(final Activity activityContext, final Bundle bundle) {
        // The steps run in order on a new thread: sign in, emit the task id, look up the data,
        // save it, run the tasks, then complete the stream. A failure at any step skips the rest
        // and goes to onError.
        rxSignInWithNativeScreen.signInWithNativeScreen(activityContext, bundle)
                .map(rxSignInWithNativeScreen.emitTaskId())
                .map(rxMAPAccountDataLookup.getAccountDataFromMAP())
                .map(rxMAPAccountDataSaver.saveAccountDataResponse())
                .map(rxSignInTaskExecutor.executeTasks())
                .map(completeSignInFlow)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        LOG.error("Fail to sign in through MAP registerAccount() with error {}", e.getMessage());
                        // Errors go to the shared stream, which is the only channel callers
                        // observe. This returns before any step has run.
                        rxSignInTaskIdStream.onError(e);
                    }

                    @Override
                    public void onNext(final Void aVoid) {
                    }
                });

        return rxSignInTaskIdStream;
    }

    /**
     * Executes the lightweight Sign In Flow
     *
     * The lightweight flow is a sign-in flow that does not show any UI. It updates the local prefs with fresh account data
     * from the SSO account. This lightweight flow is called when a user is already signed in with SSO.
     *
     * @return An RxSignInTaskIdStream- Used to allow the dmm sdk users to be
     * notified if an error occurs while executing these tasks.
     */
    public RxSignInTaskIdStream executeSignInWithoutScreen() {
        // Sent on the calling thread, before the background chain starts.
        rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_TASKS_WITHOUT_DIALOG_START);

        getSSOAccountId()
                .map(rxMAPAccountDataLookup.getAccountDataFromMAP())
                .map(rxMAPAccountDataSaver.saveAccountDataResponse())
                .map(rxSignInTaskExecutor.executeTasks())
                .map(completeSignInFlow)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        LOG.error("Fail to sign in via SSO with error {}", e.getMessage());
                        rxSignInTaskIdStream.onError(e);
                    }

                    @Override
                    public void onNext(final Void aVoid) {
                    }
                });

        return rxSignInTaskIdStream;
    }

    public int getCountOfRemainingTasksToExecute() {
        return rxSignInTaskExecutor.getCountOfRemainingTasksToExecute();
    }

    public RxSignInTaskIdStream signIn(final Activity context, final Bundle otpBundle) {
        final Bundle bundle = new Bundle();
        // An account already known to MAP takes the path without UI, and otpBundle is not read on
        // that path.
        if (!TextUtils.isEmpty(mapAccountManager.getAccount())) {
            rxSignInTaskIdStream.sendTaskId(SignInTaskId.SSO_SIGN_IN_START);
            // the user signed in previously so do lightweight flow that doesn't show UI
            return executeSignInWithoutScreen();
        } else {
            // no previous sign-in so do the standard flow
            bundle.putString("authAccount",
                    otpBundle.getString("authAccount"));
            bundle.putString("password",
                    otpBundle.getString("password"));
            return executeSignInWithNativeScreen(context, bundle);
        }
    }


}
