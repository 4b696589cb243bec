/*
 * Receives container methods as a ContainerMethodOwner and passes bound templates to a single
 * listener. The constructor builds a SkyFireApplication from context-based providers and from the
 * located device and build providers, registering this instance as the owner. Outgoing methods are
 * dispatched through that application under this instance's generated owner ID. Incoming methods
 * are routed by handleMethod: a create dispatches the template's onCreated methods, while
 * create-and-bind and bind store the template and notify the listener. Set the listener before a
 * bind arrives, because a bind with no listener only stores the template.
 */
package com.amazon.mp3.video.stories

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template
import DrabeDex.v1_0.BindStandaloneContainerMethod
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod
import DrabeDex.v1_0.CreateStandaloneContainerMethod
import android.content.Context
import com.amazon.mp3.dmsfcore.providers.DMSFEnvironmentProvider
import com.amazon.mp3.dmsfcore.providers.DMSFStorageProvider
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.platform.providers.CustomerMetadataProviderImpl
import com.amazon.music.explore.skyfire.OwnerIdGenerator
import com.amazon.music.explore.skyfire.containers.ContainerMethodOwner
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.SkyFireApplication

class VideoStoryPlaybackDataRemoteDataSource(context: Context) : ContainerMethodOwner {
    /**
     * Holds the most recently bound template; each bind overwrites it.
     */
    private var template: Template? = null
    private var callback: Callback? = null
    private var closeCallback: ContainerMethodOwner.CloseCallback? = null

    /**
     * Generated once per instance. It serves both as the ID for outgoing dispatches and as this
     * owner's identity.
     */
    private val ownerId = OwnerIdGenerator.forTemplateContainer()

    private val skyFireApplication: SkyFireApplication

    init {
        val authenticationProvider = AuthenticationProviderImpl(context)
        val customerMetadataProvider = CustomerMetadataProviderImpl(context)
        val dmsfStorageProvider = DMSFStorageProvider(context)
        val dmsfEnvironmentProvider = DMSFEnvironmentProvider(context)
        skyFireApplication =
            VideoStorySkyFireProvider.getSkyFireApplication(
                this,
                authenticationProvider,
                customerMetadataProvider,
                Providers.get(DeviceInfoProvider::class.java),
                Providers.get(BuildInfoProvider::class.java),
                dmsfStorageProvider,
                dmsfEnvironmentProvider
            )
    }

    companion object

    interface Callback {
        fun onDataLoaded(template: Template)
    }

    private fun bindTemplate(template: Template) {
        this.template = template

        callback?.onDataLoaded(template)
    }

    private fun createAndBindTemplate(template: Template) {
        bindTemplate(template)
    }

    /**
     * Dispatches under the ownerId argument rather than the field; handleMethod passes the field.
     */
    fun createTemplate(ownerId: String, template: Template) {
        skyFireApplication.dispatchMethods(ownerId, template.onCreated())
    }

    fun dispatchMethods(methods: List<Method>) {
        skyFireApplication.dispatchMethods(ownerId, methods)
    }

    override fun getOwnerId(): String = ownerId

    /**
     * Both bind variants replace the stored template and notify the listener; any other method
     * goes to handleTemplateMethod.
     */
    override fun handleMethod(id: String, method: Method) {
        when (method) {
            is CreateStandaloneContainerMethod -> {
                createTemplate(ownerId, method.template())
            }
            is CreateAndBindStandaloneContainerMethod -> {
                createAndBindTemplate(method.template())
            }
            is BindStandaloneContainerMethod -> {
                bindTemplate(method.template())
            }
            else -> {
                handleTemplateMethod(method)
            }
        }
    }

    fun handleTemplateMethod(method: Method) {
    }

    /**
     * Notifies the close callback, if one is set, before dropping the data listener; the close
     * callback itself stays set.
     */
    fun removeCallback() {
        closeCallback?.onClose()
        callback = null
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun setCloseCallback(closeCallback: ContainerMethodOwner.CloseCallback) {
        this.closeCallback = closeCallback
    }
}
