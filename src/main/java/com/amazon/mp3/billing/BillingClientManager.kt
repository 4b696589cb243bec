package com.amazon.mp3.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.hermes.CoralError
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.billing.event.BillingEvent
import com.amazon.mp3.billing.event.BillingFlexEventBuilder
import com.amazon.mp3.billing.event.GoogleBillingClientEvent
import com.amazon.mp3.billing.event.PurchaseEvaluationEvent
import com.amazon.mp3.billing.event.PurchaseSubmissionEvent
import com.amazon.mp3.platform.providers.DefaultDispatcherProvider
import com.amazon.mp3.platform.providers.DispatcherProvider
import com.amazon.mp3.platform.providers.WeblabProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.authentication.AuthDataType
import com.amazon.music.platform.Outcome
import com.amazon.music.subscription.PriceWithCurrency
import com.amazon.stratus.PaymentInfo
import com.amazon.stratus.PaymentsPreferenceKey
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Class that manages the lifecycle of the client.
 *
 * This class is responsible for responding to billing change
 * notifications from Google Play and sending the purchases to the subscription service for processing.
 */
class BillingClientManager internal constructor(
    private val context: Context,
    private val subscriptionManagerProvider: SubscriptionManagerProvider = DefaultSubscriptionManagerProvider(),
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) : LifecycleObserver, PurchasesResponseListener, PurchasesUpdatedListener {

    private val purchasesPublisher: PublishSubject<List<Purchase>> = PublishSubject.create()
    /**
     * hide() exposes the stream without letting subscribers push into the subject. Subjects
     * created with PublishSubject.create() do not replay, so late subscribers miss earlier values.
     */
    val purchasesObservable: Observable<List<Purchase>> = purchasesPublisher.hide()

    private var currentPurchases: List<Purchase> = emptyList()

    internal val billingEventPublisher: PublishSubject<BillingEvent> = PublishSubject.create()
    val billingEventObservable: Observable<BillingEvent> = billingEventPublisher.hide()

    private var recentSubmittedGoogleOrderId: String = ""

    private var billingClientWrapper: BillingClientWrapper = BillingClientWrapper(
        context,
        this,
        this,
        dispatcherProvider
    )

    data class OrderPurchaseToken(
        val orderInitToken: String,
        val purchaseHandleId: String
    )

    data class BillingEvaluateResponse(
        val event: BillingEvent,
        val orderPurchaseToken: OrderPurchaseToken? = null
    )

    enum class PaymentPreferenceType {
        MUSIC_SUBS,
        DMUSIC_PREMIUM_SVCS,
        PRIME
    }

    /**
     * Shared evaluation helper that encapsulates the validation before the subscription
     * creation is evaluated.
     */
    private suspend fun evaluateSubscriptionCreationHelper(
        context: Context,
        skuName: String,
        scheduleId: String,
        associatesTag: String
    ): BillingEvaluateResponse {
        // The checks run from cheapest to costliest, and each returns its own failure event. The
        // sku-details lookup suspends, so it only runs once the schedule id and sku name have
        // passed.
        if (!billingClientWrapper.isSubsBillingFeatureSupported) {
            val event = PurchaseEvaluationEvent.SUBS_BILLING_FEATURE_NOT_SUPPORTED
            return BillingEvaluateResponse(event)
        }
        if (scheduleId.isEmpty()) {
            val event = PurchaseEvaluationEvent.INVALID_SCHEDULE_ID
            return BillingEvaluateResponse(event)
        }
        if (!BillingClientWrapper.isSkuValid(skuName)) {
            val event = PurchaseEvaluationEvent.INVALID_SKU_NAME
            return BillingEvaluateResponse(event)
        }

        // A null here means Play has no details for this sku yet. That is reported as not ready
        // instead of failing later when the price is built.
        val skuDetails = billingClientWrapper.getSkuDetailsSuspend(skuName)
        if (skuDetails == null) {
            val event = PurchaseEvaluationEvent.SKU_DETAILS_NOT_READY
            return BillingEvaluateResponse(event)
        }

        // Everything that reaches the subscription service is inside the try, including building
        // the price and payment info. Any exception becomes a translated failure event rather than
        // propagating to the caller.
        return try {
            val amountWithCurrency = PriceWithCurrency.builder()
                .withAmount(getAmountFromSkuAmountMicro(skuDetails.priceAmountMicros))
                .withCurrencyCode(skuDetails.priceCurrencyCode)
                .build()
            val paymentsInfo: PaymentInfo = getPaymentInfo(context)
            val sessionId: String = getSessionId(context)

            val result = subscriptionManagerProvider.evaluateSubscriptionCreation(
                paymentsInfo,
                amountWithCurrency,
                scheduleId,
                sessionId,
                associatesTag,
            )
            val event = PurchaseEvaluationEvent.EVALUATION_SUCCESS
            val orderPurchaseToken = OrderPurchaseToken(
                result.orderInitToken,
                result.purchaseHandleId
            )
            BillingEvaluateResponse(event, orderPurchaseToken)
        } catch (e: Exception) {
            Log.error(TAG, "evaluateSubscriptionCreation failed", e)
            val event = BillingFlexEventBuilder.translateExceptionToBillingError(
                "purchaseEvaluationEvent",
                transformCoralError(e)
            )
            BillingEvaluateResponse(event)
        }
    }

    private fun onCustomerUpgrade() {
        AccountManagerSingleton.get().updateUser()
        // A Nightwing-only user is reported as pending rather than successful. The account refresh
        // runs first in both cases.
        if (!UserSubscriptionUtil.isNightwingOnly()) {
            BillingClientWrapper.emitMetrics(
                PurchaseSubmissionEvent.UPGRADE_SUCCESS,
                "onCustomerUpgrade"
            )
        } else {
            BillingClientWrapper.emitMetrics(
                PurchaseSubmissionEvent.UPGRADE_PENDING,
                "onCustomerUpgrade"
            )
        }
    }

    // If transforming "CoralError" Coral library exception, always return error.cause. This allows
    // us to evaluate against predetermined Coral error codes.
    private fun transformCoralError(error: Exception): Throwable? {
        // CoralError wraps the service failure, so its cause is unwrapped and mapped to the
        // predetermined error codes. Any other exception is passed through unchanged. The cause
        // may be null.
        return if (error is CoralError) error.cause else error
    }

    /**
     * Evaluates the subscription creation to get the order purchase token.
     *
     * @param scheduleId the storefront scheduleId
     *
     * @return A normal or error Outcome depending on the success or failure.
     */
    suspend fun evaluateSubscriptionCreation(
        skuName: String,
        scheduleId: String,
        associatesTag: String
    ): Outcome<OrderPurchaseToken> {
        val billingEvaluateResponse = evaluateSubscriptionCreationHelper(
            context,
            skuName,
            scheduleId,
            associatesTag
        )
        val event: BillingEvent = billingEvaluateResponse.event
        // The event is published to observers before the metric is emitted. Observers see failures
        // as well as success.
        billingEventPublisher.onNext(event)
        BillingClientWrapper.emitMetrics(event, "evaluateSubscriptionCreation")

        // A token is present only on evaluation success. Every other event becomes a Failure
        // carrying the event's flex field as its message.
        return if (billingEvaluateResponse.orderPurchaseToken != null)
            Outcome.Success(billingEvaluateResponse.orderPurchaseToken)
        else
            Outcome.Failure(Exception(event.flexEventFs1))
    }

    internal fun getPaymentInfo(context: Context): PaymentInfo {
        val accountDetailUtil = AccountDetailUtil.get(context)
        val customerId: String? = accountDetailUtil.customerId
        val homeMarketPlace = accountDetailUtil.homeMarketPlace
        val isEUMarketplace: Boolean = accountDetailUtil.isUserInEUMarketplace
        // EU marketplaces use a different payments portal client id. The preference type is always
        // DMUSIC_PREMIUM_SVCS.
        val paymentPortalClientId =
            if (isEUMarketplace) "Amazon-Music" else "Subs:DigitalMusic"

        val preferenceKey = PaymentsPreferenceKey.builder()
            .withCustomerId(customerId)
            .withMarketplaceId(homeMarketPlace.obfuscatedId)
            .withPreferenceType(PaymentPreferenceType.DMUSIC_PREMIUM_SVCS.name)
            .withExternalReferenceId(null)
            .withPaymentMethodId(null)
            .withPaymentPreferenceId(null)
            .build()
        return PaymentInfo.Builder()
            .withPaymentPortalClientId(paymentPortalClientId)
            .withPaymentsPreferenceKey(preferenceKey)
            .build()
    }

    internal fun getSessionId(context: Context): String {
        return try {
            // If the session id cannot be read from auth data, a locally generated unique id is
            // used instead, so evaluation can still proceed.
            AmazonApplication.getAuthInfoMAPR5().find(AuthDataType.SESSION_ID)
                ?: WeblabProviderImpl.generateUniqueSessionId(context)
        } catch (e: Exception) {
            Log.error(TAG, "getSessionId failed", e)
            WeblabProviderImpl.generateUniqueSessionId(context)
        }
    }

    /**
     * Starts the Google Play purchase flow and publishes the resulting billing event.
     *
     * @param activity an activity reference from which the billing flow will be launched.
     * @param skuName the sku name, e.g. "com.amazon.mp3.test1"
     * @param orderPurchaseToken is returned by evaluateSubscriptionCreation
     */
    fun launchBillingFlow(
        activity: Activity,
        skuName: String,
        orderPurchaseToken: OrderPurchaseToken
    ) {
        val event = billingClientWrapper.launchBillingFlow(
            activity,
            skuName,
            orderPurchaseToken.orderInitToken,
            orderPurchaseToken.purchaseHandleId
        )
        billingEventPublisher.onNext(event)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The Play connection is opened when the observed lifecycle is created.
        billingClientWrapper.startConnection()
    }

    /**
     * Implements {@link PurchasesUpdatedListener#onPurchasesUpdated}.
     *
     * Submits all the Unacknowledged purchases to the subscription service.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchasesList: List<Purchase>?) {
        if (BillingClientWrapper.isBillingResultOk(billingResult)) {
            billingEventPublisher.onNext(
                BillingClientWrapper.emitMetrics(
                    GoogleBillingClientEvent.ON_PURCHASES_UPDATED_SUCCESS,
                    "onPurchasesUpdated",
                    billingResult
                )
            )
            // Only an OK result leads to submission. Cancelled and other results are published and
            // logged but submit nothing.
            submitUnacknowledgedPurchases(purchasesList, "onPurchasesUpdated")
        } else if (BillingClientWrapper.isBillingResultUserCanceled(billingResult)) {
            billingEventPublisher.onNext(
                BillingClientWrapper.emitMetrics(
                    GoogleBillingClientEvent.ON_PURCHASES_UPDATED_USER_CANCELLED,
                    "onPurchasesUpdated",
                    billingResult
                )
            )
        } else {
            billingEventPublisher.onNext(
                BillingClientWrapper.emitMetrics(
                    GoogleBillingClientEvent.ON_PURCHASES_UPDATED_OTHER_ERRORS,
                    "onPurchasesUpdated",
                    billingResult
                )
            )
        }
    }

    /**
     * Implements {@link PurchasesResponseListener#onQueryPurchasesResponse}.
     *
     * Submits all the Unacknowledged purchases to the subscription service.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchasesList: List<Purchase>
    ) {
        if (BillingClientWrapper.isBillingResultOk(billingResult)) {
            BillingClientWrapper.emitMetrics(
                GoogleBillingClientEvent.QUERY_PURCHASES_SUCCESS,
                "onQueryPurchasesResponse",
                billingResult
            )
            // Unlike onPurchasesUpdated, this publishes the event constant directly rather than
            // the value returned by emitMetrics.
            billingEventPublisher.onNext(GoogleBillingClientEvent.QUERY_PURCHASES_SUCCESS)
            submitUnacknowledgedPurchases(purchasesList, "onQueryPurchasesResponse")
        } else {
            BillingClientWrapper.emitMetrics(
                GoogleBillingClientEvent.QUERY_PURCHASES_OTHER_ERRORS,
                "onQueryPurchasesResponse",
                billingResult
            )
            billingEventPublisher.onNext(GoogleBillingClientEvent.QUERY_PURCHASES_OTHER_ERRORS)
        }
    }

    /**
     * Submits the purchase to the subscription service and updates the user on success.
     */
    fun submitSubscriptionCreation(
        purchase: Purchase
    ) {
        val event = submitSubscriptionCreationHelper(purchase, getPaymentInfo(context))
        billingEventPublisher.onNext(event)
        BillingClientWrapper.emitMetrics(event, "submitSubscriptionCreation")
        // Identity comparison works because the success event is a single shared value, returned
        // as-is by the helper. Failure events come from the exception translator and never trigger
        // the upgrade.
        if (event === PurchaseSubmissionEvent.SUBMISSION_SUCCESS) {
            onCustomerUpgrade()
        }
    }

    /**
     * Shared purchase submission helper that encapsulates the validation before the
     * purchase is submitted.
     */
    internal fun submitSubscriptionCreationHelper(
        purchase: Purchase,
        paymentInfo: PaymentInfo
    ): BillingEvent {
        // The skus should never be empty; if they are or the sku is invalid,
        // the submission is skipped.
        val sku = purchase.skus.firstOrNull()
        // Only the first sku is submitted; the rest are ignored. An invalid or absent sku is
        // logged and skipped without calling the service.
        if (sku == null || !BillingClientWrapper.isSkuValid(sku)) {
            Log.error(
                TAG,
                "skus should not be empty or invalid in purchase=$purchase, skip submit"
            )
            return PurchaseSubmissionEvent.INVALID_SKU
        }
        // A missing profile id is sent as an empty string rather than null.
        val obfuscatedProfileId =
            purchase.accountIdentifiers?.obfuscatedProfileId ?: ""
        val originalPurchaseToken = purchase.purchaseToken
        try {
            val result = subscriptionManagerProvider.submitSubscriptionCreation(
                paymentInfo,
                obfuscatedProfileId,
                sku,
                originalPurchaseToken
            )
            Log.info(TAG, "submitSubmissionCreation success, status=${result.subscription.status}")
            return PurchaseSubmissionEvent.SUBMISSION_SUCCESS
        } catch (e: Exception) {
            Log.error(TAG, "submitSubmissionCreation failed", e)
            return BillingFlexEventBuilder.translateExceptionToBillingError(
                "purchaseSubmissionEvent",
                transformCoralError(e)
            )
        }
    }

    /**
     * Submit unacknowledged purchases for purchases query or purchase update.
     */
    internal fun submitUnacknowledgedPurchases(
        purchasesList: List<Purchase>?,
        loggingContext: String
    ) {
        if (purchasesList != null) {
            // Only purchases whose first sku is present and valid are kept. The stored list and
            // the published list both reflect this filter. An empty result publishes nothing and
            // submits nothing.
            currentPurchases = purchasesList.filter {
                val sku = it.skus.firstOrNull()
                sku != null && BillingClientWrapper.isSkuValid(sku)
            }
            if (currentPurchases.isNotEmpty()) {
                purchasesPublisher.onNext(currentPurchases)

                currentPurchases.forEach { purchase ->
                    Log.debug(
                        TAG,
                        "$loggingContext: purchased received " +
                            "orderId=${purchase.orderId} purchaseToken=${purchase.purchaseToken}" +
                            " state=${purchase.purchaseState}"
                    )

                    // A purchase is submitted only when it is PURCHASED, not yet acknowledged, and
                    // not the order most recently handed off. Back-to-back callbacks for the same
                    // order, from an update and a query, therefore start a single submission
                    // instead of two.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged &&
                        purchase.orderId != recentSubmittedGoogleOrderId
                    ) {
                        // This is set before the coroutine starts so that a callback arriving
                        // while the submission is still running sees the order as taken. Only one
                        // order id is remembered, so alternating between two orders can resubmit
                        // either one.
                        recentSubmittedGoogleOrderId = purchase.orderId
                        // Start processing the purchase.
                        CoroutineScope(dispatcherProvider.io()).launch {
                            Log.debug(
                                TAG,
                                "$loggingContext: submit for un-acked purchase " +
                                    "orderId=${purchase.orderId}"
                            )
                            submitSubscriptionCreation(purchase)
                        }
                    }
                }
            }
        } else {
            Log.error(TAG, "$loggingContext: purchase list is null")
        }
    }

    companion object {
        private val TAG = BillingClientManager::class.simpleName

        @Volatile
        private var INSTANCE: BillingClientManager? = null

        @JvmStatic
        fun getInstance(context: Context): BillingClientManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientManager(context)
                    .also { INSTANCE = it }
            }

        /**
         * Play reports prices in micros, a millionth of a currency unit, so 4990000 becomes 4.99.
         * The divisor is a power of ten, so the quotient always terminates and divide never
         * throws.
         */
        fun getAmountFromSkuAmountMicro(amountMicro: Long): BigDecimal =
            BigDecimal.valueOf(amountMicro).divide(BigDecimal.valueOf(1000000))
    }
}
