/*
 * Starting the service with an intent makes it dispatch an HTTP skill method for the active-stream
 * path through SkyFire. onCreate registers the service to receive SubscribeIot methods and adds it
 * to the provider's router. When SkyFire hands a SubscribeIot method back, executeMethod passes it
 * through handleMethod to handleSubscribeIoT, which finds the matching Amazon device in the
 * casting session, connects to it and shows the now-playing screen. Injection in onCreate must run
 * before skyFireApplication is read, because that getter reads the injected provider on every
 * access.
 */
package com.amazon.mp3.casting

import CoreInterface.v1_0.Method

import DrateNo.v1_0.ImmutableSubscribeIotMethod
import DrateNo.v1_0.SubscribeIotMethod

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.explore.skyfire.SkyFireUtils
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.platform.MethodCallback
import com.amazon.music.skyfire.platform.OnMethodExecutedListener
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.MethodListener
import com.amazon.musicplayqueueservice.client.common.CastingDevice

import dagger.android.HasAndroidInjector

import javax.inject.Inject

/** A Service that invokes the amconnect skill and connects to the device requested by SubscribeIot methods */
class CastingSkillService : Service(), MethodCallback<Method>, DispatcherContext, MethodListener {
    /**
     * Set only by the injection in onCreate, so any use before that throws an
     * uninitialized-property error.
     */
    @Inject
    lateinit var skyFireProvider: SkyFireProvider

    override val listenerId = "amconnect"
    private val skillPath = "/amconnect/getSingleActiveStream"

    private fun invokeSkill(intent: Intent) {
        // The invoke method is built fresh on each start and is dispatched under listenerId.
        val invokeMethod = SkyFireUtils.getInvokeHttpSkillMethod(skillPath)
        skyFireApplication.dispatchMethods(listenerId, listOf(invokeMethod))
    }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as HasAndroidInjector).androidInjector().inject(this)
        // Register the Subscribe method as a method to be dispatched to this service
        skyFireApplication.registerMethods(
            emptySet(),
            setOf(ImmutableSubscribeIotMethod::class.java.canonicalName!!),
            this
        )
        // This pairs with the removal in onDestroy, so registration and removal must stay
        // balanced.
        skyFireProvider.router += this
    }

    override val skyFireApplication: SkyFireApplication get() = skyFireProvider.skyFireApplication

    override fun executeMethod(
        method: Method,
        ownerId: String,
        onMethodExecutedListener: OnMethodExecutedListener<Method>
    ) {
        handleMethod(method)
        // The listener is notified after handling, including for method types that handleMethod
        // ignores.
        onMethodExecutedListener.onMethodExecuted(method)
    }

    /**
     * Forward along SubscribeIotMethods to the CastingSession.
     */
    override fun handleMethod(method: Method) {
        // Only SubscribeIotMethod is acted on, and every other type falls through without effect.
        when (method) {
            is SubscribeIotMethod -> handleSubscribeIoT(method)
        }
    }

    fun handleSubscribeIoT(method: SubscribeIotMethod) {
        if (method.targetId() == null) {
            return
        }
        // check if already casting to the requested device
        if (CastingUtil.isCastingToAlexa() &&
                CastingUtil.getLastCastingDeviceTargetId() == method.targetId()
        ) {
            // This skips reconnecting when Alexa casting is already active on the same target id.
            return
        }
        val sessionManager = CastingSessionManager.getInstance()
        // Only devices already listed in the session can be connected. If no target id matches,
        // nothing happens, and the first match ends the loop.
        for (device in sessionManager.casting.amazonDeviceList) {
            val targetId = device.targetId
            if (targetId == method.targetId()) {
                val builder = com.amazon.music.casting.CastingDevice.Builder(
                    CastingCategory.fromString(device.category),
                    method.targetId()
                )
                // The device is built with playback override off and a fixed device type id of
                // "UNKNOWN".
                sessionManager.connect(
                    builder
                        .withName(device.name)
                        .withOverridePlayback(false)
                        .withDeviceTypeId("UNKNOWN")
                        .build()
                )
                NowPlayingUtil.showNowPlaying(applicationContext);
                break
            }
        }
    }

    override fun onDestroy() {
        skyFireProvider.router -= this
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { invokeSkill(it) }
        // With START_STICKY a restart can deliver a null intent, and in that case the skill is not
        // invoked.
        return START_STICKY
    }
}
