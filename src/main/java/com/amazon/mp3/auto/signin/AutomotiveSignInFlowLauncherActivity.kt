/*
 * Runs an in-car sign-in screen. Username and password fragments fill a credential bundle, then a
 * reactive sign-in flow starts, and the activity reacts to the task IDs it emits. When native
 * sign-in completes, or SSO starts while the task cache is already signed in, a progress activity
 * is launched, and its result decides whether to complete, cancel, restart or check device
 * authorization. Authorization goes through a web view activity unless no authorizations remain,
 * in which case an error page is shown. A companion flag blocks a second flow while one runs, and
 * unsubscribing from the stream clears that flag and publishes true to signInFlowLiveData.
 */
package com.amazon.mp3.auto.signin

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.AccountRequestUtil
import com.amazon.mp3.account.activity.AccountDeregistrationDialogActivity
import com.amazon.mp3.account.activity.AccountWebViewActivity
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.account.details.AccountDetailStorage
import com.amazon.mp3.account.signintasks.SignInFlowTasks
import com.amazon.mp3.account.signintasks.SignInTaskStream
import com.amazon.mp3.auto.signin.fragment.AutomotiveGeneralErrorFragment
import com.amazon.mp3.auto.signin.fragment.AutomotiveSignInPasswordFragment
import com.amazon.mp3.auto.signin.fragment.AutomotiveSignInUsernameFragment
import com.amazon.mp3.library.activity.LibraryDeviceAuthorizationWebViewActivity
import com.amazon.mp3.prime.DeviceAuthorizationManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.WebViewUtil
import com.amazon.mp4.R
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.signin.RxAutomotiveSignInFlow
import com.amazon.music.signin.SignInTaskCache
import com.amazon.music.signin.SignInTaskId

