/*
 * Binds a template to the SkyFire method stream. attach registers the container with the
 * provider's router and ties its removal to the owner's ON_DESTROY, dispatch sends methods tagged
 * with this container's listenerId, and handleMethod routes incoming methods. Create and bind
 * methods publish the template through LiveData and dispatch its lifecycle methods, while
 * navigation and external actions go through onHandleMethod. requestTemplate resets status to
 * incomplete and appends a completion action; handling that action sets status to complete. attach
 * must come before any dispatch, and the LiveData writes have to happen on the main thread.
 */
package com.amazon.music.skyfire.ui.container

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod
import DrateNo.v1_0.TriggerExternalActionMethod

import EvveVan.v1_0.NavigateToExternalUriMethod

import DrabeDex.v1_0.BindManagedContainerMethod
import DrabeDex.v1_0.CreateAndBindManagedContainerMethod
import DrabeDex.v1_0.CreateManagedContainerMethod

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.ui.ktx.buildSkillMethod
import com.amazon.music.skyfire.ui.ktx.generateUniqueId
import com.amazon.music.skyfire.ui.ktx.toUri
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.providers.SkyFireProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.Queues
import com.amazon.music.skyfire.ui.skyfire.TemplateMethodListener

import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class TemplateContainer<T : Template>(
    val context: Context,
    val skyFireProvider: SkyFireProvider,
    val skyFireConfigurationProvider: SkyFireConfigurationProvider,
    val externalActionProvider: ExternalActionProvider
) : DispatcherContext, TemplateMethodListener<T> {

    /**
     * Keeps attach and detach paired: attach flips it from false to true, detach from true to
     * false, and dispatch refuses to run while it is false.
     */
    private val isAttached = AtomicBoolean()

    /**
     * Starts at STATUS_INCOMPLETE so observers see a defined value before any request finishes.
     */
    private val mutableStatus = MutableLiveData<Int>().apply { value = STATUS_INCOMPLETE }
    private val _template = MutableLiveData<T>()
    /**
     * Generated once per instance and sent with every dispatch from this container.
     */
    final override val listenerId = generateUniqueId()

    val template: LiveData<T> = _template
    val status: LiveData<Int> = mutableStatus

    /**
     * Subscribes this container to SkyFireProvider, so that it will receive its callbacks.
     * The subscription is removed when the lifecycle owner is destroyed.
     */
    fun attach(lifecycleOwner: LifecycleOwner) {
        // compareAndSet makes a second attach fail even if two threads race. Once ON_DESTROY has
        // detached the container, attach may be called again.
        if (!isAttached.compareAndSet(false, true)) {
            throw IllegalStateException("Container already attached")
        }
        logger.info("Subscribing ${javaClass.simpleName} to SkyFireProvider")

        // The observer captures the owner so that on ON_DESTROY it can remove itself and
        // unregister the container in one step.
        val lifecycleObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun removeListener() {
                detach(this, lifecycleOwner)
            }
        }

        // Router registration happens before the observer is added, and detach undoes both.
        skyFireProvider.router.plusAssign(this)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Dispatches a SKILL method.
     */
    fun dispatch(path: String, params: Map<String, String> = mapOf()) {
        // Delegates to the vararg overload, so the attached check applies here too.
        dispatch(
            skyFireConfigurationProvider.buildSkillMethod {
                this.skillPath = path
                this.queryParams.putAll(params)
            }
        )
    }

    /**
     * Dispatches the specified methods.
     */
    fun dispatch(vararg methods: Method) {
        if (!isAttached.get()) {
            throw IllegalStateException("Container not attached")
        }
        // The vararg array is copied into a list for dispatchMethods.
        skyFireProvider.skyFireApplication.dispatchMethods(listenerId, listOf(*methods))
    }

    /**
     * Requests an update of the underlying template.
     */
    fun requestTemplate(path: String, params: Map<String, String> = mapOf()) {
        // Reset
        if (status.value != STATUS_INCOMPLETE) {
            // Writes only when needed, so observers already seeing incomplete get no repeated
            // emission.
            mutableStatus.value = STATUS_INCOMPLETE
        }
        // Request
        dispatch(
            skyFireConfigurationProvider.buildSkillMethod {
                this.skillPath = path
                this.queryParams.putAll(params)
                // Appends the completion marker to the skill method's after list. When it comes
                // back through handleMethod, it reaches onTriggerExternalAction and sets
                // STATUS_COMPLETE. For example, status 1 becomes 0 above, then 1 again once
                // REQUEST_COMPLETE is handled.
                this.after.add(
                    ImmutableTriggerExternalActionMethod.builder()
                        .name(ACTION_REQUEST_COMPLETE)
                        .queue(Queues.multiThreaded)
                        .build()
                )
            }
        )
    }

    /**
     * Create methods go to onCreateTemplate, both bind variants go to onBindTemplate, and
     * everything else goes to onHandleMethod. The casts to T are unchecked because T is erased at
     * runtime.
     */
    final override fun handleMethod(method: Method) {
        when (method) {
            is CreateManagedContainerMethod -> onCreateTemplate(method.template() as T)
            is CreateAndBindManagedContainerMethod -> onBindTemplate(method.template() as T)
            is BindManagedContainerMethod -> onBindTemplate(method.template() as T)
            else -> onHandleMethod(method)
        }
    }

    final override val skyFireApplication: SkyFireApplication
        get() = skyFireProvider.skyFireApplication

    private fun detach(lifecycleObserver: LifecycleObserver, lifecycleOwner: LifecycleOwner) {
        // Fails if the container is not attached, which keeps attach and detach strictly paired.
        if (!isAttached.compareAndSet(true, false)) {
            throw IllegalStateException("Unexpected subscription state")
        }
        logger.info("Unsubscribing ${javaClass.simpleName} from SkyFireProvider")
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        skyFireProvider.router -= this
    }

    override fun onBindTemplate(template: T) {
        // The template is published before its onBound and then onViewed methods are dispatched.
        // LiveData.setValue must run on the main thread.
        _template.value = template
        skyFireApplication.dispatchMethods(listenerId, template.onBound())
        skyFireApplication.dispatchMethods(listenerId, template.onViewed())
    }

    override fun onCreateTemplate(template: T) {
        // Unlike binding, creation dispatches only the template's onCreated methods.
        _template.value = template
        skyFireApplication.dispatchMethods(listenerId, template.onCreated())
    }

    /**
     * Handles the specified method.
     */
    override fun onHandleMethod(method: Method) {
        when (method) {
            is NavigateToExternalUriMethod -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, method.uri().toUri()).apply {
                        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
                        // Activity, and starting an activity from a non-Activity context without
                        // it throws.
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                } catch (e: Exception) {
                    // Failures, such as no app being able to handle the URI, are logged and not
                    // rethrown.
                    logger.error("Unable to open URL ${method.uri()}", e)
                }
            }
            is TriggerExternalActionMethod -> onTriggerExternalAction(method.name(), method.context() ?: mapOf())
            else -> logger.warn("Don't know how to handle method '$method'")
        }
    }

    /**
     * Triggers the specified external action.
     */
    open fun onTriggerExternalAction(action: String, args: Map<String, String>) {
        // REQUEST_COMPLETE is handled here and never reaches externalActionProvider. An override
        // that skips this case, without calling super, leaves status incomplete.
        when (action) {
            ACTION_REQUEST_COMPLETE -> {
                mutableStatus.value = STATUS_COMPLETE
            }
            else -> {
                // A false result means no provider took the action, and that is only logged.
                if (!externalActionProvider.handleAction(context, action, args)) {
                    logger.warn("Don't know how to trigger action '$action'")
                }
            }
        }
    }

    companion object {
        /**
         * Plain vals, not const, holding the two values status can take.
         */
        val STATUS_INCOMPLETE = 0
        val STATUS_COMPLETE = 1

        // Artificial action used to trigger completion
        internal const val ACTION_REQUEST_COMPLETE = "REQUEST_COMPLETE"

        /**
         * The logger is named after TemplateContainer, so every subclass logs under that same
         * name.
         */
        private val logger: Logger = LoggerFactory.getLogger(TemplateContainer::class.java.simpleName)
    }
}
