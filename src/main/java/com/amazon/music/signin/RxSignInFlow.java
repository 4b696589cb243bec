/*
 * Runs sign-in as RxJava chains that all feed one RxSignInTaskIdStream, which each entry point
 * returns at once for callers to observe. signIn starts a timer and, if MAPAccountManager already
 * reports an account, builds a chain from that ID with no UI; otherwise it signs in through
 * RxSignInWithDialog. The dialog chains map through account data lookup, saving, setting a
 * preference flag, running the sign-in tasks, stopping the timer and completing the stream; the
 * SSO chain skips the dialog and the preference flag. Errors thrown inside any stage reach
 * internalOnError, while handled ones are sent by the stages themselves.
 */
package com.amazon.music.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sign in flow that provides an Rx asynchronous sign in.
 *
 * Succeeds : The Context, SharedPreferences, List<SignInTask> has been set. The sign in flow is executed and the task ID stream completes.
 * Fails : An error during the flow is sent to the task ID stream.
 */
public final class RxSignInFlow
{
    private static final Logger LOG = LoggerFactory.getLogger(RxSignInFlow.class.getSimpleName());
    private Context context;
    private TechnicalMetricsCollection technicalMetricsCollection;
    private SharedPreferences sharedPreferences;
    /**
     * Created once per instance and handed to every helper, so all flows started on this instance
     * send into the same stream, and its replay lets late subscribers see earlier IDs.
     */
    private RxSignInTaskIdStream rxSignInTaskIdStream;
    private RxSignInWithDialog rxSignInWithDialog;
    private RxMAPAccountDataLookup rxMAPAccountDataLookup;
    private RxMAPAccountDataSaver rxMAPAccountDataSaver;
    private RxSignInTaskExecutor rxSignInTaskExecutor;
    private MAPAccountManager mapAccountManager;

    /**
     * Create a RxSignInFlow instance.
     * @param applicationContext The context for creating this instance.
     * @param sharedPreferences The shared preferences.
     * @param signInTasks The sign in task to execute.
     * @param useSimpleAccountDataLookup Passed to the MAPAccountDataLookup.
     */
    public RxSignInFlow(final Context applicationContext,
                        final SharedPreferences sharedPreferences,
                        final List<SignInTask> signInTasks,
                        final Boolean useSimpleAccountDataLookup)
    {
        Validate.notNull(applicationContext, "Context cannot be null");
        Validate.notNull(sharedPreferences, "SharedPreferences cannot be null");
        Validate.notNull(signInTasks, "SignInTasks cannot be null");
        context = applicationContext;
        // Counters and the flow timer are recorded under the "DMMSignIn" collection.
        technicalMetricsCollection = TechnicalMetricsRecorder.getTechnicalMetricsCollection("DMMSignIn");
        this.sharedPreferences = sharedPreferences;
        // Must exist before the helpers below, since each one receives it.
        rxSignInTaskIdStream = new RxSignInTaskIdStream();
        rxSignInWithDialog = new RxSignInWithDialog(new SignInWithDialog(), rxSignInTaskIdStream, applicationContext);
        rxMAPAccountDataLookup = new RxMAPAccountDataLookup(new MAPAccountDataLookup(useSimpleAccountDataLookup), rxSignInTaskIdStream, applicationContext,
                                                            technicalMetricsCollection);
        rxMAPAccountDataSaver = new RxMAPAccountDataSaver(new MAPAccountDataSaver(sharedPreferences), rxSignInTaskIdStream);
        // The task cache lets the executor resume after the last task it recorded instead of
        // starting over.
        rxSignInTaskExecutor = new RxSignInTaskExecutor(signInTasks, rxSignInTaskIdStream, new SignInTaskCache(applicationContext));
        mapAccountManager = new MAPAccountManager(applicationContext);
    }

