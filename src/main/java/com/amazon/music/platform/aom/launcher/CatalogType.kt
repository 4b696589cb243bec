/*
 * Catalog kinds for launch targets; only one constant is defined.
 */
package com.amazon.music.platform.aom.launcher

enum class CatalogType {
    GOOGLE_PLAY_STORE
}
