/*
 * Serves a media browser tree to car clients by combining the shared playback session with an
 * AutoMediaBrowser node tree. onCreate binds the session, builds the browser and registers a
 * receiver. onGetRoot checks the caller, starts metadata loading on an IO coroutine and returns
 * either a flat suggestions root or BROWSER_ROOT. onLoadChildren answers from the browser's nodes,
 * or hands the pending Result to the browser when nothing is ready. Sign-in, sign-out and locale
 * broadcasts rebuild or clear the tree, and onDestroy undoes the setup. The lateinit fields are
 * assigned only in onCreate, so every later callback depends on onCreate having run first.
 */
package com.amazon.music.media.auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Base64

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.amazon.music.media.auto.provider.LocalImageUriProvider
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.auto.provider.SubDeviceTypeProvider
import com.amazon.music.media.auto.tab.home.brush.BrushPageConverter
import com.amazon.music.media.auto.tab.library.skyfire.SkyfireContentMetadataConverter
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.AutomotiveServiceUtil
import com.amazon.music.media.auto.util.BrushConverterUtil
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.media.auto.util.CredentialStorage
import com.amazon.music.media.auto.util.PlaybackStateUtility
import com.amazon.music.media.auto.util.SubDeviceConnectionUtil
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.config.PlaybackConfig
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.platform.providers.FeatureGateProvider

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The callback is nullable, and every use goes through a safe call, so a null callback just skips
 * the sign-in, locale and sign-out notifications.
 */
