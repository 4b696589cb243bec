/*
 * Forwards subscription evaluation and submission calls to SubscriptionManagerSingleton and turns
 * its failure cases into exceptions instead of nulls. Both methods require the singleton to be
 * initialized first; otherwise they throw IllegalStateException without making the call. A null
 * result from the singleton becomes a plain Exception, and VolleyError is declared so it can
 * propagate to callers.
 */
package com.amazon.mp3.billing

import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton
import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse
import com.amazon.music.subscription.PriceWithCurrency
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse
import com.amazon.stratus.PaymentInfo
import com.android.volley.VolleyError

/**
 * DefaultSubscriptionManagerProvider - implementation backed by SubscriptionManagerSingleton
 */
class DefaultSubscriptionManagerProvider : SubscriptionManagerProvider {
    /**
     * Returns the singleton's evaluation response. All arguments, including the nullable
     * associatesTag, are passed on as received.
     */
    @Throws(VolleyError::class, Exception::class)
    override fun evaluateSubscriptionCreation(paymentInfo: PaymentInfo, displayPrice: PriceWithCurrency, scheduleId: String, sessionId: String, associatesTag: String?): EvaluateSubscriptionCreationResponse {
        if (SubscriptionManagerSingleton.isInitialized()) {
            val evaluateSubscriptionCreation = SubscriptionManagerSingleton.getInstance().evaluateSubscriptionCreation(paymentInfo, displayPrice, scheduleId, sessionId, associatesTag)
            if (evaluateSubscriptionCreation != null) {
                return evaluateSubscriptionCreation
            }
            // A null response is reported as an Exception whose message points to a timeout as the
            // likely cause.
            throw Exception("Null response, most likely due to timeout")
        }
        throw IllegalStateException("SubscriptionManagerSingleton is not initialized yet".toString())
    }

    /**
     * Follows the same initialization and null checks as evaluation, this time for submitting the
     * receipt with the order init token and product id.
     */
    @Throws(VolleyError::class, Exception::class)
    override fun submitSubscriptionCreation(paymentInfo: PaymentInfo, orderInitToken: String, productId: String, receiptData: String): SubmitSubscriptionCreationResponse {
        if (SubscriptionManagerSingleton.isInitialized()) {
            val submitSubscriptionCreation = SubscriptionManagerSingleton.getInstance().submitSubscriptionCreation(paymentInfo, orderInitToken, productId, receiptData)
            if (submitSubscriptionCreation != null) {
                return submitSubscriptionCreation
            }
            throw Exception("Null response, most likely due to timeout")
        }
        throw IllegalStateException("SubscriptionManagerSingleton is not initialized yet".toString())
    }
}
