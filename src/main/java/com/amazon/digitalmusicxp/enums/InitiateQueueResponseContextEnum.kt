package com.amazon.digitalmusicxp.enums

/**
 * Response contexts of the initiateQueue mutation
 */
public enum class InitiateQueueResponseContextEnum {

    /**
     * InitiateQueue successfully re-created an existing queue with existing state
     * from the SessionHandoffID. Upon success, clients should update the device to be permitted
     * to play content with playState set to PLAYING. For all other scenarios please refer to ActionDenialContext.
     *
     */
    SUCCESS,

    /**
     * Describes a case where the customer initiating queueTransfer is not eligible to play the deviceContext.entityId.
     *
     */
    CUSTOMER_INELIGIBLE,

    /**
     * Response context for 500 errors where the CMS service cannot handle and/or respond to the request.
     *
     */
    ERROR_MANAGING_PLAYBACK,

    /**
     * Describes a case where the there is an open upsell for the device.
     *
     */
    UPSELL,

    /**
     * Describes a case where an entityId provided in the InitiateQueueInput is not available for transfer.
     * The entityIds that are not available for transfer will be provided as details to the response,
     * along with their `TransferDeniedReason`s.
     *
     */
    ENTITIES_INELIGIBLE_FOR_TRANSFER,

    /**
     * The queue exists but has been detached from a given device
     *
     */
    QUEUE_DETACHED_FROM_DEVICE,
}
