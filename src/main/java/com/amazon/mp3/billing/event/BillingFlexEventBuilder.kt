package com.amazon.mp3.billing.event

import com.amazon.cirrus.shared.model.exception.AccountLockedException
import com.amazon.cirrus.shared.model.exception.CirrusBaseException
import com.amazon.cirrus.shared.model.exception.InvalidParameterException
import com.amazon.cirrus.shared.model.exception.RequestThrottledException
import com.amazon.cirrus.shared.model.exception.ServiceException
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.subscription.CustomerAlreadySubscribedException
import com.amazon.music.subscription.EMPAmazonPriceMismatchException
import com.amazon.music.subscription.FraudulentAccountException
import com.amazon.music.subscription.IneligibleOfferException
import com.amazon.stratus.GeocheckFailedException
import com.android.billingclient.api.BillingClient.BillingResponseCode
import kotlin.reflect.KClass

/**
 * BillingFlexEventBuilder is a builder class that facilitates construction of
 * Flex events for purchase.
 *
 * usage example:
 *
 *     BillingFlexEventBuilder(myBillingEvent)
 *         .withResultCode(myResultCode)
 *         .withLoggingContext("example logging context as a String")
 *         .withResultDebugMessage("example debug message to be logged")
 *         .build()
 *
 * Fields can be added in any order; build() must be called last.
 */
