/*
 * Bundles the target URI with the directive token and the event token.
 */
package com.amazon.music.voice.launcher

import android.net.Uri

data class LauncherTokens(private val uri: Uri,
                          private val directiveToken: String,
                          private val eventToken: String)
