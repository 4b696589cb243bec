/*
 * Asynchronous contract for handling a deep link URI with launcher tokens, which reports
 * completion through a callback carrying a nullable error and tokens.
 */
package com.amazon.music.voice

import android.net.Uri

import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens

interface ContextAwareDeeplinkDelegate {
    fun handle(
        uri: Uri,
        launcherTokens: LauncherTokens,
        onComplete: (error: LaunchTargetError?, tokens: LauncherTokens) -> Unit
    )
}
