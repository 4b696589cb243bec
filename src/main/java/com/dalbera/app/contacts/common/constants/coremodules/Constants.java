/*
 * Holds shared read and write timeout values; the write timeout reuses the read timeout.
 */
package com.dalbera.app.contacts.common.constants.coremodules;

public final class Constants {

    public static final Integer READ_TIMEOUT = 2;

    public static final Integer WRITE_TIMEOUT = READ_TIMEOUT;

    // Constant private constructor
    private Constants() {
    }
}
