/*
 * Shows a progress screen while a shared stream of sign-in task IDs is consumed, then reports the
 * outcome through setResult and finish. onCreate subscribes onNext, onError and onCompleted to the
 * stream on the main thread. onNext turns each emitted task into progress-bar percent, and on the
 * first task it waits for one feature-flag emission before trying the subscription badge.
 * onCompleted also waits for one feature-flag emission before it clears the stream and returns
 * RESULT_OK. Account-status errors hand off to AccountWebViewActivity, and onActivityResult maps
 * its outcome. The two stored subscriptions are released in onDestroy.
 */
package com.amazon.mp3.auto.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.amazon.mp3.account.activity.AccountWebViewActivity
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.account.signintasks.GetHomeMarketplace
import com.amazon.mp3.account.signintasks.SignInTaskStream
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.activity.LaunchingAnimationController
import com.amazon.mp3.activity.MusicLauncherActivity
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UniqueCodeUtil
import com.amazon.mp4.R
import com.amazon.music.account.DataNotReadyException
import com.amazon.music.account.MusicAccountNotCreatedException
import com.amazon.music.signin.SignInTaskId

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1

/**
 * A loading screen that shows progress while the sign-in tasks complete.
 */
class AutomotiveProgressActivity : AppCompatActivity() {
    /**
     * Incremented once per emitted task ID, and compared with 1 in onNext so the first-task work
     * runs once.
     */
    private var numSignInTasksCompleted = 0
    /**
     * Denominator for the progress percentage, fixed in onCreate. It is always at least 3, because
     * the task-count getter returns a positive value and 2 is added, so updateProgressBar never
     * divides by zero.
     */
    private var totalSignInTaskCount = 0
    private lateinit var launchingAnimationController: LaunchingAnimationController
    private var signInTaskStreamSubscription: Subscription? = null
    private var welcomeMessageSubscription: Subscription? = null
    private lateinit var progressBar: ProgressBar
    /**
     * Stays true until showSubscriptionBadge succeeds. A DataNotReadyException leaves it true.
     */
    private var showLoadingMessage = true

    private fun cancelSignInFlow() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * A missing intent, a missing extra or a non-positive value falls back to 10. For example,
     * Task_Count 5 gives 5, and Task_Count 0 gives 10.
     */
    private val countOfRemainingSignInTasksToExecute: Int
        get() {
            var signInTaskCount = 0
            val intent = intent
            if (intent != null) {
                signInTaskCount = intent.getIntExtra("Task_Count", 0)
            }

            return if (signInTaskCount > 0) signInTaskCount else 10
        }

    private fun setUpView() {
        setContentView(R.layout.progress_activity)
        progressBar = findViewById(R.id.progress_bar_thin)
        launchingAnimationController = LaunchingAnimationController(this, true)
        launchingAnimationController.initLoadingAnimation()
    }

    private fun showSubscriptionBadge() {
        // DataNotReadyException is swallowed, so the loading screen carries on without the badge
        // and showLoadingMessage stays true.
        try {
            launchingAnimationController.showSubscriptionBadge()
            showLoadingMessage = false
        } catch (_: DataNotReadyException) { }
    }

    private fun showWelcomeMessage() {
        val firstName = AccountCredentialUtil.get(applicationContext).firstName
        val welcomeMessage: TextView = findViewById(R.id.progress_welcome_text)
        welcomeMessage.text = getString(R.string.dmusic_welcome, firstName)
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 1000L
        fadeIn.fillAfter = true
        welcomeMessage.startAnimation(fadeIn)
    }

