/*
 * Lists the outcomes of evaluating a purchase as BillingEvent values, reported by
 * BillingFlexEventBuilder under the event name purchaseEvaluationEvent with each constant's string
 * as flex string 1.
 */
package com.amazon.mp3.billing.event

enum class PurchaseEvaluationEvent(
    val value: String
) : BillingEvent {
    EVALUATION_SUCCESS("evaluationSuccess"),
    SUBS_BILLING_FEATURE_NOT_SUPPORTED("subsBillingFeatureNotSupported"),
    INVALID_SCHEDULE_ID("invalidScheduleId"),
    INVALID_SKU_NAME("invalidSkuName"),
    SKU_DETAILS_NOT_READY("skuDetailsNotReady"),
    /**
     * This and the constants below it are chosen by translateExceptionToBillingError when the
     * exception message contains the matching class name, and no match yields UNKNOWN_ERROR.
     */
    INVALID_PARAMETER_EXCEPTION("invalidParameterException"),
    INELIGIBLE_OFFER_EXCEPTION("ineligibleOfferException"),
    CUSTOMER_ALREADY_SUBSCRIBED_EXCEPTION("customerAlreadySubscribedException"),
    GEO_CHECK_FAILED_EXCEPTION("geocheckFailedException"),
    FRAUDULENT_ACCOUNT_EXCEPTION("fraudulentAccountException"),
    SERVICE_EXCEPTION("serviceException"),
    REQUEST_THROTTLED_EXCEPTION("requestThrottledException"),
    ACCOUNT_LOCKED_EXCEPTION("accountLockedException"),
    EMP_AMAZON_PRICE_MISMATCH_EXCEPTION("empAmazonPriceMismatchException"),
    UNKNOWN_ERROR("unknownError");

    override val flexEventName: String
        get() = "purchaseEvaluationEvent"

    override val flexEventFs1: String
        get() = value
}
