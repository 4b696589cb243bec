/*
 * Returns the name of the first marketplace whose id matches exactly, or null when nothing matches
 * or the list is null.
 */
@file:JvmName("MarketplaceKt")

package com.amazon.music.featuregating.configuration.dataclasses

fun List<Marketplace>?.getMarketplaceName(id:String): String? {
    this?.forEach {
        if (it.id == id) {
            return it.name
        }
    }
    return null
}
