/*
 * Four URI scheme forms an identifier can take, as listed per Catalog.
 */
package com.amazon.music.platform.aom.launcher

enum class IdentifierType {
    URI_HTTP_SCHEME,
    URI_CUSTOM_SCHEME,
    URI_APP_IDENTIFIER_SCHEME,
    URI_ANDROID_INTENT_SCHEME
}
