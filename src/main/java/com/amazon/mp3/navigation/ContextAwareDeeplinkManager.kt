/*
 * Routes a Uri to something that can handle it and reports the outcome through an onComplete
 * callback, together with the caller's LauncherTokens. handle starts a coroutine on a background
 * dispatcher. If the Uri path fully matches a parser regex, the Uri goes to DeeplinksManager and
 * the result arrives later as a local broadcast. Otherwise it goes to the first visible
 * DeeplinkAware fragment of the current activity. On the broadcast path, a SUCCESS or FAILURE
 * status for the same Uri ends the wait; if neither arrives, a 5000 ms timeout reports
 * CannotHandle. Any uncaught exception in the coroutine is reported as UnknownContext.
 */
package com.amazon.mp3.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.destination.core.DeeplinkParser
import com.amazon.music.destination.core.Destination
import com.amazon.music.destination.parser.FindDeeplinkParser
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.voice.ContextAwareDeeplinkDelegate
import com.amazon.music.voice.launcher.CannotHandle
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import com.amazon.music.voice.launcher.UnknownContext
import com.amazon.music.voice.launcher.UnknownTargetError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import com.amazon.music.destination.parser.CarModeDeeplinkParser
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ContextAwareDeeplinkManager constructor (
        private val deeplinksManager: DeeplinksManager,
        private val context: Context
) : ContextAwareDeeplinkDelegate {

    private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(context) }
    /**
     * Order does not change the result, because a match by any parser is enough to choose the
     * broadcast path.
     */
    private val parsers: List<DeeplinkParser<out Destination>> by lazy {
        listOf(
                FindDeeplinkParser(),
                CarModeDeeplinkParser()
        )
    }

    private val defaultBackgroundDispatcher: CoroutineDispatcher by lazy { Dispatchers.Default }

    companion object {
        /**
         * The receiver compares the STATUS extra with these constants by equality, so the sender
         * must put the enum value itself; a plain string such as "SUCCESS" matches neither.
         */
        enum class Status {
            SUCCESS,
            FAILURE
        }

        private val TAG = ContextAwareDeeplinkManager::class.java.simpleName
        private val LOG: Logger = LoggerFactory.getLogger(TAG)
    }

    /**
     * Returns false when the Uri has no path. Regex.matches needs the whole path to match, so a
     * pattern that covers only part of the path does not count.
     */
    private fun checkIfExperienceDeeplink(uri: Uri): Boolean {
        val path = uri.path ?: return false

        for (parser in parsers) {
            if ((parser.urlRegex.toRegex()).matches(path)) return true
        }

        return false
    }

    private fun dispatchAppLinkUriProcessing(
            uri: Uri,
            launcherTokens: LauncherTokens,
            dispatcher: CoroutineDispatcher = defaultBackgroundDispatcher,
            onComplete: (LaunchTargetError?, LauncherTokens) -> Unit
    ) {
        // Catches any exception thrown while the coroutine runs, including one from
        // DeeplinkAware.handle, and turns it into an UnknownContext error for the caller.
        val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val errorMessage = "Unable to find DeeplinkAware fragment to handle App Interaction Uri - $uri"
            onComplete(UnknownContext(errorMessage), launcherTokens)
            LOG.error(throwable.toString())
            throwable.printStackTrace()
        }

        // Each call gets its own scope with a fresh Job, so cancelling one request does not affect
        // any other.
        CoroutineScope(Job() + dispatcher).launch(exceptionHandler) {
            if (checkIfExperienceDeeplink(uri)) {
                val appLinkHandlerStatusReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Throws CancellationException if this request's coroutine has already
                        // been cancelled.
                        this@launch.ensureActive()
                        if (intent != null) {
                            // Several requests can share the same broadcast action, so only a
                            // broadcast whose URI extra equals this Uri's string form is handled
                            // here.
                            if (intent.extras?.getString("URI") == uri.toString()) {
                                val status = intent.extras?.get("STATUS")

                                if (status == Status.SUCCESS)
                                    onComplete(null, launcherTokens)
                                else if (status == Status.FAILURE) {
                                    val message = intent.extras?.get("MESSAGE")
                                    onComplete(UnknownTargetError(message?.toString()), launcherTokens)
                                }
                                // Only a recognised status ends the request; any other value
                                // leaves the receiver registered and the timeout still running.
                                if (status == Status.SUCCESS || status == Status.FAILURE) this@launch.cancel()

                                if (context != null) {
                                    localBroadcastManager.unregisterReceiver(this)
                                }
                            }
                        }
                    }
                }
                // Reports a timeout if no status broadcast arrives in time
                launch {
                    // Waits 5000 ms for a status broadcast. A handled SUCCESS or FAILURE status
                    // cancels this wait, so the timeout is not reported.
                    delay(5000)
                    // If unregistering throws IllegalArgumentException, the timeout error is only
                    // logged and onComplete is not called.
                    try {
                        localBroadcastManager.unregisterReceiver(appLinkHandlerStatusReceiver)
                        onComplete(CannotHandle("cannot handle due to timeout"), launcherTokens)
                        cancel()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        LOG.error(e.message)
                    }
                }
                // The receiver is registered before DeeplinksManager.handle runs, so a status
                // broadcast sent during that call is not missed.
                localBroadcastManager.registerReceiver(appLinkHandlerStatusReceiver, IntentFilter("APPLINK_DEEPLINKS"))
                deeplinksManager.handle(uri)
            } else {
                val fragment = getVisibleDeeplinkAwareFragment()
                if (fragment != null) {
                    LOG.debug("Current fragment is deeplink aware - $uri")
                    fragment.handle(uri, launcherTokens, onComplete)
                } else {
                    val errorMessage = "Unable to find DeeplinkAware fragment to handle App Interaction Uri - $uri"
                    LOG.error(errorMessage)
                    onComplete(UnknownContext(errorMessage), launcherTokens)
                }
            }
        }
    }

    /**
     * Returns the first visible DeeplinkAware fragment, in the order of the activity's top-level
     * fragment list. A current activity that is not an AppCompatActivity gives an empty list and
     * therefore null.
     */
    private fun getVisibleDeeplinkAwareFragment(): DeeplinkAware? {
        val fragments: List<Fragment> =
                when (val currentActivity = AndroidUtils.getCurrentActivity()) {
                    is AppCompatActivity -> currentActivity.supportFragmentManager.fragments
                    else -> ArrayList()
                }

        fragments.forEach { fragment ->
            if (fragment.isVisible && (fragment is DeeplinkAware)) {
                return fragment
            }
        }
        return null
    }

    /**
     * Uses the default background dispatcher, so onComplete may run off the main thread.
     */
    override fun handle(uri: Uri, launcherTokens: LauncherTokens, onComplete: (LaunchTargetError?, LauncherTokens) -> Unit) {
        dispatchAppLinkUriProcessing(uri, launcherTokens, onComplete = onComplete)
    }
}
