/*
 * Runs a subscription purchase started from intent extras and shows its outcome as dialogs.
 * onCreate reads the SKU name, schedule id and associates tag, and subscribes to the manager's
 * purchase and billing-event streams. It then passes those values to BillingClientManager to
 * evaluate the subscription creation on an IO coroutine. When that succeeds, it launches the
 * billing flow on the main thread with the returned value. Every stream item is handled on the
 * main thread and maps to a dialog, finishing the activity, or no action. onDestroy tears down the
 * subscriptions and the lifecycle observer that onCreate set up.
 */
package com.amazon.mp3.billing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.billing.event.BillingEvent
import com.amazon.mp3.billing.event.GoogleBillingClientEvent
import com.amazon.mp3.billing.event.PurchaseEvaluationEvent
import com.amazon.mp3.billing.event.PurchaseSubmissionEvent
import com.amazon.mp3.config.AssociateTag
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.platform.providers.Coroutines
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener
import com.amazon.music.platform.Outcome
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InAppBillingActivity : BaseActivity(), DynamicMessageDialogFragmentListener {
    /**
     * Lazy, so the shared instance is only fetched on first use, which is the addObserver call in
     * onCreate, when applicationContext is already available.
     */
    private val billingClientManager: BillingClientManager by lazy {
        BillingClientManager.getInstance(applicationContext)
    }
    /**
     * Holds both stream subscriptions from registerSubscriptions; cleared in onDestroy so no
     * handler runs after the activity is gone.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Assigned in onCreate before the subscriptions exist; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spinner: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upsell_container)
        spinner = findViewById(R.id.upsell_loading_spinner)
        // From here until onDestroy removes it, the manager receives this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(billingClientManager)
        // Done before processDynamicMessagingFlow so the handlers are in place when the flow
        // starts emitting events.
        registerSubscriptions()

        // extras can be null, in which case all three values are null and no flow starts.
        with(intent.extras) {
            val skuName = this?.getString("com.amazon.mp3.billing.EXTRA_SKU_NAME")
            val scheduleId = this?.getString("com.amazon.mp3.billing.EXTRA_SCHEDULE_ID")
            var associatesTag = this?.getString("com.amazon.mp3.billing.EXTRA_ASSOCIATES_TAG")

            // An extra that is absent or "" falls back to the configured tag; any non-empty extra
            // is used as given.
            if (associatesTag.isNullOrEmpty()) {
                associatesTag = AssociateTag.getInstance(applicationContext).associateTag
            }

            // Both values are required; if either is missing the activity stays open with no
            // purchase in progress.
            if (skuName != null && scheduleId != null) {
                processDynamicMessagingFlow(
                    skuName,
                    scheduleId,
                    associatesTag,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        lifecycle.removeObserver(billingClientManager)
    }

    override fun onShow(dialog: DialogInterface) {
    }

    /**
     * Leaving the dynamic message dialog ends the activity, opening home first when nothing else
     * is in the task.
     */
    override fun onDismissClickEvent(dialog: DialogInterface) {
        shouldNavigateToHomeAndFinish()
    }

    /**
     * Builds the intent that starts in app billing, in a new task when the context is not an activity
     */
    companion object {
        private val TAG = InAppBillingActivity::class.simpleName

        /**
         * Lets Java callers use InAppBillingActivity.getStartIntent without going through
         * Companion.
         */
        @JvmStatic
        fun getStartIntent(context: Context): Intent {
            val intent = Intent(context, InAppBillingActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as an application or service.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private fun dismissSpinner() {
        spinner.visibility = View.INVISIBLE
    }

    private fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }

    /**
     * Dispatches on the event's subtype; any other subtype is only logged.
     */
    private fun handleBillingEvent(billingEvent: BillingEvent) {
        when (billingEvent) {
            is PurchaseEvaluationEvent -> handlePurchaseEvaluationEvent(billingEvent)
            is PurchaseSubmissionEvent -> handlePurchaseSubmissionEvent(billingEvent)
            is GoogleBillingClientEvent -> handleBillingGoogleClientEvent(billingEvent)
            else -> Log.error(TAG, "receive unsupported billing error $billingEvent")
        }
    }

    private fun handleBillingGoogleClientEvent(googleBillingClientEvent: GoogleBillingClientEvent) {
        when (googleBillingClientEvent) {
            // Intermediate successes need no UI; the flow continues on its own.
            GoogleBillingClientEvent.BILLING_SETUP_SUCCESS,
            GoogleBillingClientEvent.QUERY_SKU_SUCCESS,
            GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_SUCCESS,
            GoogleBillingClientEvent.ON_PURCHASES_UPDATED_SUCCESS,
            GoogleBillingClientEvent.QUERY_PURCHASES_SUCCESS,
            -> return
            // A user cancel closes the activity with no dialog and, unlike the dismiss path,
            // without navigating home.
            GoogleBillingClientEvent.ON_PURCHASES_UPDATED_USER_CANCELLED -> finish()
            else -> BillingErrorDialogFragment.createGeneralFailureDialog(this)
                .show(supportFragmentManager, null)
        }
    }

    private fun handlePurchaseEvaluationEvent(
        purchaseEvaluationEvent: PurchaseEvaluationEvent,
    ) {
        when (purchaseEvaluationEvent) {
            PurchaseEvaluationEvent.EVALUATION_SUCCESS -> return
            PurchaseEvaluationEvent.EMP_AMAZON_PRICE_MISMATCH_EXCEPTION -> {
                // The customer's music territory is passed to the dialog to explain the price
                // mismatch.
                val territoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence()
                BillingErrorDialogFragment.createTerritoryMismatchDialog(territoryOfResidence, this)
                    .show(supportFragmentManager, null)
            }
            PurchaseEvaluationEvent.CUSTOMER_ALREADY_SUBSCRIBED_EXCEPTION -> {
                BillingErrorDialogFragment.createAlreadySubscribedDialog(this)
                    .show(supportFragmentManager, null)
            }
            else -> BillingErrorDialogFragment.createGeneralFailureDialog(this)
                .show(supportFragmentManager, null)
        }
    }

    private fun handlePurchaseSubmissionEvent(
        purchaseSubmissionEvent: PurchaseSubmissionEvent,
    ) {
        when (purchaseSubmissionEvent) {
            // Success shows the welcome dialog, whose dismissal navigates and finishes; every
            // other submission result offers a retry.
            PurchaseSubmissionEvent.SUBMISSION_SUCCESS -> {
                WelcomeToUnlimitedDialogFragment(this)
                    .show(supportFragmentManager, null)
            }
            else ->
                BillingErrorDialogFragment.createSubmissionRetryErrorDialog(this)
                    .show(supportFragmentManager, null)
        }
        // Runs for both branches, so the spinner is hidden whatever the submission outcome.
        dismissSpinner()
    }

    /**
     * Only the pending state is acted on; purchased or other states are left to the billing
     * events.
     */
    private fun handlePurchases(purchases: Purchase) {
        // Handle pending purchases
        if (purchases.purchaseState == Purchase.PurchaseState.PENDING) {
            BillingErrorDialogFragment.createPendingPurchaseDialog(this)
                .show(supportFragmentManager, null)
            dismissSpinner()
        }
    }

    private fun processDynamicMessagingFlow(
        skuName: String,
        scheduleId: String,
        associatesTag: String?,
    ) {
        // The spinner is shown for the whole evaluation and stays visible until a submission
        // result or a pending purchase hides it.
        Coroutines.ioScope.launch {
            showSpinner()
            val evaluationResult = billingClientManager.evaluateSubscriptionCreation(
                skuName,
                scheduleId,
                associatesTag,
            )
            // A non-success outcome ends the coroutine here; this method shows no dialog for it.
            if (evaluationResult is Outcome.Success) {
                Log.info(
                    TAG,
                    "evaluateSubscriptionCreation success, orderPurchaseToken=${evaluationResult.value}",
                )
                // Launching billing needs the activity, so it goes through lifecycleScope on Main
                // and is cancelled if the activity is destroyed first; the value passed is the
                // order purchase token that was logged.
                lifecycleScope.launch(Dispatchers.Main) {
                    billingClientManager.launchBillingFlow(
                        this@InAppBillingActivity,
                        skuName,
                        evaluationResult.value,
                    )
                }
            }
        }
    }

    private fun registerSubscriptions() {
        // Work is subscribed on IO and observed on the main thread so handlers can change views
        // and show fragments; after an error the stream ends and is only logged.
        compositeDisposable.add(
            billingClientManager.purchasesObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { purchases -> purchases.forEach { handlePurchases(it) } },
                    { Log.error(TAG, "onCreate: subscribe purchases publisher failed", it) },
                ),
        )

        compositeDisposable.add(
            billingClientManager.billingEventObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleBillingEvent(it) },
                    { Log.error(TAG, "onCreate: subscribe billingError publisher failed", it) },
                ),
        )
    }

    private fun shouldNavigateToHomeAndFinish() {
        // When this activity is the task's only one, finishing alone would leave the user with no
        // screen, so home is opened first.
        if (isTaskRoot) {
            BrushFragmentNavigation.navigateToHome(applicationContext)
        }
        finish()
    }
}
