/*
 * Answers a media-browse request from a media session by resolving a voice deeplink URI. For a
 * signed-out user, an authentication error is published as the session's playback state. For a
 * signed-in user, the request waits for the first feature-flag emission from
 * BootstrapSingletonTask. It then resolves the URI on the application's background handler through
 * VoiceDeeplinkResolver.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.util.Log

class AlexaDeeplinkMediaBrowseHandler constructor(
    private val context: Context,
    private val mediaSession: MediaSessionCompat
) {
    companion object {
        private val TAG = AlexaDeeplinkMediaBrowseHandler::class.java.simpleName
    }

    private fun setUserNotAuthenticatedPlaybackError(mediaSession: MediaSessionCompat) {
        val stateBuilder = PlaybackStateCompat.Builder()
        // Position 0 and speed 0.0, because nothing is playing.
        stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, 0.0f)
        stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED, "User not logged in")
        mediaSession.setPlaybackState(stateBuilder.build())
    }

    fun onMediaBrowse(uri: Uri?, bundle: Bundle?, startPlayback: Boolean) {
        if (!AccountCredentialUtil.get(context).isSignedIn) {
            Log.error(TAG, "User not logged in, setting playback state to error in media session", uri)
            setUserNotAuthenticatedPlaybackError(mediaSession)
        } else {
            BootstrapSingletonTask
                .get()
                .registerFeatureFlagObserver()
                .take(1)
                .subscribe {
                    // Posting at the front of the queue runs this ahead of work already waiting on
                    // the background handler.
                    AmazonApplication.getBackgroundHandler().postAtFrontOfQueue {
                        // A null URI, or one the resolver cannot handle, is dropped without a log.
                        uri?.let {
                            val playerDeeplinkResolver = VoiceDeeplinkResolver()
                            if (playerDeeplinkResolver.canResolve(uri)) {
                                // A missing bundle or key gives an empty session id.
                                val playbackSessionId: String = bundle?.getString("com.amazon.alexa.externalmediaplayer.playbackSessionId") ?: ""
                                Log.debug(TAG, "PlaybackSessionId:%s", playbackSessionId)
                                playerDeeplinkResolver.resolve(context, uri, playbackSessionId, false)
                            }
                        }
                    }
                }
        }
    }
}
