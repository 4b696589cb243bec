/*
 * Declares the two subscription-creation calls, evaluation and submission, each taking the payment
 * info and returning its own response type.
 */
package com.amazon.mp3.billing

import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse
import com.amazon.music.subscription.PriceWithCurrency
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse
import com.amazon.stratus.PaymentInfo

interface SubscriptionManagerProvider {
    fun evaluateSubscriptionCreation(
        paymentInfo: PaymentInfo,
        displayPrice: PriceWithCurrency,
        scheduleId: String,
        sessionId: String,
        associatesTag: String?,
    ): EvaluateSubscriptionCreationResponse

    /**
     * Unlike evaluation, submission needs no associates tag and takes the order init token,
     * product id and receipt data instead.
     */
    fun submitSubscriptionCreation(
        paymentInfo: PaymentInfo,
        orderInitToken: String,
        productId: String,
        receiptData: String,
    ): SubmitSubscriptionCreationResponse
}
