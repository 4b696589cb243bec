/*
 * Holds one shared Configuration, built once in a companion object, with a single Google Play
 * Store catalog that accepts all four IdentifierType schemes.
 */
package com.amazon.music.platform.aom.launcher

import com.amazon.music.platform.aom.Configuration

class LauncherConfiguration {
    companion object {
        /**
         * Built when the companion is first used; Catalog's init calls freeze, so the catalog is
         * frozen before the Configuration receives it.
         */
        val CONFIGURATION: Configuration = Configuration(
                catalogs = listOf(Catalog(
                        type = CatalogType.GOOGLE_PLAY_STORE,
                        identifierTypes = listOf(
                                IdentifierType.URI_HTTP_SCHEME,
                                IdentifierType.URI_CUSTOM_SCHEME,
                                IdentifierType.URI_APP_IDENTIFIER_SCHEME,
                                IdentifierType.URI_ANDROID_INTENT_SCHEME
                        ))
                )
        )
    }
}