class BillingFlexEventBuilder(
    private val billingEvent: BillingEvent
) {
    companion object {
        /**
         * isTargetExceptionClass returns true if the message of the exception
         * contains the simple name of the passed in targetExceptionClass.
         */
        fun isTargetExceptionClass(
            currentException: Throwable?,
            targetExceptionClass: KClass<out CirrusBaseException>
        ): Boolean {
            // Null simpleName (anonymous or local class) or null message falls through to false.
            targetExceptionClass.simpleName?.let { simpleName ->
                currentException?.message?.let { message ->
                    return message.contains(simpleName)
                }
            }
            return false
        }

        /**
         * translateExceptionToBillingError maps the thrown exception to the
         * BillingEvent of the given event name that matches its message.
         */
        fun translateExceptionToBillingError(
            eventName: String,
            exception: Throwable?
        ): BillingEvent {
            // Every eligibility failure maps to UNKNOWN_ERROR; the exception is not inspected.
            if (eventName == "purchaseEligibilityEvent") {
                return PurchaseEligibilityEvent.UNKNOWN_ERROR
            }

            // These strings must match the flexEventName getters of the enums, or the call falls
            // to the final fallback.
            if (eventName == "purchaseSubmissionEvent") {
                // Matching is a substring test on the message, so the first branch whose class
                // name appears wins; order decides when a message names several classes.
                return when {
                    isTargetExceptionClass(
                        exception,
                        InvalidParameterException::class
                    ) -> PurchaseSubmissionEvent.INVALID_PARAMETER_EXCEPTION

                    isTargetExceptionClass(exception, ServiceException::class) ->
                        PurchaseSubmissionEvent.SERVICE_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        RequestThrottledException::class
                    ) -> PurchaseSubmissionEvent.REQUEST_THROTTLED_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        AccountLockedException::class
                    ) -> PurchaseSubmissionEvent.ACCOUNT_LOCKED_EXCEPTION

                    else -> PurchaseSubmissionEvent.UNKNOWN_ERROR
                }
            }

            if (eventName == "purchaseEvaluationEvent") {
                // EMPAmazonPriceMismatchException is tested first, so a message that also names
                // another listed class still maps to the price mismatch event.
                return when {
                    isTargetExceptionClass(
                        exception,
                        EMPAmazonPriceMismatchException::class
                    ) -> PurchaseEvaluationEvent.EMP_AMAZON_PRICE_MISMATCH_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        InvalidParameterException::class
                    ) -> PurchaseEvaluationEvent.INVALID_PARAMETER_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        IneligibleOfferException::class
                    ) -> PurchaseEvaluationEvent.INELIGIBLE_OFFER_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        CustomerAlreadySubscribedException::class
                    ) -> PurchaseEvaluationEvent.CUSTOMER_ALREADY_SUBSCRIBED_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        GeocheckFailedException::class
                    ) -> PurchaseEvaluationEvent.GEO_CHECK_FAILED_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        FraudulentAccountException::class
                    ) -> PurchaseEvaluationEvent.FRAUDULENT_ACCOUNT_EXCEPTION

                    // ServiceException is checked after the more specific names; a message such as
                    // "IneligibleOfferException" never reaches it because the earlier branch
                    // matches first.
                    isTargetExceptionClass(exception, ServiceException::class) ->
                        PurchaseEvaluationEvent.SERVICE_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        RequestThrottledException::class
                    ) -> PurchaseEvaluationEvent.REQUEST_THROTTLED_EXCEPTION

                    isTargetExceptionClass(
                        exception,
                        AccountLockedException::class
                    ) -> PurchaseEvaluationEvent.ACCOUNT_LOCKED_EXCEPTION

                    else -> PurchaseEvaluationEvent.UNKNOWN_ERROR
                }
            }

            // Fallback for any other event name.
            return GoogleBillingClientEvent.UNKNOWN_ERROR
        }

        /**
         * translateBillingResponseCode returns a human-readable string for the
         * response code of a BillingResult from the Play Billing API.
         *
         * A null responseCode yields an empty string.
         */
        fun translateBillingResponseCode(responseCode: Int?): String {
            // Constants are compared by value, so a code added to the library later falls to the
            // else branch as its number.
            return when (responseCode) {
                BillingResponseCode.OK -> "OK"
                BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
                BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
                BillingResponseCode.ERROR -> "ERROR"
                BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
                BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
                BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
                BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
                BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
                BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
                BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
                BillingResponseCode.USER_CANCELED -> "USER_CANCELED"

                // Unrecognized codes are returned as their number, null as an empty string.
                else -> responseCode?.toString() ?: ""
            }
        }
    }

    /**
     * Null until withResultCode is called; build() then writes an empty string to field 2 and null
     * to number 1.
     */
    var resultCode: Int? = null
    var resultDebugMessage: String? = null
    /**
     * Optional; withLoggingContext takes a non-null String, so only an unset builder leaves it
     * null.
     */
    var loggingContext: String? = null

    /**
     * withResultCode is a chainable function to add a Result Code to the builder
     * for the relevant purchase Flex event.
     */
    fun withResultCode(resultCode: Int?): BillingFlexEventBuilder {
        // A null argument clears a code set earlier; the last call wins.
        this.resultCode = resultCode
        return this
    }

    /**
     * withResultDebugMessage is a chainable function to add a Result Debug Message
     * to the builder for the relevant purchase Flex event.
     */
    fun withResultDebugMessage(resultDebugMessage: String?): BillingFlexEventBuilder {
        this.resultDebugMessage = resultDebugMessage
        return this
    }

    /**
     * withLoggingContext is a chainable function to add a Logging Context to the
     * builder for the relevant purchase event.
     */
    fun withLoggingContext(loggingContext: String): BillingFlexEventBuilder {
        // Setters only overwrite, so calling one twice keeps the second value.
        this.loggingContext = loggingContext
        return this
    }

    /**
     * build creates the FlexEvent with all of the parameters provided.
     */
    fun build(): FlexEvent {
        // Mapping: field 1 is the event value, 2 the response-code name, 3 the debug message, 4
        // the logging context, number 1 the raw code, e.g. code 7 gives "ITEM_ALREADY_OWNED" and
        // 7.0.
        return FlexEvent.builder(this.billingEvent.flexEventName).withFlexStr1(
            this.billingEvent.flexEventFs1
        ).withFlexStr2(translateBillingResponseCode(this.resultCode)).withFlexStr3(
            this.resultDebugMessage
        ).withFlexStr4(this.loggingContext).withFlexNum1(this.resultCode?.toFloat()).build()
    }
}
