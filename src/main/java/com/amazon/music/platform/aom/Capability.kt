package com.amazon.music.platform.aom

/**
 * Capability that Music is reporting as registered.
 */
data class Capability(
    val capabilityInterface: String,
    val capabilityType: String,
    val capabilityVersion: String,
    val configuration: Configuration?
) {
    /**
     * freeze is an identity call here, so construction has no side effect.
     */
    init {
        freeze(this@Capability)
    }

    /**
     * The three-argument create passes a null configuration. Equality of the data class still
     * compares configuration, which is compared by catalogs.
     */
    companion object {
        /**
         * Creates a capability callback assuming that callback does not carry configuration.
         */
        fun create(capabilityInterface: String, capabilityType: String, version: String): Capability =
            create(capabilityInterface, capabilityType, version, null)

        /**
         * Creates a capability callback with configuration.
         */
        fun create(
            capabilityInterface: String,
            capabilityType: String,
            version: String,
            configuration: Configuration?
        ): Capability =
            Capability(capabilityInterface, capabilityType, version, configuration)
    }
}
