package com.amazon.mp3.billing

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.amazon.mp3.billing.event.BillingEvent
import com.amazon.mp3.billing.event.BillingFlexEventBuilder
import com.amazon.mp3.billing.event.GoogleBillingClientEvent
import com.amazon.mp3.billing.event.PurchaseEvaluationEvent
import com.amazon.mp3.billing.event.PurchaseSubmissionEvent
import com.amazon.mp3.platform.providers.Coroutines
import com.amazon.mp3.platform.providers.DispatcherProvider
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.MetricsHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * A wrapper around Google Play's [BillingClient]. This wrapper class handles startup and connection with the
 * Play Billing [billingClient]. Also exposes methods to query for purchasable SKUs and launch the billing flow to
 * purchase one.
 */
class BillingClientWrapper(
    private val context: Context,
    private val purchasesResponseListener: PurchasesResponseListener,
    private val purchasesUpdatedListener: PurchasesUpdatedListener,
    dispatchers: DispatcherProvider
) : BillingClientStateListener {
    private var billingClient = BillingClient
        .newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    /**
     * A list of skus loaded from Google Play. This currently only supports "subs" items.
     */
    @VisibleForTesting
    internal var currentSkuDetails: List<SkuDetails> = emptyList()

    /**
     * Exception handler catches and logs exceptions thrown by the coroutines
     */
    private val coroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // if a coroutine was cancelled, that's ok - ignore the exception
            if (exception !is CancellationException) {
                Log.error(TAG, "Error received in coroutine", exception)
                // The message and cause are concatenated as they are, so either may appear as the
                // text "null".
                emitMetrics(GoogleBillingClientEvent.UNKNOWN_ERROR, exception.message + ":" + exception.cause)
            }
        }
    }
    /**
     * SupervisorJob keeps one failed retry coroutine from cancelling the scope, so later
     * disconnects can still launch new retries.
     */
    private val coroutineScope = CoroutineScope(dispatchers.io() + SupervisorJob() + coroutineExceptionHandler)
    @VisibleForTesting
    internal var reconnectDuration = RECONNECT_INITIAL_DURATION_MILLIS
    private var obfuscatedAccountIdEncryptionUtil = ObfuscatedAccountIdEncryptionUtil()
    @VisibleForTesting
    internal var isSubsBillingFeatureSupported = true
        private set

    private fun doesNotSupportSubscriptionsFeature(): Boolean {
        return (
            BillingResponseCode.FEATURE_NOT_SUPPORTED ==
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode
            )
    }

    /**
     * Get details of the sku. This information is what is displayed to users, i.e. price.
     * @param skuName         A string of the sku to get details for, this is defined in Google Play Console
     * @return                The cached [SkuDetails] for the [skuName], or null if none is cached for it.
     */
    fun getSkuDetails(skuName: String?): SkuDetails? {
        return currentSkuDetails.find { skuName == it.sku }
    }

    suspend fun getSkuDetailsSuspend(skuName: String?): SkuDetails? {
        return try {
            withTimeout(15000L) {
                // The continuation is resumed only from the querySkusAsync callback. If the client
                // is not ready, feature support is off, the result is an error, or no SKUs are
                // returned, that callback never runs. The 15 second timeout is then the only thing
                // that ends the wait, and the method returns null.
                suspendCancellableCoroutine<SkuDetails?> { continuation ->
                    // query the skus first if nothing is cached yet
                    if (currentSkuDetails.isEmpty()) {
                        querySkusAsync {
                            continuation.resume(getSkuDetails(skuName))
                        }
                    } else {
                        continuation.resume(getSkuDetails(skuName))
                    }
                }
            }
        } catch (t: TimeoutCancellationException) {
            // Only a timeout is caught. Other cancellations of the calling coroutine still
            // propagate to the caller.
            Log.error(Coroutines.TAG, t.stackTrace.joinToString("\n"))
            null
        }
    }

    @VisibleForTesting
    internal val isReady: Boolean
        get() = billingClient.isReady

    /**
     * Launch the billing flow. This will launch the purchase flow for the given sku. It will present
     * to the user offer level and pricing information. When user selects one the result is delivered
     * via [PurchasesUpdatedListener.onPurchasesUpdated]
     * @param activity          activity to launch [BillingClient.launchBillingFlow] from.
     * @param skuName           sku to purchase. This string is defined in Play Console
     * @param orderInitToken    The order token, passed on as the obfuscated profile id.
     * @param purchaseHandleId  The purchase handle ID, used to generate the obfuscated account id.
     */
    fun launchBillingFlow(activity: Activity, skuName: String, orderInitToken: String, purchaseHandleId: String): BillingEvent {
        // The checks run in this order, so an unsupported feature is reported ahead of a client
        // that is not ready, and both are reported ahead of an unknown SKU.
        if (!isSubsBillingFeatureSupported) {
            return emitMetrics(
                GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_SUBS_BILLING_NOT_SUPPORTED, "launchBillingFlow"
            )
        }

        if (!isReady) {
            return emitMetrics(GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_CLIENT_NOT_READY, "launchBillingFlow")
        }

        // This looks only at the cache. If querySkusAsync has not filled the cache yet, every SKU
        // counts as invalid.
        val skuDetails = getSkuDetails(skuName)
        if (skuDetails == null) {
            Log.error(TAG, "sku not found, sku=$skuName")
            return emitMetrics(GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_INVALID_SKU, "launchBillingFlow")
        }
        val flowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(obfuscatedAccountIdEncryptionUtil.generateObfuscatedAccountId(purchaseHandleId))
            .setObfuscatedProfileId(orderInitToken)
            .build()
        // An OK result here only means the flow was shown. The purchase outcome arrives later
        // through the PurchasesUpdatedListener.
        val result = billingClient.launchBillingFlow(activity, flowParams)
        return emitMetrics(
            if (isBillingResultOk(result)) {
                GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_SUCCESS
            } else {
                GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_OTHER_ERRORS
            },
            "launchBillingFlow",
            result
        )
    }

    override fun onBillingServiceDisconnected() {
        Log.error(TAG, "onBillingServiceDisconnected")
        coroutineScope.launch {
            retryBillingServiceConnection(::startConnection)
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        when (result.responseCode) {
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.error(TAG, "onBillingSetupFinished" + " failed due to billing unavailable, disable retry")
                emitMetrics(GoogleBillingClientEvent.BILLING_SETUP_BILLING_UNAVAILABLE, "onBillingSetupFinished", result)
                // Clearing this flag makes retryBillingServiceConnection return at once, which
                // stops the disconnect and error retry loop for good. Launching, SKU queries and
                // purchase queries are also short-circuited.
                isSubsBillingFeatureSupported = false
            }
            BillingResponseCode.OK -> {
                Log.info(TAG, "onBillingSetupFinished" + " completed")
                // reset duration since the connection succeeded
                reconnectDuration = RECONNECT_INITIAL_DURATION_MILLIS
                if (doesNotSupportSubscriptionsFeature()) {
                    Log.error(TAG, "onBillingSetupFinished" + " completed, but Subscription feature is not supported, disable retry")
                    emitMetrics(GoogleBillingClientEvent.BILLING_SETUP_BILLING_AVAILABLE_BUT_SUBS_NOT_SUPPORTED, "onBillingSetupFinished", result)
                    isSubsBillingFeatureSupported = false
                } else {
                    Log.debug(TAG, "onBillingSetupFinished" + " success")
                    emitMetrics(GoogleBillingClientEvent.BILLING_SETUP_SUCCESS, "onBillingSetupFinished", result)
                    // Query the existing purchases once the connection is set up.
                    queryPurchasesAsync()
                }
            }
            else -> {
                emitMetrics(GoogleBillingClientEvent.BILLING_SETUP_OTHER_ERRORS, "onBillingSetupFinished", result)
                // Other setup errors go through the same backoff as a disconnect. Each failure
                // doubles the next wait.
                coroutineScope.launch {
                    retryBillingServiceConnection(::startConnection)
                }
            }
        }
    }

    fun queryPurchasesAsync() {
        if (!isReady) {
            emitMetrics(GoogleBillingClientEvent.QUERY_PURCHASES_CLIENT_NOT_READY, "queryPurchasesAsync")
        } else if (!isSubsBillingFeatureSupported) {
            emitMetrics(GoogleBillingClientEvent.QUERY_PURCHASES_SUBS_BILLING_NOT_SUPPORTED, "queryPurchasesAsync")
        } else {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener)
        }
    }

    /**
     * Query for SKU details. This is an asynchronous call that will return results on
     * [SkuDetailsResponseListener.onSkuDetailsResponse]. This also will cache
     * the details as [currentSkuDetails] for later querying of sku details.
     * @param callback An optional callback for when skuDetails have been queried
     */
    fun querySkusAsync(callback: (() -> Unit)?) {
        if (!isReady) {
            emitMetrics(GoogleBillingClientEvent.QUERY_SKU_CLIENT_NOT_READY, "querySkusAsync")
            return
        }

        if (!isSubsBillingFeatureSupported) {
            emitMetrics(GoogleBillingClientEvent.QUERY_SKU_SUBS_BILLING_NOT_SUPPORTED, "querySkusAsync")
            return
        }

        val params = SkuDetailsParams
            .newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(LIST_OF_SKUS)
            .build()

        val skuDetailsResponseListener = SkuDetailsResponseListener { billingResult, skuDetails ->
            Log.info(TAG, "querySkusAsync" + " successful $skuDetails")
            if (isBillingResultOk(billingResult)) {
                if (skuDetails.isNullOrEmpty()) {
                    emitMetrics(
                        GoogleBillingClientEvent.QUERY_SKU_NO_PRODUCTS_RETURNED, "querySkusAsync", billingResult
                    )
                } else {
                    // A short response is still cached. SKUs missing from it will make
                    // getSkuDetails return null and launchBillingFlow report an invalid SKU.
                    if (LIST_OF_SKUS.size != skuDetails.size) {
                        Log.warning(TAG, "mismatched sku size in response $skuDetails")
                    }
                    // The whole cache is replaced, and only when the response is OK and non-empty.
                    // Failed or empty responses keep the previous list.
                    currentSkuDetails = skuDetails // update the list of cached details
                    emitMetrics(GoogleBillingClientEvent.QUERY_SKU_SUCCESS, "querySkusAsync")
                    // The callback runs only on a non-empty OK response, after the cache has been
                    // updated, so getSkuDetails inside it sees the new list.
                    callback?.invoke()
                }
            } else {
                emitMetrics(GoogleBillingClientEvent.QUERY_SKU_OTHER_ERRORS, "querySkusAsync", billingResult)
            }
        }
        billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener)
    }

    /**
     * Retries the billing service connection with exponential backoff, maxing out at the time specified by [RECONNECT_MAX_DURATION_MILLIS].
     */
    @VisibleForTesting
    internal suspend fun retryBillingServiceConnection(callback: () -> Unit) {
        // This check runs before the delay, so a pending retry still calls back after its delay if
        // the flag is cleared during that wait.
        if (!isSubsBillingFeatureSupported) {
            Log.info(TAG, "skip retry, subs billing feature is not supported")
            return
        }
        val duration = reconnectDuration
        Log.info(TAG, "retryBillingServiceConnection duration=$duration")
        delay(duration)
        callback()
        // Doubles only after the callback has run, so the wait is 1s, 2s, 4s and so on, capped at
        // 15 minutes. For example, a wait of 600000 ms is followed by min(1200000, 900000) =
        // 900000 ms. Each reconnect attempt that later fails waits twice as long as the previous
        // one.
        reconnectDuration = min(duration * 2, RECONNECT_MAX_DURATION_MILLIS)
    }

    /**
     * Creates a connection to Google Play if the billing client is not ready yet.
     */
    fun startConnection() {
        // This guard avoids restarting a connection that is already up when a retry fires after a
        // reconnect has already succeeded.
        if (!isReady) {
            Log.debug(TAG, "startConnection")
            billingClient.startConnection(this)
        }
    }

    companion object {
        internal val TAG = BillingClientWrapper::class.simpleName
        private val RECONNECT_INITIAL_DURATION_MILLIS = TimeUnit.SECONDS.toMillis(1)
        private val RECONNECT_MAX_DURATION_MILLIS = TimeUnit.MINUTES.toMillis(15)
        private val LIST_OF_SKUS = listOf(
            "com.amazon.music.android.iab.unlimited.alldevices.monthly.paid", // paid
            "com.amazon.music.android.iab.unlimited.alldevices.monthly.freetrial", // free trial
            "com.amazon.music.android.iab.unlimited.alldevices.monthly.primedaypromo" // Prime Day promotion
        )

        /**
         * Logs the event and emits a metrics data point for it.
         */
        fun emitMetrics(
            billingEvent: BillingEvent,
            loggingContext: String,
            result: BillingResult? = null
        ): BillingEvent {
            // Events without a BillingResult log "null" in place of the code and message.
            val debugMessage: String? = if (result == null) null else result.toDebugString()
            // log metrics events
            if (billingEvent == GoogleBillingClientEvent.BILLING_SETUP_SUCCESS ||
                billingEvent == GoogleBillingClientEvent.LAUNCH_BILLING_FLOW_SUCCESS ||
                billingEvent == GoogleBillingClientEvent.QUERY_SKU_SUCCESS ||
                billingEvent == GoogleBillingClientEvent.QUERY_PURCHASES_SUCCESS
            ) {
                // Success events from the client carry the BillingResult debug text, while the
                // purchase successes below intentionally omit it.
                Log.info(TAG, "$loggingContext success, type=${billingEvent.flexEventFs1}, name=${billingEvent.flexEventName}, $debugMessage")
            } else if (billingEvent == PurchaseEvaluationEvent.EVALUATION_SUCCESS ||
                billingEvent == PurchaseSubmissionEvent.SUBMISSION_SUCCESS ||
                billingEvent == PurchaseSubmissionEvent.UPGRADE_SUCCESS
            ) {
                // do not log a special debug message (like the BillingResult) for purchases
                Log.info(TAG, "$loggingContext success")
            } else {
                Log.error(TAG, "$loggingContext failed, type=${billingEvent.flexEventFs1}, name=${billingEvent.flexEventName}, $debugMessage")
            }
            MetricsHolder.getManager().handleEvent(
                BillingFlexEventBuilder(billingEvent)
                    .withResultCode(result?.responseCode)
                    .withResultDebugMessage(result?.debugMessage)
                    .withLoggingContext(loggingContext)
                    .build()
            )
            // The event is returned so callers can emit it and return it in one expression, as
            // launchBillingFlow does.
            return billingEvent
        }

        private fun BillingResult.toDebugString(): String {
            val errorCode = BillingFlexEventBuilder.translateBillingResponseCode(responseCode)
            return if (debugMessage.isNotEmpty()) {
                "code=$errorCode " + " message=" + debugMessage
            } else {
                "code=$errorCode"
            }
        }

        fun isBillingResultOk(result: BillingResult): Boolean {
            return result.responseCode == BillingResponseCode.OK
        }

        fun isBillingResultUserCanceled(result: BillingResult): Boolean {
            return result.responseCode == BillingResponseCode.USER_CANCELED
        }

        fun isSkuValid(skuName: String?): Boolean {
            // A null or unlisted name is never valid. This check uses only the fixed list, not the
            // SKUs actually returned by Google Play.
            return LIST_OF_SKUS.contains(skuName)
        }
    }
}