    // Signs in through the dialog, then looks up and saves the account data and runs the sign in tasks on a new thread.
    private RxSignInTaskIdStream executeSignInTasksWithDialog(final Activity activity)
    {
        technicalMetricsCollection.incrementCounter("mapRegisterWithUiFirstAccount", 1.0);
        // subscribeOn(Schedulers.newThread()) makes the dialog, lookup, save and tasks run off the
        // calling thread, so this method returns the stream before any of them finish.
        rxSignInWithDialog.signInWithDialog(activity).map(rxSignInWithDialog.emitTaskId()).map(rxMAPAccountDataLookup.getAccountDataFromMAP())
                          .map(rxMAPAccountDataSaver.saveAccountDataResponse()).map(rxSetHasShownSSOWelcome).map(rxSignInTaskExecutor.executeTasks()).map(stopTimer)
                          .map(finishFlow).subscribeOn(Schedulers.newThread()).subscribe(internalOnNext, internalOnError, internalOnCompleted);
        return rxSignInTaskIdStream;
    }

    private String getAccountId()
    {
        return mapAccountManager.getAccount();
    }

    private boolean isSSO()
    {
        // TextUtils.isEmpty is true for both null and "", so either counts as no SSO account.
        return !TextUtils.isEmpty(getAccountId());
    }

    private Observable<MAPAccountIdResponse> rxGetSSOAccountId()
    {
        return Observable.create(new Observable.OnSubscribe<MAPAccountIdResponse>()
        {
            @Override
            public void call(final Subscriber<? super MAPAccountIdResponse> subscriber)
            {
                // Reads the account ID when subscribed, on the new thread, and emits one item
                // without calling onCompleted; the stream's completion comes from finishFlow
                // instead.
                subscriber.onNext(new MAPAccountIdResponse(getAccountId()));
            }
        });
    }

    private void setHasShownSSOWelcome()
    {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes true under "sso_acceptance_required"; apply() stores the value asynchronously.
        editor.putBoolean("sso_acceptance_required", true);
        editor.apply();
    }

