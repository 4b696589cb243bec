package com.amazon.music.views.library.recyclerview

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.recyclerview.adapters.BaseModelChange
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Provider for UniversalAdapter which listens to model changes and passes it to adapter. This is a convenience layer over
 * UniversalAdapter which takes care of making the adapter aware of BaseViewModel updates.
 *
 * @param lifecycleOwner - use to setup observer for observing the models.
 * @param itemMovedListener - listens to moved items in the views.
 * @param lifecycleScope: scope used to launch the coroutines that propagate model changes through the update channel.
 * @param useOptimizedObservable: When this value is true and [lifecycleScope] is provided, model changes are propagated
 *                                to the adapter through a coroutine channel on the IO dispatcher instead of livedata observers.
 *                                By default false, in which case livedata Observer based change propagation is used.
 */
class BaseViewModelAdapterProvider(
    private val lifecycleOwner: LifecycleOwner,
    private var itemMovedListener: UniversalAdapter.ItemMovedListener? = null,
    internal val lifecycleScope: CoroutineScope? = null,
    private val useOptimizedObservable: Boolean = false
) {

    /**
     * Java and other callers that only have a lifecycle owner get no moved-item listener, no scope
     * and livedata-based change propagation.
     */
    constructor(lifecycleOwner: LifecycleOwner) : this(lifecycleOwner, null)

    /**
     * Channel for adapters to send notifyItem updates to the adapter.
     */
    internal var updatedPayloadChannel: Channel<BaseModelChange<BaseViewModel>>? =
        Channel(Channel.RENDEZVOUS)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the receive loop or other
     * model setup jobs; cancelChildren in onCleanup cancels everything launched with this context.
     */
    private var coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    /**
     * Observes change in model and notifies to adapter
     */
    private fun observeModelChange(adapter: UniversalAdapter, model: BaseViewModel) {
        // Observers are bound to lifecycleOwner, so they stop when it is destroyed; removed models
        // have theirs detached explicitly in clearOldObservables.
        model.changedObservable.observe(lifecycleOwner, Observer { position ->
            position?.let {
                // A null position emits nothing, so only concrete positions reach the adapter.
                adapter.notifyModelChanged(model, it)
            }
        })
    }

    /**
     * This setup adapter ref and channel for BaseViewModel to update adapter.
     */
    private fun setupChangeObservableForModels(
        adapter: UniversalAdapter,
        models: List<BaseViewModel>?
    ) {
        // In channel mode no livedata observers are added, which is why the update methods skip
        // collecting previous models for observer cleanup.
        if (useUpdateChannel()) {
            // Assigning the channel, scope and adapter runs on the IO dispatcher, so a model may
            // emit a change before its fields are set.
            lifecycleScope?.launch(context = coroutineContext) {
                models?.forEach { model ->
                    updatedPayloadChannel?.let { model.setModelChangeChannel(it) }
                    model.setContextScope(lifecycleScope)
                    model.setAdapterRef(adapter)
                }
            }
        } else {
            // add a livedata observer for each model.
            models?.forEach { model ->
                observeModelChange(adapter, model)
            }
        }
    }

    /**
     * This sets up the channel to get payload updates for models [BaseViewModel].
     * Receiving continues until the channel is closed or removed; errors are logged and receiving goes on.
     */
    private suspend fun startChannelForUpdates() {
        // The loop ends once the channel is closed or set to null by onCleanup, since a null
        // channel makes the comparison with false fail.
        while (updatedPayloadChannel?.isClosedForReceive == false) {
            try {
                // The channel is rendezvous, so each sender suspends until this loop takes its
                // change; a slow notify holds back every model sending updates.
                updatedPayloadChannel?.receive()?.let {
                    it.adapter.notifyModelChanged(it.model, it.payload)
                }
            } catch (exception: Exception) {
                // Catching the exception keeps the loop alive after a failed receive or notify;
                // cancellation from onCleanup also lands here and the loop then exits on the
                // closed-channel check.
                LoggerFactory.getLogger(TAG).debug("Error in receiving payload change $exception")
            }
        }
    }

    /**
     * Whether model changes are propagated through the update channel instead of livedata observers.
     */
    private fun useUpdateChannel(): Boolean {
        // Without a scope there is nowhere to run the receive loop, so the flag alone does not
        // switch modes.
        return useOptimizedObservable && lifecycleScope != null
    }

    /**
     * Thread safe wrapper for {@link UniversalAdapter#addItems(List)}
     */
    @Synchronized
    fun addItems(
        adapter: UniversalAdapter, models: List<BaseViewModel>,
        diffResult: DiffUtil.DiffResult? = null
    ) {
        // store all models that were added.
        val addedModels = adapter.addItems(models, diffResult)
        // set up change propagation for the added models.
        setupChangeObservableForModels(adapter, addedModels as? List<BaseViewModel>)
    }

    /**
     * Creates and returns an adapter with listeners set.
     * The param is just used to mark which binders to include in this adapter
     */
    @Synchronized
    fun getAdapter(models: List<BaseViewModel>, vararg binders: UniversalBinder<*, *>):
            UniversalAdapter {
        // The adapter only renders models whose binders are passed here.
        val adapter = UniversalAdapter(*binders)
        adapter.itemMovedListener = itemMovedListener
        // allowRebind(true) is set before the first items are added.
        adapter.allowRebind(true)
        addItems(adapter, models)
        return adapter
    }

    /**
     * Cancels the update channel, running child jobs and the lifecycle scope, and drops the channel.
     */
    fun onCleanup() {
        // Cancelling the channel first makes pending receive and send calls fail, so the loop can
        // see it closed and stop.
        updatedPayloadChannel?.cancel()
        coroutineContext.cancelChildren()
        lifecycleScope?.cancel()
        updatedPayloadChannel = null
    }

    /**
     * Removes the required items from fetched items of adapter.
     */
    fun removeItems(adapter: UniversalAdapter, models: List<BaseViewModel>) {
        // A snapshot of the current items is taken only in livedata mode, to find which models
        // lost their place and need their observers removed.
        val previousModels: MutableSet<Any>? = if (!useUpdateChannel()) {
            adapter.items.toMutableSet()
        } else {
            null
        }
        adapter.removeItems(models)
        // clear observers for all removed models.
        previousModels?.run {
            // Models still present after removal keep their observers.
            removeAll(adapter.items.toSet())
            clearOldObservables(this)
        }
    }

    private fun clearOldObservables(previousModels: Set<Any>) {
        previousModels.forEach {
            if (it is BaseViewModel) {
                it.changedObservable.removeObservers(lifecycleOwner)
            }
        }
    }


    /**
     * Thread safe wrapper for {@link UniversalAdapter#updateItems(List)}; clears the items and
     * adds the passed items
     * This call is synchronous, see below for a version that uses diff utils to calculate changes
     */
    @Synchronized
    fun updateItems(adapter: UniversalAdapter, models: List<BaseViewModel>) {
        val previousModels: MutableSet<Any>? = if (!useUpdateChannel()) {
            // The set drops duplicate model instances, so each observer set is cleared once.
            mutableSetOf<Any>(adapter.items.size).apply {
                addAll(adapter.items)
            }
        } else {
            null
        }
        // Clearing without notifying leaves the view to be refreshed by the following addItems
        // call.
        adapter.clear(false)
        addItems(adapter, models)
        // clear observers for items which are removed during this update operation.
        previousModels?.run {
            removeAll(adapter.items)
            clearOldObservables(this)
        }
    }

    /**
     * Thread safe wrapper for {@link UniversalAdapter#updateItems(List)}; clears the items and
     * adds the passed items
     * The diff is calculated on the rx computation scheduler, and the result is applied
     * on the UI thread in a rx subscriber
     */
    @Synchronized
    fun updateItems(
        adapter: UniversalAdapter,
        models: List<BaseViewModel>,
        diffUtilCallback: DiffUtil.Callback,
        detectMoves: Boolean
    ) {
        val previousModels: MutableSet<Any>? = if (!useUpdateChannel()) {
            mutableSetOf<Any>(adapter.items.size).apply {
                addAll(adapter.items)
            }
        } else {
            null
        }
        // Only the diff is computed off the main thread; changing the adapter happens in the
        // subscriber on the main thread.
        Observable.create<DiffUtil.DiffResult> {
            val diffResult = DiffUtil.calculateDiff(diffUtilCallback, detectMoves)
            it.onNext(diffResult)
            it.onCompleted()
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ diffResult ->
                adapter.clear(false)
                // previousModels is the snapshot from the call, so models added between the call
                // and this callback are not counted as previous.
                addItems(adapter, models, diffResult)
                // clear observers for items which are removed during this update operation.
                previousModels?.run {
                    removeAll(adapter.items)
                    clearOldObservables(this)
                }
            }, { throwable ->
                // fall back this model to straight recreate of collection
                updateItems(adapter, models)
                // On a diff failure the items are replaced without a diff, so the list still ends
                // up holding the new models.
                Log.e(TAG,
                    "There is an error occurred during DiffUtil calculation. The message: ${throwable.message}")
            })
    }

    /**
     * Thread safe wrapper for {@link UniversalAdapter#updateItemsInRange(List, int, int)}; replaces the passed
     * models within the given range
     */
    @Synchronized
    fun updateItemsInRange(
        adapter: UniversalAdapter,
        models: List<BaseViewModel>,
        positionStart: Int,
        itemCount: Int
    ) {
        var previousModels: MutableSet<Any>? = if (!useUpdateChannel()) {
            mutableSetOf<Any>(adapter.items.size).apply {
                addAll(adapter.items)
            }
        } else {
            null
        }
        // The adapter is cleared before the range update, so it then holds only what
        // updateItemsInRange adds.
        adapter.clear(false)
        adapter.updateItemsInRange(models, positionStart, itemCount)
        // set up change propagation for the passed models.
        setupChangeObservableForModels(adapter, models)
        // clear observers for items which are removed during this update operation.
        previousModels?.run {
            removeAll(adapter.items)
            clearOldObservables(this)
        }
    }

    companion object {
        /**
         * simpleName is also the slf4j logger name used in the receive loop.
         */
        private val TAG = BaseViewModelAdapterProvider::class.simpleName
    }


    /**
     * The receive loop is started once per provider, with the same context that onCleanup cancels.
     */
    init {
        if (useUpdateChannel()) {
            lifecycleScope?.launch(coroutineContext) {
                startChannelForUpdates()
            }
        }
    }
}