open class AutoMusicMediaBrowserService(
    protected val autoMediaBrowserCallback: AutoMusicMediaBrowserCallback?,
    private val contentPlaybackUtil: ContentPlaybackUtil,
    private val brushConverterUtil: BrushConverterUtil,
    private val subDeviceConnectionUtil: SubDeviceConnectionUtil,
    val featureGateProvider: FeatureGateProvider?,
) : MediaBrowserServiceCompat() {
    /**
     * Comes from the Playback singleton, not a session this class creates; reading it before
     * initializeMediaSession throws UninitializedPropertyAccessException.
     */
    protected lateinit var mediaSession: MediaSessionCompat
    /**
     * Kept so loadMetadata and onDestroy can change image settings and clear the browse handler on
     * the same config object.
     */
    private lateinit var playbackConfig: PlaybackConfig
    lateinit var mediaBrowser: AutoMediaBrowser
    /**
     * The same instance goes to AutoMediaBrowser and to each callback method, so all of them share
     * one credential store.
     */
    protected val credentialStorage: CredentialStorage = CredentialStorage()

    private val packageValidator: PackageValidator = PackageValidator()

    private val autoMusicBroadcastReceiver: AutoMusicBroadcastReceiver = AutoMusicBroadcastReceiver()

    /**
     * Holds metric subscriptions so that onDestroy can drop any still running.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Cancelled in onDestroy, so coroutines launched on this instance after that do nothing.
     */
    private val mediaBrowserScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        private val TAG: String = AutoMusicMediaBrowserService::class.java.simpleName

        // Kept in the companion, so the flag is shared by every instance of the service in the
        // process, and only this class can change it.
        var metadataLoaded: Boolean = false
            private set
    }

    /**
     * Runs on the RxJava io scheduler so package lookups stay off the binder thread; errors are
     * only logged.
     */
    private fun emitGetRootFailedMetric(packageName: String) {
        Completable.fromAction {
            val packageInfo = getPackageInfo(packageName)
            // For an uninstalled package, getPackageInfo returns null, so flexStr2 becomes the
            // text "null" and flexNum1 becomes 0.
            val flexStr2 = packageInfo?.let { Base64.encodeToString(it.signatures[0].toByteArray(), Base64.NO_WRAP) } ?: "null"
            val flexNum1 = packageInfo?.signatures?.size?.toFloat() ?: 0f

            val event = FlexEvent.builder("onGetRootFailed")
                .withFlexStr1(packageName)
                .withFlexStr2(flexStr2)
                .withFlexNum1(flexNum1)
                .build()
            MetricsHolder.getManager().handleEvent(event)
        }.subscribeOn(Schedulers.io())
            .doOnError { AutoLog.error(TAG, "Error occurred while emitting onGetRootFailed flex metric", it) }
            .subscribe().also {
                compositeDisposable.add(it)
            }
    }

    /**
     * Returns null instead of throwing when the package name is unknown.
     */
    private fun getPackageInfo(callerPackageName: String): PackageInfo? {
        return try {
            packageManager.getPackageInfo(callerPackageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            null // invalid package name
        }
    }

    private fun initializeMediaSession() {
        mediaSession = Playback.getInstance().mediaSession
        val playbackConfig = Playback.getInstance().getPlaybackConfig()
        // Local image URIs start off here; loadMetadata turns them on only for the automotive OS
        // package.
        playbackConfig.useLocalImageUri = false
        playbackConfig.localImageUriProvider = LocalImageUriProvider(playbackConfig.context)
        playbackConfig.showAddToLibraryIcon = false
        playbackConfig.setResetPositionOnRepeat(true)
        this.playbackConfig = playbackConfig

        val brushPageConverter = BrushPageConverter(contentPlaybackUtil, brushConverterUtil)
        val skyfireContentMetadataConverter = SkyfireContentMetadataConverter(contentPlaybackUtil)

        // The service scope is passed in, so the browser's work runs on IO and stops when
        // onDestroy cancels the scope.
        mediaBrowser = AutoMediaBrowser(applicationContext, this, brushPageConverter, skyfireContentMetadataConverter, credentialStorage, featureGateProvider, mediaBrowserScope)

        // MediaBrowserServiceCompat needs the session token set before clients connect; connected
        // browsers reach the session through it.
        sessionToken = mediaSession.sessionToken
        AutoLog.debug(TAG, "Bound to media session with token $sessionToken")

        // Session extras asking the car UI to keep slots for the next and previous buttons.
        val extras = Bundle()
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
        mediaSession.setExtras(extras)
    }

    /**
     * The extras sent with this notification are what the three-argument onLoadChildren checks, so
     * the next load of BROWSER_ROOT returns a null result.
     */
    private fun invalidateServiceOnLogout() {
        mediaBrowser.clear()
        val extras = Bundle()
        extras.putBoolean("com.amazon.mp3.media.auto.SignIn_Required", true)
        notifyChildrenChanged("BROWSER_ROOT", extras)
    }

    /**
     * Runs on the IO scope from onGetRoot, and the flag check turns repeat connects into a no-op.
     * forceFetch only reaches fetchHomePage.
     */
    private fun loadMetadata(forceFetch: Boolean = false) {
        if (metadataLoaded) {
            return
        }

        // On the automotive OS variant of the app, use local image uris
        if (applicationContext.packageName == "com.amazon.mp3.automotiveOS") {
            playbackConfig.useLocalImageUri = true
        }

        AutoLog.debug(TAG, "loadMetadata")
        mediaBrowser.initFirstLayerDrawer()
        // The home page is fetched here only when it is not ready and the latest sub-device type
        // is not ANDROID_AUTOMOTIVE_OS.
        if (!mediaBrowser.isHomePageReady && SubDeviceTypeProvider.latestSubDeviceType != SubDeviceType.ANDROID_AUTOMOTIVE_OS) {
            AutoLog.debug(TAG, "Home page not ready while loading metadata- fetching it")
            mediaBrowser.fetchHomePage(forceFetch)
        }
        val currentSubDevice = SubDeviceTypeProvider.latestSubDeviceType
        // The connected event is sent only for sub-device types outside the unknown set.
        if (currentSubDevice !in SubDeviceTypeProvider.unknownSubDeviceTypes) {
            subDeviceConnectionUtil.sendSubDeviceConnectedEvent(currentSubDevice.toString())
        }
        AutoBrowserConstants.resetWidgetAndEntitiesCount(applicationContext)
        // The flag is set last, so an exception earlier leaves it false and the next onGetRoot
        // tries again.
        metadataLoaded = true
    }

    private fun logOnGetRootDuration(startTime: Long) {
        val endTime = System.currentTimeMillis()
        AutoLog.debug(TAG, "logOnGetRootDuration: total time taken to run onGetRoot = ${endTime - startTime} ms")
    }

    /**
     * Clears the whole tree and rebuilds only the first layer after a locale change.
     */
    private fun reInitRootNodeForLocaleChange() {
        mediaBrowser.clear()
        mediaBrowser.initFirstLayerDrawer()
    }

    /**
     * Resetting the shared flag lets the next service instance load metadata again.
     */
    private fun unloadMetadata() {
        if (!metadataLoaded) {
            return
        }
        AutoLog.debug(TAG, "unloadMetadata")
        mediaBrowser.clear()
        metadataLoaded = false
    }

    /**
     * initializeMediaSession must run before the receiver is registered, because the receiver uses
     * mediaSession and mediaBrowser.
     */
    override fun onCreate() {
        super.onCreate()
        AutoLog.debug(TAG, "onCreate called")
        initializeMediaSession()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.amazon.mp3.MAP_SignIn_Complete")
        intentFilter.addAction("com.amazon.mp3.MAP_SignOut_Complete")
        intentFilter.addAction("com.amazon.mp3.MAP_SignIn_Cancel")
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions, but system broadcasts
        // such as LOCALE_CHANGED still arrive.
        ContextCompat.registerReceiver(this, autoMusicBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        AutomotiveServiceUtil.isAutomotiveServiceRunning = true
    }

    override fun onDestroy() {
        AutoLog.warning(TAG, "onDestroy")
        unregisterReceiver(autoMusicBroadcastReceiver)
        unloadMetadata()
        // Detaches the browse handler so the playback config keeps no reference to this service.
        playbackConfig.onMediaBrowseHandler = null
        val currentSubDevice = SubDeviceTypeProvider.latestSubDeviceType
        // Unlike onCreate's connect path, the disconnect event goes out for any non-null type,
        // including unknown ones.
        if (currentSubDevice != null) {
            subDeviceConnectionUtil.sendSubDeviceDisconnectedEvent(currentSubDevice.toString())
        }
        playbackConfig.useLocalImageUri = false
        playbackConfig.localImageUriProvider = null
        AutomotiveServiceUtil.isAutomotiveServiceRunning = false
        // The sub-device type is cleared only after the disconnect event has used it.
        SubDeviceTypeProvider.clear()
        compositeDisposable.clear()
        mediaBrowserScope.cancel()
        super.onDestroy()
    }

    /**
     * Returning null refuses the connection; the rejected package and its signature data are
     * reported through emitGetRootFailedMetric.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        val startTime = System.currentTimeMillis()
        AutoLog.debug(TAG, "onGetRoot called for client $clientPackageName")
        if (!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
            AutoLog.warning(TAG, "onGetRoot: IGNORING request from untrusted package " + clientPackageName)
            logOnGetRootDuration(startTime)
            emitGetRootFailedMetric(clientPackageName)
            return null
        }
        logOnGetRootDuration(startTime)
        // Loading is started without waiting, so the root returns at once even when the home page
        // is not fetched yet.
        mediaBrowserScope.launch {
            loadMetadata()
        }
        logOnGetRootDuration(startTime)
        // Return root for recommendations if the OS requests it
        if (rootHints != null && rootHints.containsKey(BrowserRoot.EXTRA_SUGGESTED)) {
            AutoLog.debug(TAG, "onGetRoot: OS is requesting recommendations, returning flat root")
            val extras = Bundle()
            extras.putBoolean(BrowserRoot.EXTRA_SUGGESTED, true)
            logOnGetRootDuration(startTime)
            return BrowserRoot("FLAT_ROOT", extras)
        }

        // Content style hints: show browsable and playable items as a grid
        val extras = Bundle()
        extras.putInt(
            "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT",
            2
        )
        extras.putInt(
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT",
            2
        )
        logOnGetRootDuration(startTime)
        return BrowserRoot("BROWSER_ROOT", extras)
    }

    /**
     * When there is nothing to send, the Result goes to mediaBrowser and is detached so it can be
     * answered later instead of now.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        AutoLog.debug(TAG, "onLoadChildren is called by $parentId")
        if (mediaBrowser.isHomePageReady) {
            val items: MutableList<MediaBrowserCompat.MediaItem>
            // The OS requests recommended items with FLAT_ROOT; other ids come from the user browsing the app
            if ("FLAT_ROOT" == parentId) {
                AutoLog.debug(TAG, "onLoadChildren: OS is requesting recommendations, getting flat list")
                items = mediaBrowser.getFlatRootChildren().toMutableList()
            } else {
                AutoLog.debug(TAG, "onLoadChildren: OS is requesting full map, getting children of parent $parentId")
                items = mediaBrowser.nodeManager.getChildren(parentId).toMutableList()
            }
            // An empty node list parks the Result the same way, but unlike the not-ready branch,
            // it starts no home page fetch.
            if (items.isEmpty()) {
                AutoLog.warning(TAG, "onLoadChildren: items is empty, detaching from result")
                mediaBrowser.setHomePageResult(result)
                result.detach()
            } else {
                AutoLog.debug(TAG, "onLoadChildren: Home page is loaded with ${items.size} items, sending result")
                result.sendResult(items)
            }
        } else {
            AutoLog.warning(TAG, "onLoadChildren: Home page not loaded, detaching from result")
            // The Result is handed over and detached before fetchHomePage is called, so the
            // browser already holds it when the fetch starts.
            mediaBrowser.setHomePageResult(result)
            result.detach()
            AutoLog.debug(TAG, "onLoadChildren: Home page not loaded, making Muse home page call")
            mediaBrowser.fetchHomePage()
        }
    }

    /**
     * Checks the sign-in flag that invalidateServiceOnLogout sends. A null result marks the load
     * as failed; otherwise the superclass passes the call to the two-argument onLoadChildren
     * above.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>,
        options: Bundle
    ) {
        AutoLog.debug(TAG, "onLoadChildren is called by $parentId with options $options")
        if (options.getBoolean("com.amazon.mp3.media.auto.SignIn_Required")) {
            AutoLog.debug(TAG, "Returning null result to force user to sign-in")
            result.sendResult(null)
        } else {
            super.onLoadChildren(parentId, result, options)
        }
    }

    /**
     * An inner class so it can reach the session, browser, credential storage and callback of the
     * service that registered it.
     */
    private inner class AutoMusicBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AutoLog.debug(TAG, "AutoMusicBroadcastReceiver: Received broadcast from ${context.packageName} for intent $intent")
            when (intent.action) {
                "com.amazon.mp3.MAP_SignIn_Complete" -> {
                    // The session's playback state is reset to none before the callback rebuilds
                    // content for the new account.
                    PlaybackStateUtility.setNonePlayBackState(mediaSession)
                    autoMediaBrowserCallback?.onAuthenticationCompleted(
                        applicationContext,
                        credentialStorage, mediaBrowser
                    )
                }
                "android.intent.action.LOCALE_CHANGED" -> {
                    reInitRootNodeForLocaleChange()
                    autoMediaBrowserCallback?.onLocalChange(
                        applicationContext,
                        credentialStorage, mediaBrowser
                    )
                }
                "com.amazon.mp3.MAP_SignOut_Complete", "com.amazon.mp3.MAP_SignIn_Cancel" -> {
                    // Sign-out and a cancelled sign-in both clear the tree and reset playback
                    // state, but only sign-out calls onSignOut.
                    invalidateServiceOnLogout()
                    PlaybackStateUtility.setNonePlayBackState(mediaSession)
                    if ("com.amazon.mp3.MAP_SignOut_Complete" == intent.action) {
                        autoMediaBrowserCallback?.onSignOut(applicationContext, mediaSession)
                    }
                }
                "android.net.conn.CONNECTIVITY_CHANGE" -> {
                    // Connectivity changes are only logged; the tree is not changed.
                    AutoLog.debug(TAG, "Connectivity change triggered")
                }
            }
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
