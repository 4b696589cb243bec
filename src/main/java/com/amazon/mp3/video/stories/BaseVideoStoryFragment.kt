/*
 * Base fragment for SkyFire templates shown as video stories: it gets its providers by Dagger
 * injection, obtains a SkyFireApplication from VideoStorySkyFireProvider, and sends template
 * lifecycle methods through that application. Order matters: setInitialMethods must be called
 * before onCreate for its methods to be dispatched, and onCreate injects and builds the
 * application before calling super. The template callbacks and methodsDispatcher read
 * skyFireApplication, so they need onCreate to have run. Template methods that trigger external
 * actions go to the ExternalActionProvider, and this class ignores other method types.
 */
package com.amazon.mp3.video.stories

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template
import DrateNo.v1_0.TriggerExternalActionMethod
import android.os.Bundle
import com.amazon.music.explore.fragment.StandaloneContainerFragment
import com.amazon.music.explore.providers.AnimationProvider
import com.amazon.music.explore.providers.CastingProvider
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.core.template.OwnerIdGenerator
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.skyfire.ui.providers.StorageProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UpsellProvider
import dagger.android.support.AndroidSupportInjection

open class BaseVideoStoryFragment<T: Template>: StandaloneContainerFragment<T>() {
    /**
     * Filled by AndroidSupportInjection.inject in onCreate; reading any of these lateinit
     * providers before injection throws UninitializedPropertyAccessException.
     */
    lateinit var authenticationProvider: AuthenticationProvider
    lateinit var customerMetadataProvider: CustomerMetadataProvider
    lateinit var deviceInfoProvider: DeviceInfoProvider
    lateinit var buildInfoProvider: BuildInfoProvider
    lateinit var storageProvider: StorageProvider
    lateinit var styleSheetProvider: StyleSheetProvider
    lateinit var upsellProvider: UpsellProvider
    lateinit var environmentProvider: EnvironmentProvider
    lateinit var metricsProvider: MetricsProvider
    lateinit var externalActionProvider: ExternalActionProvider
    lateinit var sharingProvider: SharingProvider
    lateinit var playbackProvider: PlaybackProvider
    lateinit var animationProvider: AnimationProvider
    lateinit var castingProvider: CastingProvider

    /**
     * Only onCreate reads this, so methods set after creation are never dispatched; null means
     * nothing is dispatched.
     */
    private var initialMethods: List<Method>? = null
    /**
     * Generated once per fragment instance and returned by getOwnerId.
     */
    private val ownerId = OwnerIdGenerator.forTemplateList()

    private lateinit var skyFireApplication: SkyFireApplication

    /**
     * Reading this before onCreate throws, because skyFireApplication is lateinit.
     */
    val methodsDispatcher: MethodsDispatcher<Method> get() = skyFireApplication

    override fun getOwnerId(): String = ownerId

    /**
     * Dispatch order is onBound then onViewed, both under the ownerId argument rather than this
     * fragment's own field.
     */
    override fun onBindTemplate(ownerId: String, template: T) {
        // Emit any onBound methods from the template
        skyFireApplication.dispatchMethods(ownerId, template.onBound())
        // Assume the template is viewed when binding
        skyFireApplication.dispatchMethods(ownerId, template.onViewed())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before the providers are passed below, or reading the lateinit fields
        // throws.
        AndroidSupportInjection.inject(this)

        skyFireApplication = VideoStorySkyFireProvider.getSkyFireApplication(
            this, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider,
            storageProvider, environmentProvider
        )

        // Dispatch any methods that were set before creation
        initialMethods?.let { skyFireApplication.dispatchMethods(ownerId, it) }

        // The superclass's onCreate runs only after the application exists and any initial methods
        // have been dispatched.
        super.onCreate(savedInstanceState)
    }

    /**
     * Creating and binding together dispatches onCreated, then the bind methods.
     */
    override fun onCreateAndBindTemplate(ownerId: String, template: T) {
        onCreateTemplate(ownerId, template)
        onBindTemplate(ownerId, template)
    }

    override fun onCreateTemplate(ownerId: String, template: T) {
        skyFireApplication.dispatchMethods(ownerId, template.onCreated())
    }

    override fun onDestroy() {
        // onClose runs before the superclass teardown.
        onClose()
        super.onDestroy()
    }

    /**
     * Perform an external action within the context of this fragment
     */
    open fun onHandleExternalAction(method: TriggerExternalActionMethod) {
        // With no attached context the action is dropped without error; a null method context is
        // passed on as an empty map.
        context?.let { context ->
            externalActionProvider.handleAction(
                context, method.name(), method.context() ?: mapOf(), null
            )
        }
    }
    override fun onHandleTemplateMethod(ownerId: String?, method: Method?) {
        // For any operations we can handle in the context of this fragment, do so
        if (method is TriggerExternalActionMethod) {
            onHandleExternalAction(method)
        }
    }

    /**
     * Set any methods that should be triggered on load
     */
    fun setInitialMethods(methods: List<Method>?) {
        this.initialMethods = methods
    }
}
