/*
 * Holds the catalog list used to configure a capability, and derives its equality, hash and text
 * only from that list.
 */
package com.amazon.music.platform.aom

import com.amazon.music.platform.aom.launcher.Catalog

/**
 * Optional configuration that can be used for capabilities that support it.
 */
class Configuration(val catalogs: List<Catalog>) {
    init {
        freeze(this@Configuration)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Configuration) return false

        // Two configurations are equal when their catalog lists hold equal elements in the same
        // order.
        if (catalogs != other.catalogs) return false

        return true
    }

    override fun hashCode(): Int {
        return catalogs.hashCode()
    }

    override fun toString(): String {
        return "Configuration(catalogs=$catalogs)"
    }
}
