/*
 * Reacts to media-browser lifecycle events for the in-car app. After sign-in it fills the shared
 * CredentialStorage and loads the home page. When sign-in is needed it publishes an error playback
 * state that carries a sign-in action. On a locale change it rebuilds the credentials and fetches
 * the home page again. On sign-out in the automotive OS package it ends the process and schedules
 * a restart. In each path CredentialUtil.configureCredentials runs before any browser fetch, so
 * requests carry current account data.
 */
package com.amazon.mp3.auto

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.auto.signin.AutomotiveSignInFlowLauncherActivity
import com.amazon.mp3.intents.PendingIntentUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.media.auto.AutoMediaBrowser
import com.amazon.music.media.auto.AutoMusicMediaBrowserCallback
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music.media.auto.util.PlaybackStateUtility
import kotlin.system.exitProcess

class AutomotiveMusicMediaBrowserCallback : AutoMusicMediaBrowserCallback {
    companion object {
        private val TAG = AutomotiveMusicMediaBrowserCallback::class.java.simpleName
    }

    /**
     * Credentials are written before fetchHomePage so that the first home page request is built
     * from the signed-in account's data.
     */
    override fun onAuthenticationCompleted(context: Context, credentialStorage: CredentialStorage, autoMediaBrowser: AutoMediaBrowser) {
        Log.debug(TAG, "AutomotiveMusicMediaBrowserCallback.onAuthenticationCompleted() called")
        CredentialUtil.configureCredentials(context, credentialStorage)
        autoMediaBrowser.fetchHomePage()
    }

    override fun onAuthenticationRequired(context: Context, mediaSession: MediaSessionCompat) {
        Log.debug(TAG, "AutomotiveMusicMediaBrowserCallback.onAuthenticationRequired() called")
        val resolutionIntent = Intent(context, AutomotiveSignInFlowLauncherActivity::class.java)
        // The pending intent opens the sign-in launcher activity when the host triggers the
        // error's resolution action.
        val pendingIntent = PendingIntentUtil.getActivity(context, 0, resolutionIntent, 0, true)

        // These two extras keys are the media error-resolution extras: a button label taken from
        // the sign-in string, and the intent that button fires.
        val extras = Bundle().apply {
            putString("android.media.extras.ERROR_RESOLUTION_ACTION_LABEL", context.getString(R.string.dmusic_automotive_authentication_sign_in_button))
            putParcelable("android.media.extras.ERROR_RESOLUTION_ACTION_INTENT", pendingIntent)
        }
        // The error state uses ERROR_CODE_AUTHENTICATION_EXPIRED with the extras above, and the
        // authentication message string serves as the error text.
        PlaybackStateUtility.setErrorPlaybackState(mediaSession,
            context, extras, PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED,
            context.getString(R.string.dmusic_automotive_authentication_message))
    }

    override fun onLocalChange(context: Context, credentialStorage: CredentialStorage, autoMediaBrowser: AutoMediaBrowser) {
        // Without a signed-in account there is nothing to rebuild, so the method logs and returns
        // without touching the storage or the browser.
        if (!AccountCredentialUtil.get(context).isSignedIn) {
            Log.error(TAG, "onLocaleChange called but user is not signed in." +
                    "Unable to initialize credentials")
            return
        }

        Log.debug(TAG, "AutomotiveMusicMediaBrowserCallback.onLocaleChange() called")
        CredentialUtil.configureCredentials(context, credentialStorage)
        // The locale is part of the credentials, so storage is refilled, handed to the browser,
        // and only then is the home page fetched again with the flag set to true.
        autoMediaBrowser.updateCredentials(credentialStorage)
        autoMediaBrowser.fetchHomePage(true)
    }

    override fun onSignOut(context: Context, mediaSession: MediaSessionCompat) {
        Log.debug(TAG, "onSignOut() called")
        // Only this package name takes the restart path; any other package leaves the session and
        // the process untouched.
        if (context.packageName == "com.amazon.mp3.automotiveOS") { // AAOS case
            // The media session is released before the process exits.
            mediaSession.release()
            Log.debug(TAG, "Restarting app process for a clean media session")
            val launchIntent = Intent(context, AutoMusicService::class.java)
            // The current time truncated to Int serves as the request code, and
            // FLAG_CANCEL_CURRENT cancels any matching pending intent before the new one is
            // created.
            val requestId = System.currentTimeMillis().toInt()
            val pendingIntent = PendingIntentUtil.getService(context, requestId, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT, true)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Restart app in 100ms
            val restartTime = System.currentTimeMillis() + 100
            // An RTC alarm fires at wall-clock time and does not wake the device; it must be set
            // before exitProcess(0), so that AutoMusicService starts again in a fresh process.
            alarmManager.set(AlarmManager.RTC, restartTime, pendingIntent)
            exitProcess(0)
        }
    }
}
