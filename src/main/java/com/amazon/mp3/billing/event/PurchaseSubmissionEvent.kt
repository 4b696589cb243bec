package com.amazon.mp3.billing.event

/**
 * PurchaseSubmissionEvent is an enum class that contains all the possible
 * event values for purchase submission-related results.
 *
 * This is used as the event for building a purchase Flex event via
 * [BillingFlexEventBuilder].
 */
enum class PurchaseSubmissionEvent(
    val value: String
) : BillingEvent {
    /**
     * Value strings are sent as field 1 of the Flex event; changing one breaks comparisons with
     * earlier data.
     */
    SUBMISSION_SUCCESS("submissionSuccess"),
    UPGRADE_PENDING("upgradePending"),
    UPGRADE_SUCCESS("upgradeSuccess"),
    INVALID_SKU("invalidSku"),
    INVALID_PARAMETER_EXCEPTION("invalidParameterException"),
    SERVICE_EXCEPTION("serviceException"),
    REQUEST_THROTTLED_EXCEPTION("requestThrottledException"),
    ACCOUNT_LOCKED_EXCEPTION("accountLockedException"),
    UNKNOWN_ERROR("unknownError");

    /**
     * Must equal the string checked in translateExceptionToBillingError for the mapping to apply.
     */
    override val flexEventName: String
        get() = "purchaseSubmissionEvent"

    override val flexEventFs1: String
        get() = value
}
