/*
 * Serves the car media browser by extending the shared automotive browser service, allowing
 * browsing only with sign-in and cloud-content rights, and turning browse or voice requests into
 * playback. onCreate builds the playback handler and the Alexa deeplink handler, then registers
 * mediaBrowseHandler with the global playback config, and each accepted onGetRoot installs a voice
 * search handler. A browse by media ID plays at once when the item is already in the browser's
 * content. Otherwise it is queued through pendingPlayback, whose callback reruns
 * startPlaybackForMediaId once the hierarchy loads. mediaScope lives from construction until
 * onDestroy cancels it.
 */
package com.amazon.mp3.auto

import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.auto.googleAssistant.LegacyVoiceSearchHandler
import com.amazon.mp3.auto.playback.AutomotivePlaybackHandler
import com.amazon.mp3.auto.provider.LegacyVoiceSearchBrowserImpl
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.init.InitializationHandler
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.health.AppHealthUtil
import com.amazon.mp3.voice.deeplink.AlexaDeeplinkMediaBrowseHandler
import com.amazon.music.media.auto.AutoMusicMediaBrowserService
import com.amazon.music.media.auto.PendingPlayback
import com.amazon.music.media.auto.feature.AutomotiveFeature
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.config.OnMediaBrowseHandler
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FeatureGateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AutoMusicService : AutoMusicMediaBrowserService(
    AutomotiveMusicMediaBrowserCallback(), ContentPlaybackUtils, BrushConverterUtils,
    SubDeviceConnectionUtils, Providers.get(FeatureGateProvider::class.java)
) {
    /**
     * IO scope used only to build the legacy search handler; onDestroy cancels it, so a setup
     * still running at that point is abandoned.
     */
    private val mediaScope = CoroutineScope(Dispatchers.IO)
    private lateinit var playbackHandler: AutomotivePlaybackHandler
    private lateinit var legacyVoiceSearchHandler: LegacyVoiceSearchHandler
    private lateinit var googleAssistantSearchHandler: GoogleAssistantSearchHandler
    private lateinit var alexaDeeplinkMediaBrowseHandler: AlexaDeeplinkMediaBrowseHandler
    /**
     * Callback for deferred browse requests; it ignores its second argument and reports the same
     * Boolean as startPlaybackForMediaId.
     */
    val pendingPlayback = PendingPlayback { mediaId, _ -> startPlaybackForMediaId(mediaId) }

    override fun onCreate() {
        super.onCreate()
        Log.debug(TAG, "onCreate called")
        // Created before the browse handler is registered below, since every browse by media ID
        // ends in handleMediaBrowseRequest on this object.
        playbackHandler = AutomotivePlaybackHandler(
            applicationContext,
            PageType.AUTOMOTIVE_OS_BROWSE_HOME, PlaybackPageType.AUTOMOTIVE_OS_BROWSE_HOME
        )
        // App-level launch initialization runs only under this package name, and is handed to
        // initializeOnNewThread rather than run inline in onCreate.
        if (applicationContext.packageName == "com.amazon.mp3.automotiveOS") {
            Log.debug(TAG, "InitializationHandler is called")
            val util = AppHealthUtil(
                PreferenceManager.getDefaultSharedPreferences(
                    applicationContext
                )
            )
            InitializationHandler(AutomotiveLaunchInitialization(applicationContext, util))
                .initializeOnNewThread()
        }
        // Must be assigned before mediaBrowseHandler is registered, because URI browse requests
        // read this lateinit field at the moment they arrive.
        alexaDeeplinkMediaBrowseHandler =
            AlexaDeeplinkMediaBrowseHandler(applicationContext, mediaSession)
        Playback.getInstance().playbackConfig.setOnMediaBrowseHandler(mediaBrowseHandler)

        // Credentials are configured only for a signed-in account; without one, onLoadChildren
        // asks for authentication instead.
        if (AccountCredentialUtil.get(applicationContext).isSignedIn) {
            CredentialUtil.configureCredentials(this, this.credentialStorage)
        }
    }

    override fun onDestroy() {
        Log.debug(TAG, "onDestroy called")
        super.onDestroy()
        mediaScope.cancel()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot? {
        val start = System.currentTimeMillis()
        val onGetRoot = super.onGetRoot(clientPackageName, clientUid, rootHints)
        val startDerived = System.currentTimeMillis()
        // A null root means the base class refused the client, so no search handler is installed;
        // every accepted connection installs a fresh one.
        if (onGetRoot != null) {
            initializeMediaSearchHandler()
        }
        // The derived time covers only the search handler setup, while the total also includes
        // super.onGetRoot.
        Log.debug(TAG, "logOnGetRootDuration: Time taken to run onGetRoot in derived class = " + (System.currentTimeMillis() - startDerived) + " millis")
        Log.debug(TAG, "logOnGetRootDuration: total time taken to run onGetRoot = " + (System.currentTimeMillis() - start) + " millis")
        return onGetRoot
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        Log.debug(TAG, "onLoadChildren is called by $parentId")

        // Both checks must pass, so a signed-in user whose account cannot view and play cloud
        // content also gets the empty result.
        if (AccountCredentialUtil.get(applicationContext).isSignedIn
            && AccountDetailUtil.get(applicationContext).canViewAndPlayCloudContent()
        ) {
            super.onLoadChildren(parentId, result)
        } else {
            Log.debug(TAG, "User is not signed in or this device is not authorized")
            // An empty list still answers the browser's request; then the callback, if one is set,
            // is asked to prompt for authentication.
            result.sendResult(ArrayList())
            autoMediaBrowserCallback?.onAuthenticationRequired(
                applicationContext,
                mediaSession
            )
        }
    }

    private val mediaBrowseHandler: OnMediaBrowseHandler = object : OnMediaBrowseHandler {
        override fun onMediaBrowse(uri: Uri?, bundle: Bundle?, autoPlay: Boolean) {
            Log.debug(TAG, "onMediaBrowse: uri=$uri")
            alexaDeeplinkMediaBrowseHandler.onMediaBrowse(uri, bundle, autoPlay)
        }

        // Null media IDs are ignored. For a cached ID, run yields a non-null Boolean and playback
        // starts at once. For an uncached ID, getContent returns null, so mediaSuccessfullyLoaded
        // is null and the request is prepared instead.
        override fun onMediaBrowse(mediaId: String?, bundle: Bundle?, autoPlay: Boolean) {
            Log.debug(TAG, "onMediaBrowse: mediaId=$mediaId")
            if (mediaId != null) {
                Log.debug(TAG, "Attempting to play media $mediaId")
                val mediaSuccessfullyLoaded = mediaBrowser.getContent(mediaId)?.run {
                    startPlaybackForMediaId(mediaId)
                }
                if (mediaSuccessfullyLoaded == null) {
                    // The item is not cached yet; prepare it so playback starts once the hierarchy loads.
                    Log.debug(TAG, "MediaId $mediaId not found preparing for playback when hierarchy loads instead")
                    mediaBrowser.prepareForPlayback(mediaId, true, pendingPlayback)
                }
            }
        }
    }

    /**
     * Returns false for a null ID or for an ID missing from the browser's content, and returns
     * true once the item is handed to playbackHandler.
     */
    @Suppress("ReturnCount")
    fun startPlaybackForMediaId(mediaId: String?): Boolean {
        if (mediaId == null) {
            return false
        }
        val mediaItem = mediaBrowser.getContent(mediaId)
        if (mediaItem == null) {
            Log.error(TAG, "startPlaybackForMediaId: Could not find media item for mediaId $mediaId")
            return false
        }
        Log.debug(TAG, "onMediaBrowse: Found media item ${mediaItem.title} with uri ${mediaItem.metadata.uri}")
        playbackHandler.handleMediaBrowseRequest(mediaItem)
        return true
    }

    private fun initializeMediaSearchHandler() {
        val featureGateProvider = this.featureGateProvider
        // A missing feature gate provider is treated the same as the Google Assistant voice
        // feature being off, so the legacy handler is used.
        if (featureGateProvider == null || !AutomotiveFeature.GOOGLE_ASSISTANT_VOICE.isEnabled(
                featureGateProvider
            )) {
            // The legacy handler is built on the IO scope, so it may be registered only after
            // onGetRoot has already returned.
            mediaScope.launch {
                val searchBrowser = LegacyVoiceSearchBrowserImpl(applicationContext)
                legacyVoiceSearchHandler =
                    LegacyVoiceSearchHandler(applicationContext, searchBrowser, mediaSession)
                Log.debug(
                    TAG,
                    "Playback session updated with legacy Tenzing search onPlayFromSearchHandler"
                )
                Playback.getInstance().playbackConfig
                    .setOnMediaSearchHandler(legacyVoiceSearchHandler)

            }
        } else {
            // This path builds and registers the handler on the calling thread, before onGetRoot
            // returns.
            googleAssistantSearchHandler =
                GoogleAssistantSearchHandler(featureGateProvider, applicationContext, mediaSession)
            Log.debug(
                TAG,
                "Playback session updated with 3p voice gateway onPlayFromSearchHandler"
            )
            Playback.getInstance().playbackConfig
                .setOnMediaSearchHandler(googleAssistantSearchHandler)
        }
    }

    companion object {
        val TAG = AutoMusicService::class.java.simpleName
    }
}
