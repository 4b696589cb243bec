/*
 * Client identity that the factory validates and passes to the weblab library.
 */
package com.amazon.music.featuregating.weblabs

import com.amazon.music.platform.freeze

data class WeblabClientInfo(
    val clientIdentifier: String,
    val appName: String,
    val appVersion: String,
    val osVersion: String,
) {
    init {
        freeze()
    }
}
