package com.amazon.mp3.navigation

import android.net.Uri
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * Implemented by fragments that can take a uri while visible; they must call onComplete with null
 * on success or with an error.
 */
interface DeeplinkAware {
    /**
     * Handles the Uri and reports through onComplete whether it could be handled or not
     *
     * @throws UnknownDeeplinkException
     * If the deeplink URL is unsupported.
     *
     * @throws UnknownDestinationException
     * If the destination is unknown.
     */

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class)
    /**
     * Implementations may throw the listed exceptions instead of reporting them; from the manager,
     * a throw is reported as UnknownContext.
     */
    fun handle(uri: Uri, launcherTokens: LauncherTokens, onComplete: (LaunchTargetError?, LauncherTokens) -> Unit)
}
