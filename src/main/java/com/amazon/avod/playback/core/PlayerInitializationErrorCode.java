package com.amazon.avod.playback.core;

import com.amazon.avod.core.InitializationErrorCode;

/**
 * Why the player failed to initialize.
 */
public enum PlayerInitializationErrorCode implements InitializationErrorCode {
    /** The application's package name could not be read. */
    NULL_PACKAGE_NAME,
    /** The device supports none of the renderer schemes. */
    NO_SUPPORTED_RENDERER_SCHEMES,
    /** The startup configuration could not be fetched from the server. */
    SERVER_CONFIG_FETCH_ERROR,
    /** The stored downloads could not be read. */
    DOWNLOAD_PERSISTENCE_NOT_READABLE
}
