package com.amazon.mp3.billing.event

/**
 * BillingEvent is the common interface of the enum classes that hold the event
 * values for purchase-related results, used as the input to [BillingFlexEventBuilder].
 */
interface BillingEvent {
    /**
     * Event name of the Flex event; build() passes it to FlexEvent.builder.
     */
    val flexEventName: String
    /**
     * First string field of the Flex event, the enum's own value in every implementation.
     */
    val flexEventFs1: String
}
