package com.amazon.music.voice.emp.events

/**
 * Enum for valid external media player error types.
 */
enum class EMPError {
    /**
     * Target operation is not supported on playing item.
     */
    OPERATION_UNSUPPORTED,

    /**
     * Reached the end of current playback configuration.
     */
    OPERATION_REJECTED_END_OF_QUEUE,

    /**
     * Specific for skip operation rejected due to surpass by user the limit of skipping.
     */
    OPERATION_REJECTED_SKIP_LIMIT,

    /**
     * Target operation is not allowed on playing item.
     */
    OPERATION_REJECTED_UNINTERRUPTIBLE,

    /**
     * Music customer is not authenticated by Amazon,
     * and/or can not be authenticated by the intended external client provider.
     */
    UNPLAYABLE_BY_AUTHORIZATION,

    /**
     * Music customer has no playable content at the account level.
     */
    UNPLAYABLE_BY_ACCOUNT,

    /**
     * Current playing item is not retrievable unless the customer either signs up for a subscription or upgrades.
     */
    UNPLAYABLE_BY_SUBSCRIPTION,

    /**
     * Music customer has reached his concurrent streams limit.
     */
    UNPLAYABLE_BY_STREAM_CONCURRENCY,

    /**
     * Music customer is from a country with invalid terms.
     */
    UNPLAYABLE_BY_REGION,

    /**
     * Music customer has explicit contents banned from his profile through parental controls.
     */
    UNPLAYABLE_BY_PARENTAL_CONTROL,

    /**
     * Unidentified internal Amazon server or software error
     * Examples of potential errors under this category may include server maintenance, data corruption or any bug.
     */
    INTERNAL_ERROR,

    /**
     * Exception / Error of unknown type
     */
    UNKNOWN_ERROR;

    /**
     * Human-readable text sent as the "description" field of the PlayerError payload; the when is
     * exhaustive, so a new constant fails to compile until it gets a message here.
     */
    val description: String
        get() {
            return when (this) {
                OPERATION_UNSUPPORTED -> "Operation is not supported on current playing item"
                OPERATION_REJECTED_END_OF_QUEUE -> "Reaching the end of current playback, no more item available"
                OPERATION_REJECTED_SKIP_LIMIT -> "Skip request has been rejected because user reached skip limit"
                OPERATION_REJECTED_UNINTERRUPTIBLE -> "Operation is not allowed on current playing item"
                UNPLAYABLE_BY_AUTHORIZATION -> "Content cannot be played because the user is not logged in"
                UNPLAYABLE_BY_ACCOUNT -> "User account cannot be played"
                UNPLAYABLE_BY_SUBSCRIPTION -> "Requested content is not available for user subscription unless upgraded"
                UNPLAYABLE_BY_STREAM_CONCURRENCY -> "User has reached maximum concurrent streams limit."
                UNPLAYABLE_BY_REGION -> "Requested content is not available in country/region"
                UNPLAYABLE_BY_PARENTAL_CONTROL -> "Requested content is not available when Parental Control is ON"
                INTERNAL_ERROR -> "Operation failed due to internal error"
                UNKNOWN_ERROR -> "Request failed due to unknown Exception/Error"
            }
        }

    /**
     * Numeric code sent as "code" in the PlayerError payload. Codes are grouped by thousands: 1xxx
     * for rejected operations, 2xxx for unplayable content, 3xxx for internal or unknown failures.
     */
    val errorCode: Long
        get() {
            return when (this) {
                OPERATION_UNSUPPORTED -> 1000
                OPERATION_REJECTED_END_OF_QUEUE -> 1100
                OPERATION_REJECTED_SKIP_LIMIT -> 1200
                OPERATION_REJECTED_UNINTERRUPTIBLE -> 1300
                UNPLAYABLE_BY_AUTHORIZATION -> 2000
                UNPLAYABLE_BY_ACCOUNT -> 2100
                // The sequence skips 2200, so codes are not a simple index and cannot be derived
                // from ordinal.
                UNPLAYABLE_BY_SUBSCRIPTION -> 2300
                UNPLAYABLE_BY_STREAM_CONCURRENCY -> 2400
                UNPLAYABLE_BY_REGION -> 2500
                UNPLAYABLE_BY_PARENTAL_CONTROL -> 2600
                INTERNAL_ERROR -> 3000
                UNKNOWN_ERROR -> 3100
            }
        }

    /**
     * Sent as "fatal" in the PlayerError payload; only the two 3xxx errors count as fatal, every
     * operation rejection or unplayable case is not.
     */
    val isFatal: Boolean
        get() {
            return when (this) {
                INTERNAL_ERROR, UNKNOWN_ERROR -> true
                else -> false
            }
        }
}
