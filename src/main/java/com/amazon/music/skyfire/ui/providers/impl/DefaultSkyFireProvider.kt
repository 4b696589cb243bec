/*
 * Wires a SkyFire application instance to the host app's providers and routes the methods it emits
 * to UI listeners. Construction registers four groups of method handlers on one shared
 * SkyFireApplication: network methods, a configuration method that updates the service URL,
 * external actions, and a router for container, template, selection and playback methods. The
 * router keeps a map from listener id to listener and registers each id as an owner. Incoming
 * methods are delivered to the listener whose id matches the owner id, on the main thread, and
 * completion is reported whether or not a listener received the method.
 */
package com.amazon.music.skyfire.ui.providers.impl

import CoreInterface.v1_0.Method

import DrateNo.v1_0.ImmutableShowUpsellMethod
import DrateNo.v1_0.ImmutableToggleButtonMethod
import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import DrateNo.v1_0.ImmutableTriggerExternalContextMenuMethod
import DrateNo.v1_0.ImmutableTriggerExternalGenericPlaybackMethod
import DrateNo.v1_0.ImmutableTriggerExternalPlaybackMethod

import EvveVan.v1_0.ImmutableNavigateToExternalUriMethod

import IxriRen.v1_0.ImmutableSetHttpSkillUrlMethod
import IxriRen.v1_0.SetHttpSkillUrlMethod

import DrabeDex.v1_0.ImmutableBindManagedContainerMethod
import DrabeDex.v1_0.ImmutableBindStandaloneContainerMethod
import DrabeDex.v1_0.ImmutableCreateAndBindManagedContainerMethod
import DrabeDex.v1_0.ImmutableCreateAndBindStandaloneContainerMethod
import DrabeDex.v1_0.ImmutableCreateManagedContainerMethod
import DrabeDex.v1_0.ImmutableCreateStandaloneContainerMethod

import Touch.DetailTemplateInterface.v1_0.ImmutableAddVerticalItemsMethod
import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod
import Touch.MultiSelectorTemplateInterface.v1_0.ImmutableTriggerExternalSelectElementMethod
import Touch.PageInterface.v1_0.ImmutableAddVerticalItemsToLastWidgetMethod
import Touch.PageInterface.v1_0.ImmutableAddWidgetsToTemplateMethod
import Touch.SelectionTemplateInterface.v1_0.ImmutableChangeSelectionMethod
import Touch.SelectionTemplateInterface.v1_0.ImmutableConfirmSelectionMethod
import Touch.SelectionTemplateInterface.v1_0.ImmutableOpenSelectionMethod

import android.content.Context
import android.os.Looper

import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.core.network.CapabilitiesInfo
import com.amazon.music.skyfire.core.network.HttpSkillInfo
import com.amazon.music.skyfire.core.network.NetworkInterceptor
import com.amazon.music.skyfire.core.network.NetworkMethodsRegistry
import com.amazon.music.skyfire.core.template.Handlers
import com.amazon.music.skyfire.platform.MethodCallback
import com.amazon.music.skyfire.platform.OnMethodExecutedListener
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.skyfire.AndroidClientInformationCache
import com.amazon.music.skyfire.ui.skyfire.ExternalActionMethodsRegistry
import com.amazon.music.skyfire.ui.skyfire.MethodListener
import com.amazon.music.skyfire.ui.skyfire.MethodRouter
import com.amazon.music.skyfire.ui.skyfire.SkyFireAuthentication

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Exposes the shared application and the router through SkyFireProvider; only
 * skyFireConfigurationProvider is kept as a property, because the inner classes read and write its
 * service URL after construction.
 */
