package com.amazon.mp3.billing.event

/**
 * PurchaseEligibilityEvent is an enum class that contains all the possible
 * event values for purchase eligibility-related results.
 *
 * This is used as the event for building a purchase Flex event via
 * [BillingFlexEventBuilder].
 */
enum class PurchaseEligibilityEvent(
    val value: String
) : BillingEvent {
    /**
     * Value strings are sent as field 1 of the Flex event, so changing one breaks comparisons with
     * data already logged.
     */
    COULD_NOT_DETERMINE_CUSTOMER_MUSIC_TERRITORY("couldNotDetermineCustomerMusicTerritory"),
    NOT_ENABLED_IN_CUSTOMER_MUSIC_TERRITORY("notEnabledInCustomerMusicTerritory"),
    TERRITORY_MISMATCH("territoryMismatch"),
    COULD_NOT_DETERMINE_PLAY_STORE_TERRITORY("couldNotDeterminePlayStoreTerritory"),
    NO_OFFERS_AVAILABLE("noOffersAvailable"),
    /**
     * The value is singular ("Offer") unlike the constant name; keep it unchanged.
     */
    NO_UPSELL_OFFERS_AVAILABLE("noUpsellOfferAvailable"),
    NO_OFFER_TYPE("noOfferType"),
    NO_PLAN_SCHEDULE("noPlanSchedule"),
    NO_OFFER_IN_PLAN_SCHEDULE("noOfferInPlanSchedule"),
    NO_EXTERNAL_PRODUCT_ID("noExternalProductId"),
    ALREADY_SUBSCRIBED("alreadySubscribed"),
    UNKNOWN_ERROR("unknownError"),
    /**
     * translateExceptionToBillingError never returns this constant; callers must pick it directly.
     */
    SERVICE_EXCEPTION("serviceException");

    /**
     * Must equal the string checked in translateExceptionToBillingError for the mapping to apply.
     */
    override val flexEventName: String
        get() = "purchaseEligibilityEvent"

    override val flexEventFs1: String
        get() = value
}
