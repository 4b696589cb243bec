/*
 * Shows sign-in progress while the shared sign-in task stream runs, then returns a result code to
 * the activity that started it. onCreate sizes the progress bar from the task_count extra and
 * subscribes to the stream on the main thread. Each emitted task id advances the bar, the
 * account-saved id fades in a welcome line, and the first task starts a one-shot wait for feature
 * flags that may show a subscription badge. Completion waits for one more feature-flag emission
 * before finishing with RESULT_OK. Stream errors go to the inherited onError and end through
 * handleException or handleMapEmptyValueException.
 */
package com.amazon.mp3.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.signintasks.SignInTaskStream;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.LaunchingAnimationController;
import com.amazon.mp3.activity.MusicLauncherActivity;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.signin.SignInTaskId;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ProgressActivity extends SignInFlowActivity {
    public static final String TAG = "ProgressActivity";

    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Subscription to the sign-in task stream, set in onCreate only when the stream's subject
     * exists, so it stays null when the activity cancels at once.
     */
    private Subscription mSignInTaskStreamSubscription;
    /**
     * One-shot feature-flag subscription made after the first task and released in onDestroy.
     */
    private Subscription mSubscription;
    private ProgressBar mProgressBar;

    private LaunchingAnimationController launchingAnimationController;
    /**
     * Counts emitted task ids; its value before the increment is what the progress bar shows.
     */
    private int mNumTasksCompleted = 0;
    /**
     * Denominator for the progress bar, set in onCreate to the expected task count plus two; it is
     * at least 3 because the count is never below 1.
     */
    private int mTotalSignInTaskCount = 0;

    /**
     * Stays true until the subscription badge has been shown; a DataNotReadyException from the
     * controller leaves it true.
     */
    private boolean mNeedToGetLoadingMessage = true;

    private Action1<SignInTaskId> onNext = new Action1<SignInTaskId>() {
        @Override
        public void call(SignInTaskId signInTaskId) {
            if (signInTaskId.equals(SignInTaskId.ACCOUNT_DATA_SAVED)) {
                showWelcomeMessage();
            }
            // The bar shows the count before this task: with task_count 10 the total is 12, so the
            // tenth emission passes 9 and sets 75%, and only onCompleted fills it to 100.
            updateProgressBar(mNumTasksCompleted++);
            // True only on the first emission, so the feature-flag subscription below is made once
            // per activity.
            if(mNumTasksCompleted == 1) {
                mSubscription = BootstrapSingletonTask.get(getApplicationContext())
                        .registerFeatureFlagObserver()
                        .take(1)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                                // Skips the badge if an earlier call already showed it.
                                if(mNeedToGetLoadingMessage) {
                                    showSubscriptionBadge();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage());
                            }
                        });
            }
        }
    };


    /**
     * Finishing waits for one feature-flag emission, so the launcher receives RESULT_OK only after
     * flags are available. An error on this inner subscription is logged and cancels the flow.
     */
    Action0 onCompleted = new Action0() {
        @Override
        public void call() {
            BootstrapSingletonTask.get(getApplicationContext()).registerFeatureFlagObserver()
                    .take(1)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object flags) {
                            // The stream has finished, so its subscription and the shared subject
                            // are released before the result is set and the activity finishes.
                            mSignInTaskStreamSubscription.unsubscribe();
                            SignInTaskStream.get().clearRxSubject();
                            mProgressBar.setProgress(100);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage());
                            handleException();
                        }
                    });
        }
    };

    /**
     * Reads the task_count extra; a missing intent, a missing extra, zero or a negative value all
     * fall back to 10.
     */
    private int getCountOfRemainingSignInTasksToExecute() {
        int signInTasksLeft =  0;
        Intent startIntent = getIntent();
        if (startIntent != null) {
            signInTasksLeft = startIntent.getIntExtra("task_count", signInTasksLeft);
        }

        if (signInTasksLeft <= 0) {
            signInTasksLeft = 10;
        }

        return signInTasksLeft;
    }


    private void setUpView() {
        setContentView(R.layout.progress_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_thin);
        // The controller drives both the loading animation and the subscription badge, so it has
        // to exist before any stream callback runs; onCreate calls setUpView before subscribing.
        launchingAnimationController = new LaunchingAnimationController(this, true);
        launchingAnimationController.initLoadingAnimation();
    }

    private void showSubscriptionBadge() {
        try {
            launchingAnimationController.showSubscriptionBadge();
            mNeedToGetLoadingMessage = false;
        } catch (DataNotReadyException e) {
        }
    }

    /**
     * Reads the first name from the credential store into the welcome string, then fades the text
     * from transparent to opaque over one second and keeps the final state.
     */
    private void showWelcomeMessage() {
        String firstName = AccountCredentialUtil.get(getApplicationContext()).getFirstName();
        TextView welcomeText = (TextView) this.findViewById(R.id.progress_welcome_text);
        welcomeText.setText(getString(R.string.dmusic_welcome, firstName));


        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setFillAfter(true);
        welcomeText.startAnimation(fadeInAnimation);
    }

    private void updateProgressBar( float mNumTasksCompleted ) {

        // The integer progress is truncated: 1 of 6 tasks gives 16.67, shown as 16.
        float progress = (mNumTasksCompleted*100f) / (mTotalSignInTaskCount);
        mProgressBar.setProgress((int)progress);
    }

    @Override
    protected void handleException() {
        Log.debug(ProgressActivity.class.getSimpleName(), "ProgressActivity received an error. Finishing");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void handleMapEmptyValueException() {
        // Result code 2 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
        setResult(2);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the account web view started from onError is handled. OK maps to result 3 and the
        // stand-alone choice to RESULT_FINISH. Any other code leaves the result already set, and
        // the activity finishes in every case for this request.
        if(requestCode == AccountWebViewActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(3);
            } else if (resultCode == AccountWebViewActivity.RESULT_GO_TO_STAND_ALONE_EXPERIENCE) {
                setResult(MusicLauncherActivity.RESULT_FINISH);
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The two extra steps keep the bar below 100 until onCompleted sets it.
        mTotalSignInTaskCount = getCountOfRemainingSignInTasksToExecute() + 2;

        // Without a subject there is nothing to follow, so the activity cancels at once.
        if( SignInTaskStream.get().getRxSubject() != null ) {
            setUpView();
            // Callbacks are moved to the main thread because they update views.
            mSignInTaskStreamSubscription = SignInTaskStream.get().getRxSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, onError, onCompleted);
        }
        else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops stream and feature-flag callbacks from touching the views of a
        // destroyed activity.
        if( mSubscription != null ) {
            mSubscription.unsubscribe();
        }
        if( mSignInTaskStreamSubscription != null && !mSignInTaskStreamSubscription.isUnsubscribed() ) {
            mSignInTaskStreamSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
