/*
 * Lets the media browser hand authentication, sign-out, authentication-required and locale events
 * to an outside handler, passing the context plus either the media session or the credentials and
 * browser for the implementer to act on.
 */
package com.amazon.music.media.auto

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import com.amazon.music.media.auto.util.CredentialStorage

/**
 * Callback interface for authentication completed, authentication required, sign out and locale change events.
 */
interface AutoMusicMediaBrowserCallback {
  fun onAuthenticationCompleted(
      context: Context,
      credentialStorage: CredentialStorage,
      autoMediaBrowser: AutoMediaBrowser)

  fun onSignOut(context: Context, mediaSession: MediaSessionCompat)
  fun onAuthenticationRequired(context: Context, mediaSession: MediaSessionCompat)
  fun onLocalChange(context: Context, credentialStorage: CredentialStorage, autoMediaBrowser: AutoMediaBrowser)
}