import java.lang.ref.WeakReference

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AutomotiveSignInFlowLauncherActivity : AppCompatActivity() {
    /**
     * Filled by setUsername and setPassword under the keys "authAccount" and "password", and
     * handed to signIn when the flow starts, so both setters must run before startRxSignInFlow for
     * the values to reach the flow.
     */
    private lateinit var credentialBundle: Bundle
    private lateinit var fragmentMgr: FragmentManager
    /**
     * Set true when the progress activity is launched, so that onResume hides lastFragment instead
     * of showing it; reset to false on stream completion and whenever an error page is shown.
     */
    private var isPageHidden = false
    /**
     * Holds the last result of checkAuthorization; when true, a later SSO_SIGN_IN_START on a
     * signed-in cache refreshes authorization and checks again instead of going straight to the
     * progress activity.
     */
    private var isWaitingDeAuthorization = false
    /**
     * The fragment currently on top of the container; switchFragment and showErrorPage update it,
     * and onResume restores or hides it.
     */
    private lateinit var lastFragment: Fragment
    private lateinit var progressBarContainer: RelativeLayout
    private lateinit var signInFlow: RxAutomotiveSignInFlow
    private lateinit var signInTaskStreamSubscription: Subscription
    private lateinit var subscriber: Subscriber<SignInTaskId?>
    /**
     * Publishes false when a flow starts and true when the stream subscription is unsubscribed.
     */
    val signInFlowLiveData = MutableLiveData<Boolean>()
    private fun cancelSignInFlow() {
        // Unsubscribing first runs doOnUnsubscribe, which resets the in-progress flag before the
        // shared subject is cleared and the background wipe starts.
        signInTaskStreamSubscription.unsubscribe()
        SignInTaskStream.get().clearRxSubject()
        SignInFlowCancelAsyncTask(this).execute()
    }

    private fun checkAuthorization() {
        // Zero or fewer remaining authorizations counts as the limit being reached, for example 0
        // gives true and 1 gives false.
        isWaitingDeAuthorization = isDeviceLimitsReached
        if (isWaitingDeAuthorization) {
            Log.debug(TAG, "checkAuthorization: Device limit reached")
            showErrorPage(AutomotiveError.AUTHORIZATION_ERROR, shouldSignOut = true)
            // The cover may have been shown by the refresh path in onNext, so it is hidden once
            // the error page is up.
            hideProgressBarCover()
        } else {
            authorizeDevice()
        }
    }

    private fun completeSignInFlow() {
        // Completing the subscriber resets isPageHidden and unsubscribes before the completion
        // broadcast is sent and the activity finishes.
        subscriber.onCompleted()
        sendBroadcast(Intent("com.amazon.mp3.MAP_SignIn_Complete"))
        finish()
    }

    private fun hideProgressBarCover() {
        // Posted to the UI thread because callers include callbacks running on the io scheduler.
        runOnUiThread { progressBarContainer.visibility = View.GONE }
    }

    private fun initSubscriber() {
        subscriber = object : Subscriber<SignInTaskId?>() {
            override fun onCompleted() {
                isPageHidden = false
                signInTaskStreamSubscription.unsubscribe()
                SignInTaskStream.get().clearRxSubject()
            }

            override fun onError(e: Throwable?) {
                // Any stream error unsubscribes, clears the shared subject and shows the
                // authentication error page.
                Log.error(TAG, "Failure to sign in through MAP", e)
                signInTaskStreamSubscription.unsubscribe()
                SignInTaskStream.get().clearRxSubject()
                showErrorPage(AutomotiveError.AUTHENTICATION_ERROR)
            }

            override fun onNext(signInTaskId: SignInTaskId?) {
                // Only two task IDs are acted on; every other ID passes through with no effect.
                val signInTaskCache = SignInTaskCache(applicationContext)
                val isSignInTaskComplete =
                    signInTaskId == SignInTaskId.SIGN_IN_WITH_NATIVE_SCREEN_COMPLETE
                if (isSignInTaskComplete) {
                    signInTaskCache.saveSignInEvent()
                    // Unsubscribing here runs doOnUnsubscribe, so the in-progress flag is already
                    // false while the progress activity runs.
                    signInTaskStreamSubscription.unsubscribe()
                    startProgressActivity()
                } else if (signInTaskId == SignInTaskId.SSO_SIGN_IN_START && signInTaskCache.isSignedIn) {
                    signInTaskStreamSubscription.unsubscribe()
                    if (isWaitingDeAuthorization) {
                        // A one-item observable moves the work onto the io scheduler: the null
                        // item shows the cover and refreshes authorization, then the completion
                        // callback calls checkAuthorization with the refreshed count.
                        Observable.create<Void> { subscriber -> //Pass in null to move to the next chain's onNext method
                            subscriber.onNext(null)
                            subscriber.onCompleted()
                        }
                            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                            .subscribe({ aVoid: Void? ->
                                showProgressBarCover()
                                refreshAuthorizationStatus()
                            }, { throwable: Throwable ->
                                Log.error(
                                    TAG,
                                    "Fail to refresh device authorization status",
                                    throwable
                                )
                            }, { checkAuthorization() })
                    } else {
                        // No pending authorization problem was recorded, so the flow goes straight
                        // to the progress activity.
                        startProgressActivity()
                    }
                }
            } // onNext
        } // Anonymous Subscriber Class
    }

    private val isDeviceAuthorized: Boolean
        get() = DeviceAuthorizationManager.getInstance().isAuthorized
    private val isDeviceLimitsReached: Boolean
        get() = DeviceAuthorizationManager.getInstance().getRemainingDeviceAuthorizations() <= 0

    /**
     * Refreshes authorization state, then fetches and stores account details; in the onNext path
     * both calls run on the io scheduler.
     */
    private fun refreshAuthorizationStatus() {
        DeviceAuthorizationManager.getInstance().refresh()
        AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser(applicationContext)
    }

    private fun restartSignInFlow() {
        // Unsubscribing resets the in-progress flag through doOnUnsubscribe, which lets the guard
        // in startRxSignInFlow pass again.
        signInTaskStreamSubscription.unsubscribe()
        SignInTaskStream.get().clearRxSubject()
        startRxSignInFlow()
    }

    private fun showErrorPage(error: AutomotiveError, shouldSignOut: Boolean = false) {
        // Skips the fragment transaction once the activity is finishing.
        if (isFinishing) return
        isPageHidden = false
        val newFragment: Fragment =
            AutomotiveGeneralErrorFragment(this, error, shouldSignOut)
        val transaction = fragmentMgr.beginTransaction()
        // Hide the last shown fragment and put the error page on top of it
        transaction.hide(lastFragment).add(R.id.sign_in_fragment_container, newFragment).commit()
        // Recording the error page here lets switchFragment remove it, rather than hide it, on the
        // next switch.
        lastFragment = newFragment
    }

    private fun showProgressBarCover() {
        runOnUiThread { progressBarContainer.visibility = View.VISIBLE }
    }

    private fun startProgressActivity() {
        // The progress activity is launched only while the shared stream reports a flow in
        // progress.
        if (SignInTaskStream.get().signInFlowIsInProgress()) {
            isPageHidden = true
            val progressIntent = Intent(applicationContext, AutomotiveProgressActivity::class.java)
            progressIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Passes the flow's count of tasks still to run to the progress activity.
            progressIntent.putExtra(
                "Task_Count",
                signInFlow.countOfRemainingTasksToExecute
            )
            startActivityForResult(progressIntent, AutomotiveProgressActivity.REQUEST_CODE)
        } else {
            // No sign-in flow is in progress any more, so the main flow would never
            // complete. Finish the flow here.
            sendBroadcast(Intent("com.amazon.mp3.MAP_SignIn_Cancel"))
            finish()
        }
    }

    fun authorizeDevice() {
        Log.debug(TAG, "need to authorize this device")
        // Posted at the front of the background handler's queue; if no authorization intent is
        // returned, nothing is launched.
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(Runnable {
            val intent = WebViewUtil.getDeviceAuthorizationIntent(
                applicationContext
            )
            if (intent != null) {
                startActivityForResult(
                    intent,
                    LibraryDeviceAuthorizationWebViewActivity.REQUEST_CODE
                )
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AutomotiveProgressActivity.REQUEST_CODE) {
            when (resultCode) {
                // A finished progress run completes the flow only if the device is already
                // authorized; otherwise the authorization limit is checked first.
                RESULT_OK -> if (isDeviceAuthorized) {
                    // User is complete with sign in process
                    completeSignInFlow()
                } else {
                    checkAuthorization()
                }

                RESULT_CANCELED -> cancelSignInFlow()
                // AutomotiveProgressActivity asked for the flow to be restarted
                3 -> restartSignInFlow()
            }
        } else if (requestCode == AccountWebViewActivity.REQUEST_CODE) {
            // Only an OK result from the account web view restarts the flow; any other result is
            // ignored.
            if (resultCode == RESULT_OK) {
                restartSignInFlow()
            }
        } else if (requestCode == LibraryDeviceAuthorizationWebViewActivity.REQUEST_CODE) {
            // The cover is hidden whatever the authorization result, then OK completes the flow
            // and a cancel shows the transfer error page.
            hideProgressBarCover()
            when (resultCode) {
                RESULT_OK -> completeSignInFlow()
                RESULT_CANCELED -> showErrorPage(AutomotiveError.TRANSFER_AUTHORIZATION_ERROR)
            }
        } else if (requestCode == AccountDeregistrationDialogActivity.REQUEST_CODE) {
            // Finish regardless of the deregistration result.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_automotive_sign_in)
        progressBarContainer = findViewById(R.id.loading_progress_cover)
        fragmentMgr = getSupportFragmentManager()
        credentialBundle = Bundle()
        // Both fragments are created once per activity instance, and the username fragment is
        // shown first.
        usernameFragment = AutomotiveSignInUsernameFragment(this)
        passwordFragment = AutomotiveSignInPasswordFragment(this)
        lastFragment = usernameFragment
    }

    override fun onResume() {
        super.onResume()
        // After the progress activity has been launched, the last fragment is hidden with no
        // target; otherwise it is added on first resume, or shown again on later ones.
        if (isPageHidden) {
            switchFragment(lastFragment, null)
        } else {
            switchFragment(null, lastFragment)
        }
    }

    fun setPassword(password: String) {
        credentialBundle.putString("password", password)
    }

    fun setUsername(username: String) {
        credentialBundle.putString("authAccount", username)
    }

    // Sets up the sign-in flow and its subscriber
    @Synchronized
    fun startRxSignInFlow() {
        // The check and set of the companion flag happen under this instance's lock, so a second
        // call logs and returns while a flow is running.
        if (!isSignInFlowInProgress) {
            isSignInFlowInProgress = true
            signInFlowLiveData.setValue(false)
            val signInFlowTasks = SignInFlowTasks(this)
            // Clear all saved tasks if this is a new sign-in flow
            val isSignedOut =
                AccountCredentialUtil.get(this).isSignedOut
            // When signed out, executed tasks are cleared so the new flow runs every task;
            // otherwise tasks already run are kept.
            if (isSignedOut) {
                signInFlowTasks.clearExecutedTasks()
            }

            // Start Sign In Flow
            signInFlow = RxAutomotiveSignInFlow(
                applicationContext,
                AccountCredentialStorage.get(applicationContext).credentialPrefs,
                signInFlowTasks.getSignInTasks()
            )
            val rxStream = signInFlow.signIn(this, credentialBundle)
            // The stream is stored in the shared SignInTaskStream so that cancel, restart and the
            // subscriber can clear it.
            SignInTaskStream.get().setRxSubject(rxStream)

            // Creates the subscriber for the sign-in task stream
            initSubscriber()

            // On un-subscription, set isSignInFlowInProgress = false and publish true to signInFlowLiveData
            signInTaskStreamSubscription = SignInTaskStream.get().rxSubject
                .doOnUnsubscribe {
                    isSignInFlowInProgress = false
                    signInFlowLiveData.setValue(true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        } else {
            Log.debug(
                TAG,
                "Waiting for response from MAP, should not start another sign in flow right now"
            )
        }
    }

    /**
     * Either argument may be null. Error fragments are removed rather than hidden so they do not
     * pile up, a target is added the first time and shown after that, and lastFragment changes
     * only when a target is given.
     */
    fun switchFragment(currentFragment: Fragment?, targetFragment: Fragment?) {
        val fragmentTransaction = fragmentMgr.beginTransaction()
        currentFragment?.let {
            if (it is AutomotiveGeneralErrorFragment) {
                // Remove the AutomotiveGeneralErrorFragment from the activity
                fragmentTransaction.remove(it)
            } else {
                fragmentTransaction.hide(it)
            }
        }
        targetFragment?.let {
            if (!it.isAdded) {
                fragmentTransaction.add(R.id.sign_in_fragment_container, it)
            } else {
                fragmentTransaction.show(it)
            }
            lastFragment = it
        }
        fragmentTransaction.commit()
    }

    /**
     * Readable from outside, but assigned only in onCreate.
     */
    lateinit var usernameFragment: AutomotiveSignInUsernameFragment
        private set
    lateinit var passwordFragment: AutomotiveSignInPasswordFragment
        private set

    /**
     * Holds the activity through a weak reference, so if the activity is gone nothing is wiped and
     * nothing is finished.
     */
    class SignInFlowCancelAsyncTask(activity: AutomotiveSignInFlowLauncherActivity) :
        AsyncTask<Void?, Void?, Void?>() {
        private val activityReference: WeakReference<AutomotiveSignInFlowLauncherActivity>

        init {
            activityReference = WeakReference(activity)
        }

        override fun doInBackground(vararg args: Void?): Void? {
            val parentActivity = activityReference.get()
            val context = parentActivity?.applicationContext
            context?.let {
                // Clears account details, authorization state and credentials, marks the user
                // signed out, records a sign-out event and clears executed tasks, all off the main
                // thread.
                AccountDetailStorage.get(it).removeAll()
                DeviceAuthorizationManager.getInstance().removeAll()
                AccountCredentialStorage.get(it).removeAll()
                AccountManagerSingleton.get().onUserSignedOut()
                val signInTaskCache = SignInTaskCache(it)
                signInTaskCache.saveSignOutEvent()
                val signInFlowTasks = SignInFlowTasks(it)
                signInFlowTasks.clearExecutedTasks()
            }
            return null
        }

        /**
         * Back on the main thread, it broadcasts the cancel action and finishes the activity if it
         * still exists.
         */
        override fun onPostExecute(aVoid: Void?) {
            val parentActivity = activityReference.get()
            parentActivity?.let {
                it.sendBroadcast(Intent("com.amazon.mp3.MAP_SignIn_Cancel"))
                it.finish()
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so the flag is shared by every instance and outlives activity
         * recreation.
         */
        private var isSignInFlowInProgress = false
        val TAG = AutomotiveSignInFlowLauncherActivity::class.java.simpleName
    }
}