    public RxSignInTaskIdStream executeSignInTasksWithoutDialog()
    {
        LOG.info("Starting sign in tasks without dialog.");
        // Sent on the calling thread before the chain starts, so subscribers see it first.
        rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_TASKS_WITHOUT_DIALOG_START);
        rxGetSSOAccountId().map(rxMAPAccountDataLookup.getAccountDataFromMAP()).map(rxMAPAccountDataSaver.saveAccountDataResponse())
                           .map(rxSignInTaskExecutor.executeTasks()).map(stopTimer).map(finishFlow).subscribeOn(Schedulers.newThread())
                           .subscribe(internalOnNext, internalOnError, internalOnCompleted);
        return rxSignInTaskIdStream;
    }

    public int getCountOfRemainingTasksToExecute()
    {
        // Counts from the cached last executed task: with five tasks and the second one cached,
        // this gives 5 - 2 = 3.
        return rxSignInTaskExecutor.getCountOfRemainingTasksToExecute();
    }

    public boolean isRecognized()
    {
        return isSSO();
    }

    public RxSignInTaskIdStream signIn(final Activity activity)
    {
        Validate.notNull(activity, "activity cannot be null");
        // Started before the branch so that the stopTimer stage of either path ends it.
        technicalMetricsCollection.startTimer("signInFlowTimer");
        if (isSSO())
        {
            LOG.info("User is SSO. Proceeding with sign in tasks.");
            // The SSO path therefore sends two start IDs: this one, then
            // SIGN_IN_TASKS_WITHOUT_DIALOG_START.
            rxSignInTaskIdStream.sendTaskId(SignInTaskId.SSO_SIGN_IN_START);
            technicalMetricsCollection.incrementCounter("mapRegisterWithSSO", 1.0);
            return executeSignInTasksWithoutDialog();
        }
        else
        {
            return executeSignInTasksWithDialog(activity);
        }
    }

    /**
     * The sign in flow for when the user wants to sign in with an account on the device other than the SSO account.
     * @param activity Activity for the dialog sign in flow.
     * @return Stream of sign in task IDs that are executed in the dialog sign in flow.
     */
    public RxSignInTaskIdStream signInWithDifferentAccountThanSSOAccount(final Activity activity)
    {
        LOG.info("Starting user sign in with a secondary account.");
        technicalMetricsCollection.startTimer("signInFlowTimer");
        technicalMetricsCollection.incrementCounter("mapRegisterWithUiSecondaryAccount", 1.0);
        // Unlike the first-account dialog path, this chain also sets the signed-in account as the
        // default for this app before looking up its data.
        rxSignInWithDialog.signInWithDialog(activity).map(rxSignInWithDialog.emitTaskId()).map(rxSignInWithDialog.setAccountAsDefaultForThisApp())
                          .map(rxMAPAccountDataLookup.getAccountDataFromMAP()).map(rxMAPAccountDataSaver.saveAccountDataResponse()).map(rxSetHasShownSSOWelcome)
                          .map(rxSignInTaskExecutor.executeTasks()).map(stopTimer).map(finishFlow).subscribeOn(Schedulers.newThread())
                          .subscribe(internalOnNext, internalOnError, internalOnCompleted);
        return rxSignInTaskIdStream;
    }

    public RxSignInTaskIdStream signInWithRecoverAccountFlow(final Activity activity)
    {
        LOG.info("Starting user sign in with a secondary account.");
        technicalMetricsCollection.startTimer("signInFlowTimer");
        rxSignInTaskIdStream.sendTaskId(SignInTaskId.SIGN_IN_WITH_RECOVER_ACCOUNT_START);
        technicalMetricsCollection.incrementCounter("mapRegisterWithRecoverAccount", 1.0);
        // Same chain as the secondary-account path, but the dialog is started in account recovery
        // mode and emits its own task ID.
        rxSignInWithDialog.signInWithRecoverAccount(activity).map(rxSignInWithDialog.emitRecoverAccountTaskId()).map(rxSignInWithDialog.setAccountAsDefaultForThisApp())
                          .map(rxMAPAccountDataLookup.getAccountDataFromMAP()).map(rxMAPAccountDataSaver.saveAccountDataResponse()).map(rxSetHasShownSSOWelcome)
                          .map(rxSignInTaskExecutor.executeTasks()).map(stopTimer).map(finishFlow).subscribeOn(Schedulers.newThread())
                          .subscribe(internalOnNext, internalOnError, internalOnCompleted);
        return rxSignInTaskIdStream;
    }

    /**
     * Each stage from here on takes and returns Void, because the saver step ends the typed data
     * and only ordering matters.
     */
    private Func1<Void, Void> rxSetHasShownSSOWelcome = new Func1<Void, Void>()
    {
        @Override
        public Void call(final Void aVoid)
        {
            setHasShownSSOWelcome();
            return null;
        }
    };

    private Func1<Void, Void> stopTimer = new Func1<Void, Void>()
    {
        @Override
        public Void call(final Void aVoid)
        {
            technicalMetricsCollection.stopTimer("signInFlowTimer");
            return null;
        }
    };

    private Func1<Void, Void> finishFlow = new Func1<Void, Void>()
    {
        @Override
        public Void call(final Void aVoid)
        {

            // Completion of the public stream is signaled here rather than through
            // internalOnCompleted, which is why that action is empty.
            rxSignInTaskIdStream.onCompleted();
            return null;
        }
    };

    private Action1<Void> internalOnNext = new Action1<Void>()
    {
        @Override
        public void call(final Void aVoid)
        {
            // empty
        }
    };

    private Action1<Throwable> internalOnError = new Action1<Throwable>()
    {
        @Override
        public void call(final Throwable throwable)
        {
            // Catches exceptions thrown out of any map stage, such as Validate failures, and
            // forwards them so subscribers of the stream see them.
            rxSignInTaskIdStream.onError(throwable);
        }
    };

    private Action0 internalOnCompleted = new Action0()
    {
        @Override
        public void call()
        {
            // empty
        }
    };

}
