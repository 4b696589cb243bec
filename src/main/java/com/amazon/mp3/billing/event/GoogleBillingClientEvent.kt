/*
 * Names the outcomes of Play Billing client calls (product query, setup, purchase query,
 * billing-flow launch and purchase updates) as BillingEvent values. BillingFlexEventBuilder sends
 * every constant under one event name, purchaseGoogleBillingClientEvent, with the constant's
 * string as flex string 1, so that string, not the enum name, is what the event records.
 */
package com.amazon.mp3.billing.event

enum class GoogleBillingClientEvent(
    val value: String
) : BillingEvent {
    QUERY_SKU_SUBS_BILLING_NOT_SUPPORTED("querySkuSubsBillingNotSupported"),
    QUERY_SKU_CLIENT_NOT_READY("querySkuClientNotReady"),
    QUERY_SKU_SUCCESS("querySkuSuccess"),
    QUERY_SKU_NO_PRODUCTS_RETURNED("querySkuNoProductsReturned"),
    QUERY_SKU_OTHER_ERRORS("querySkuOtherErrors"),
    BILLING_SETUP_SUCCESS("billingSetupSuccess"),
    BILLING_SETUP_BILLING_UNAVAILABLE("billingSetupBillingUnavailable"),
    BILLING_SETUP_BILLING_AVAILABLE_BUT_SUBS_NOT_SUPPORTED("billingSetupBillingAvailableButSubNotSupported"),
    BILLING_SETUP_OTHER_ERRORS("billingSetupOtherErrors"),
    QUERY_PURCHASES_SUBS_BILLING_NOT_SUPPORTED("queryPurchasesSubsBillingNotSupported"),
    QUERY_PURCHASES_CLIENT_NOT_READY("queryPurchasesClientNotReady"),
    QUERY_PURCHASES_SUCCESS("queryPurchasesSuccess"),
    QUERY_PURCHASES_OTHER_ERRORS("queryPurchasesOtherErrors"),
    LAUNCH_BILLING_FLOW_SUBS_BILLING_NOT_SUPPORTED("launchBillingFlowSubsBillingNotSupported"),
    LAUNCH_BILLING_FLOW_CLIENT_NOT_READY("launchBillingFlowClientNotReady"),
    LAUNCH_BILLING_FLOW_INVALID_SKU("launchBillingFlowInvalidSKU"),
    LAUNCH_BILLING_FLOW_SUCCESS("launchBillingFlowSuccess"),
    LAUNCH_BILLING_FLOW_OTHER_ERRORS("launchBillingFlowOtherErrors"),
    ON_PURCHASES_UPDATED_SUCCESS("onPurchasesUpdatedSuccess"),
    ON_PURCHASES_UPDATED_USER_CANCELLED("onPurchasesUpdatedUserCancelled"),
    ON_PURCHASES_UPDATED_OTHER_ERRORS("onPurchasesUpdatedOtherErrors"),
    /**
     * Also returned by translateExceptionToBillingError for any event name other than the
     * eligibility, submission and evaluation names.
     */
    UNKNOWN_ERROR("unknownError");

    /**
     * The same for all entries, so outcomes are told apart only by flexEventFs1.
     */
    override val flexEventName: String
        get() = "purchaseGoogleBillingClientEvent"

    override val flexEventFs1: String
        get() = value
}
