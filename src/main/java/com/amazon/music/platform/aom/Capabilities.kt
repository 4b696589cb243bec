package com.amazon.music.platform.aom

/**
 * Compile-time helper for capabilities.
 */
object Capabilities {

    /**
     * Builder to keep together capabilities. Allow for fluent building of the set.
     */
    class Builder {
        private val capabilitiesCollection: MutableList<Capability> =
            mutableListOf()

        /**
         * This returns the builder's own list, so later with() calls also change a collection
         * already returned.
         */
        fun build(): Collection<Capability> = capabilitiesCollection

        fun with(capability: Capability): Builder {
            capabilitiesCollection += capability
            return this
        }

        /**
         * Capabilities are appended in argument order, duplicates are kept, and an empty call adds
         * nothing.
         */
        fun with(vararg capabilities: Capability): Builder {
            capabilitiesCollection += capabilities
            return this
        }
    }
}