    private val onNext = Action1<SignInTaskId> { signInTaskId ->
        if (signInTaskId === SignInTaskId.ACCOUNT_DATA_SAVED) {
            showWelcomeMessage()
        }
        ++numSignInTasksCompleted
        updateProgressBar(numSignInTasksCompleted.toFloat())

        // Only the first emitted task starts the feature-flag wait, and take(1) ends that wait
        // after one value.
        if (numSignInTasksCompleted == 1) {
            welcomeMessageSubscription = BootstrapSingletonTask.get(applicationContext)
                .registerFeatureFlagObserver()
                .take(1)
                .subscribe(Action1 {
                    if (showLoadingMessage) {
                        showSubscriptionBadge()
                    }
                }, Action1 { error ->
                    Log.error(TAG, "BootstrapSingletonTask error", error)
                })
        }
    }

    private fun startAccountWebView() {
        startActivityForResult(
            AccountWebViewActivity.getIntent(this),
            AccountWebViewActivity.REQUEST_CODE
        )
    }

    /**
     * These three account-status exceptions open the account web view instead of cancelling. The
     * result is then set in onActivityResult.
     */
    private val onError = Action1<Throwable> { error ->
        if (error is MusicAccountNotCreatedException ||
            error is GetHomeMarketplace.AccountStatusException ||
            error is DataNotReadyException) {
            Log.error(TAG, "User account in invalid status", error)
            startAccountWebView()
        } else {
            Log.error(TAG, "Error found during sign in", error)
            cancelSignInFlow()
        }
    }

    private val onCompleted = Action0 {
        // RESULT_OK is reported only after the feature-flag observable emits once. An error there
        // cancels the flow instead.
        BootstrapSingletonTask.get(applicationContext)
            .registerFeatureFlagObserver()
            .take(1)
            .subscribe(Action1 {
                // Drops the task-stream subscription and clears the shared subject before
                // reporting success.
                signInTaskStreamSubscription?.unsubscribe()
                SignInTaskStream.get().clearRxSubject()
                progressBar.progress = 100
                setResult(Activity.RESULT_OK)
                finish()
            }, Action1 { error ->
                Log.error(TAG, "BootstrapSingletonTask error", error)
                cancelSignInFlow()
            })
    }

    private fun updateProgressBar(numTasksCompleted: Float) {
        // The percentage is computed in float and then truncated. With 7 total tasks and 3 done,
        // 3*100/7 = 42.86, so the bar shows 42.
        val progress = numTasksCompleted * 100 / totalSignInTaskCount
        progressBar.progress = progress.toInt()
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AccountWebViewActivity.REQUEST_CODE) {
            // RESULT_OK maps to result 3, and the stand-alone result maps to
            // MusicLauncherActivity.RESULT_FINISH. Any other result code sets nothing, but the
            // activity still finishes for this request code.
            if (resultCode == RESULT_OK) {
                setResult(3)
            } else if (resultCode == AccountWebViewActivity.RESULT_GO_TO_STAND_ALONE_EXPERIENCE) {
                setResult(MusicLauncherActivity.RESULT_FINISH)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, Task_Count 5 gives a total of 7, so each completed task moves the bar about
        // 14 points.
        totalSignInTaskCount = countOfRemainingSignInTasksToExecute + 2 //account data tasks
        val rxSubject = SignInTaskStream.get().rxSubject
        // Without a subject there is nothing to observe, so the view is never set up and the
        // activity returns RESULT_CANCELED at once.
        if (rxSubject != null) {
            setUpView()
            // Callbacks are delivered on the main thread because they update views.
            signInTaskStreamSubscription = rxSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onCompleted)
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        welcomeMessageSubscription?.unsubscribe()
        // isUnsubscribed is checked first because onCompleted may already have unsubscribed this
        // subscription.
        if (signInTaskStreamSubscription != null && !signInTaskStreamSubscription!!.isUnsubscribed) {
            signInTaskStreamSubscription!!.unsubscribe()
        }
        super.onDestroy()
    }

    companion object {
        private val TAG = AutomotiveProgressActivity::class.java.simpleName
        /**
         * Assigned once from UniqueCodeUtil when the companion object is initialised.
         */
        val REQUEST_CODE = UniqueCodeUtil.nextUniqueCode()
    }
}
