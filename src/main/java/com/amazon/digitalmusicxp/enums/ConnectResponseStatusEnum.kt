package com.amazon.digitalmusicxp.enums

/**
 * Response statuses of the connect action
 */
public enum class ConnectResponseStatusEnum {

    /**
     * Describes the successful completion of connect action. Upon success, clients should
     * update the device to be permitted to play content with `playState` set to `PLAYING`.
     * For all other scenarios please refer to `ActionDenialContextEnum`
     *
     */
    SUCCESS,
}
