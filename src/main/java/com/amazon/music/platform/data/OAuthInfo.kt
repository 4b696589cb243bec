/*
 * Holds an OAuth access token string as a data-class value.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze

data class OAuthInfo(val accessToken: String) {
    init {
        freeze()
    }
}
