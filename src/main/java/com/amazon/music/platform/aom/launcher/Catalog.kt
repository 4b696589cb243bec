/*
 * Pairs a catalog type with the identifier schemes it accepts, and calls freeze on each new
 * instance.
 */
package com.amazon.music.platform.aom.launcher

import com.amazon.music.platform.aom.freeze

data class Catalog(val type: CatalogType, val identifierTypes: List<IdentifierType>) {
    init {
        freeze(this)
    }
}
