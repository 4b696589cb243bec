package com.amazon.video.sdk

import com.amazon.avod.core.InitializationErrorCode
import com.amazon.avod.playback.core.PlayerInitializationErrorCode
import com.amazon.avod.util.Preconditions2

/**
 * The set of Player Sdk initialization failures.
 */
enum class PlayerSdkInitializationErrorCode : FailureErrorCode {
    /**
     * The initialized package name was null.
     */
    NULL_PACKAGE_NAME,

    /**
     * An error occurred while fetching the server set configuration.
     */
    SERVER_CONFIG_FETCH_ERROR,

    /**
     * None of the renderer schemes of the server set configuration are supported.
     */
    NO_SUPPORTED_RENDERER_SCHEMES,

    /**
     * The device cannot read the download persistence file
     */
    DOWNLOAD_PERSISTENCE_NOT_READABLE,

    /**
     * An unknown error code.
     */
    UNKNOWN_ERROR;

    override fun errorCode(): String {
        // The code string is the enum constant name, so renaming a constant changes the reported
        // code.
        return name
    }

    companion object {
        /**
         * checkFullKeyMapping is given every PlayerInitializationErrorCode, so adding a constant
         * there without an entry here fails when this companion is initialized.
         */
        private val playerInitializationErrorToSdkErrorMap: HashMap<PlayerInitializationErrorCode, PlayerSdkInitializationErrorCode> = Preconditions2.checkFullKeyMapping(PlayerInitializationErrorCode::class.java,
                hashMapOf(
                PlayerInitializationErrorCode.NULL_PACKAGE_NAME to NULL_PACKAGE_NAME,
                PlayerInitializationErrorCode.SERVER_CONFIG_FETCH_ERROR to SERVER_CONFIG_FETCH_ERROR,
                PlayerInitializationErrorCode.NO_SUPPORTED_RENDERER_SCHEMES to NO_SUPPORTED_RENDERER_SCHEMES,
                PlayerInitializationErrorCode.DOWNLOAD_PERSISTENCE_NOT_READABLE to DOWNLOAD_PERSISTENCE_NOT_READABLE
        )) as HashMap<PlayerInitializationErrorCode, PlayerSdkInitializationErrorCode>

        /**
         * Create a new Player SDK initialization failure from a [InitializationErrorCode].
         */
        internal fun fromInitializationErrorCode(errorCode: InitializationErrorCode): PlayerSdkInitializationErrorCode {
            return try {
                // A code whose name has no PlayerInitializationErrorCode counterpart makes valueOf
                // throw, which is mapped to UNKNOWN_ERROR below.
                playerInitializationErrorToSdkErrorMap[PlayerInitializationErrorCode.valueOf(errorCode.name())] ?: UNKNOWN_ERROR
            } catch (e: IllegalArgumentException) {
                UNKNOWN_ERROR
            }
        }
    }
}
