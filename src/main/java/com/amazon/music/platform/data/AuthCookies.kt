/*
 * Carries a list of java.net.HttpCookie values as one value object with data-class equality.
 */
package com.amazon.music.platform.data

import com.amazon.music.platform.freeze
import java.net.HttpCookie

data class AuthCookies(val cookies: List<HttpCookie>) {
    init {
        freeze()
    }
}
