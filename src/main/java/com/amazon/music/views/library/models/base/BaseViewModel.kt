package com.amazon.music.views.library.models.base

import androidx.lifecycle.MutableLiveData
import com.amazon.music.views.library.recyclerview.adapters.BaseModelChange
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The base class for all models used in an adapter.
 */
abstract class BaseViewModel protected constructor(
    viewId: String?,
    open var tags: List<String>? = null
) {
    /**
     * Weak references keep this model from holding the adapter, scope or channel alive after they
     * are released.
     */
    private var adapterRef: WeakReference<UniversalAdapter>? = null
    private var contextScope: WeakReference<CoroutineScope>? = null
    private var updateChannel: WeakReference<Channel<BaseModelChange<BaseViewModel>>>? = null

    /**
     * Each notified code stays here until it is read elsewhere. Notifications may come from any
     * thread, hence the synchronized set.
     */
    internal val payloads = Collections.synchronizedSet<Int>(mutableSetOf<Int>())
    // LiveData Observers typically depend on being called on the main thread, so these updates
    // must stay on the Main Thread.
    private val changeObservable by lazy { MutableLiveData<Int>() }

    internal val changedObservable: MutableLiveData<Int>
        get() = changeObservable

    /**
     * The send runs on IO, and the SupervisorJob keeps a failed send from cancelling the other
     * updates.
     */
    private val coroutineContext = kotlinx.coroutines.Dispatchers.IO + SupervisorJob()

    val viewReferenceId: String? = viewId

    private suspend fun sendBaseModelChange() {
        // If the channel is closed or the adapter is gone, no change is sent, but the payload
        // stays in the set.
        updateChannel?.get()?.takeUnless { it.isClosedForSend }?.let { updates ->
            adapterRef?.get()?.let { adapter ->
                updates.send(BaseModelChange(this, adapter, -1))
            }
        }
    }

    /**
     * Called to see if a row representing this ViewModel exists in the adapter at the same position
     * from the previous update. If this returns `false`, the previous view will be gone and a new
     * animation to appear will be run instead. If the underlying data isn't changed in any way,
     * [checkForChanges] will still be called.
     */
    open fun areItemsTheSame(other: Any?): Boolean {
        // By default, identity is the same as equals: the same class and the same viewReferenceId.
        return this.equals(other)
    }

    /**
     * If [areItemsTheSame] returns `true` then this is called to see if the two [BaseViewModel]s
     * have internal state changes that would result in a view needing to be updated.
     */
    open fun checkForChanges(newModelState: BaseViewModel) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        val otherBaseViewModel = other as BaseViewModel
        if (viewReferenceId != otherBaseViewModel.viewReferenceId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return viewReferenceId?.hashCode() ?: 0
    }

    protected open fun notifyChanged(payload: Int) {
        payloads.add(payload)

        // If the channel or the scope is missing, the LiveData fallback is used. Several quick
        // posts may merge into one -1 delivery, so observers read the payload set for the actual
        // codes.
        if (updateChannel?.get() == null || contextScope?.get() == null) {
            changeObservable.postValue(-1)
        } else {
            // A custom coroutine context with a SupervisorJob is used, so the model updates are
            // not tied to the job of the scope in which the View Model was bound.
            contextScope?.get()?.launch(coroutineContext) {
                sendBaseModelChange()
            }
        }
    }

    internal fun setAdapterRef(updateHandler: UniversalAdapter) {
        adapterRef = WeakReference(updateHandler)
    }

    internal fun setContextScope(contextScope: CoroutineScope) {
        this.contextScope = WeakReference(contextScope)
    }

    internal fun setModelChangeChannel(updateChannel: Channel<BaseModelChange<BaseViewModel>>) {
        this.updateChannel = WeakReference(updateChannel)
    }
}