class DefaultSkyFireProvider(
    context: Context,
    authenticationProvider: AuthenticationProvider,
    customerMetadataProvider: CustomerMetadataProvider,
    deviceInfoProvider: DeviceInfoProvider,
    buildInfoProvider: BuildInfoProvider,
    playbackProvider: PlaybackProvider,
    capabilitiesInfo: CapabilitiesInfo,
    networkInterceptor: NetworkInterceptor,
    private val skyFireConfigurationProvider: SkyFireConfigurationProvider
) : SkyFireProvider {
    /**
     * Created before the init block runs, so every registry and the router are built against this
     * same instance.
     */
    override val skyFireApplication = SkyFireApplication()
    /**
     * Assigned at the end of init, after the other registries have registered their methods on the
     * application.
     */
    override val router: MethodRouter

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(
            DefaultSkyFireProvider::class.java.simpleName)
    }

    /**
     * Each registry registers its method names and itself as the callback on skyFireApplication;
     * the router goes last, so its MethodRouter is in place before callers can reach it.
     */
    init {

        NetworkMethodsRegistry(
            skyFireApplication,
            DefaultDeviceInfoProvider(deviceInfoProvider),
            DefaultBuildInfoProvider(deviceInfoProvider, buildInfoProvider),
            /* httpSkillInfo= */ SkyFireHttpSkillInfo(),
            /* capabilitiesInfo= */ capabilitiesInfo,
            networkInterceptor,
            SkyFireAuthentication(authenticationProvider, customerMetadataProvider),
            AndroidClientInformationCache
        ).apply {
            registerMethods()
            // The same application is also passed as the methods dispatcher, so network methods
            // are dispatched through it.
            setMethodsDispatcher(skyFireApplication)
        }

        SkyFireMethodsRegistry(skyFireApplication).apply {
            registerMethods()
        }

        ExternalActionMethodsRegistry(context, skyFireApplication, playbackProvider).apply {
            registerMethods()
        }

        router = ProviderMethodRouter(skyFireApplication).apply {
            registerMethods()
        }
    }

    /**
     * url() reads serviceURL on every call, not once at construction, so a URL set later by
     * SetHttpSkillUrlMethod is used by the next network call.
     */
    private inner class SkyFireHttpSkillInfo : HttpSkillInfo {
        override fun url() = skyFireConfigurationProvider.serviceURL
    }

    /**
     * Acts both as the callback for UI methods and as the MethodRouter that listeners add
     * themselves to with += and remove themselves from with -=.
     */
    private inner class ProviderMethodRouter(val skyFireApplication: SkyFireApplication) :
        MethodCallback<Method>, MethodRouter {

        /**
         * Keyed by listenerId, which is also the owner id the application passes to executeMethod;
         * plusAssign and minusAssign change it only while holding its lock.
         */
        private val handlerMap = mutableMapOf<String, MethodListener>()

        /**
         * On the main thread the listener runs at once; from any other thread the call is posted
         * to the foreground handler, so handleMethod may run after executeMethod has returned.
         */
        private fun invokeListener(listener: MethodListener, method: Method) {
            logger.debug("Routing " + method::class.java.simpleName + " to " + listener::class.java.simpleName)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.handleMethod(method)
            } else {
                Handlers.getForeground().post {
                    listener.handleMethod(method)
                }
            }
        }

        /**
         * Both branches report completion, so a method whose owner has no listener, or is not
         * available according to the application, is acknowledged without being handled.
         * Completion is reported right after the post, not after the listener has run.
         */
        override fun executeMethod(method: Method, ownerId: String, onMethodExecutedListener: OnMethodExecutedListener<Method>) {
            val listener = handlerMap[ownerId]
            if (listener != null && skyFireApplication.isOwnerAvailable(ownerId)) {
                invokeListener(listener, method)
                onMethodExecutedListener.onMethodExecuted(method)
            } else {
                onMethodExecutedListener.onMethodExecuted(method)
            }

        }

        /**
         * The owner is unregistered only if the id was actually in the map, so removing the same
         * listener twice touches the application just once.
         */
        override fun minusAssign(listener: MethodListener) {
            synchronized(handlerMap) {
                handlerMap.remove(listener.listenerId).also {
                    if (it != null) {
                        skyFireApplication.unregisterOwner(listener.listenerId)
                        logger.debug(
                            "Deregistered listener " + listener::class.java.simpleName + " (" + listener.listenerId + ")"
                        )
                    }
                }
            }
        }

        /**
         * A duplicate listenerId is ignored: the first listener keeps the slot and registerOwner
         * is called once per id.
         */
        override fun plusAssign(listener: MethodListener) {
            synchronized(handlerMap) {
                if (!handlerMap.containsKey(listener.listenerId)) {
                    handlerMap[listener.listenerId] = listener
                    skyFireApplication.registerOwner(listener.listenerId)
                    logger.debug(
                        "Registered listener " + listener::class.java.simpleName + " (" + listener.listenerId + ")"
                    )
                }
            }
        }

        /**
         * Registers the fully qualified names of the immutable method classes, with this router as
         * the callback for all of them. A method whose class is not listed here does not reach
         * executeMethod through this registration.
         */
        fun registerMethods() {
            skyFireApplication.registerMethods(
                setOf(
                    ImmutableBindStandaloneContainerMethod::class.java.canonicalName,
                    ImmutableBindManagedContainerMethod::class.java.canonicalName,
                    ImmutableCreateStandaloneContainerMethod::class.java.canonicalName,
                    ImmutableCreateManagedContainerMethod::class.java.canonicalName,
                    ImmutableCreateAndBindStandaloneContainerMethod::class.java.canonicalName,
                    ImmutableCreateAndBindManagedContainerMethod::class.java.canonicalName,
                    ImmutableTriggerExternalContextMenuMethod::class.java.canonicalName,
                    ImmutableTriggerExternalActionMethod::class.java.canonicalName,
                    ImmutableNavigateToExternalUriMethod::class.java.canonicalName,
                    ImmutableShowUpsellMethod::class.java.canonicalName,
                    ImmutableTriggerExternalGenericPlaybackMethod::class.java.canonicalName,
                    ImmutableTriggerExternalPlaybackMethod::class.java.canonicalName,
                    ImmutableDisplayGenericErrorMethod::class.java.canonicalName,
                    ImmutableAddVerticalItemsMethod::class.java.canonicalName,
                    ImmutableAddWidgetsToTemplateMethod::class.java.canonicalName,
                    ImmutableToggleButtonMethod::class.java.canonicalName,
                    ImmutableOpenSelectionMethod::class.java.canonicalName,
                    ImmutableChangeSelectionMethod::class.java.canonicalName,
                    ImmutableConfirmSelectionMethod::class.java.canonicalName,
                    ImmutableTriggerExternalSelectElementMethod::class.java.canonicalName,
                    ImmutableAddVerticalItemsToLastWidgetMethod::class.java.canonicalName
                ), emptySet(), this
            )
        }
    }

    /**
     * Handles configuration methods that change this provider's own state rather than the UI.
     */
    private inner class SkyFireMethodsRegistry(val skyFireApplication: SkyFireApplication) :
        MethodCallback<Method> {

        /**
         * Only SetHttpSkillUrlMethod is matched; the new URL is stored before completion is
         * reported. Any other method falls through the when without a call to the listener.
         */
        override fun executeMethod(method: Method, ownerId: String, listener: OnMethodExecutedListener<Method>)  {
            when (method) {
                is SetHttpSkillUrlMethod -> {
                    skyFireConfigurationProvider.serviceURL = method.url()
                    listener.onMethodExecuted(method)
                }
            }
        }

        /**
         * Registers a single method name; the !! throws at registration if the class has no
         * canonical name.
         */
        fun registerMethods() {
            skyFireApplication.registerMethods(
                hashSetOf(
                    ImmutableSetHttpSkillUrlMethod::class.java.canonicalName!!
                ), emptySet(), this
            )
        }
    }
}
