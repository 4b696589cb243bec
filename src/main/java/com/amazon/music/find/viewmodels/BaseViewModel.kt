package com.amazon.music.find.viewmodels

import android.os.SystemClock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.amazon.music.explore.events.SingleLiveEvent
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.service.ExecutionContext

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import org.slf4j.LoggerFactory

/**
 * Base abstract view model that the search fragment view models extend.  It has the capability to add a view-state to a specific context,
 * and notify the listeners that the current state has been changed.
 */
abstract class BaseViewModel<T> : ViewModel(), BaseViewModelLifecycle<T> {
    // fields
    protected val mPageModel = SingleLiveEvent<T>()
    /**
     * Listeners are cleared in onCleared, so no notification reaches them after this model is
     * cleared.
     */
    private var mPageUpdatedListener: PageDataUpdatedListener<T>? = null
    private var mViewModelClearedListener: ViewModelClearedListener? = null
    protected val mCompositeDisposable = CompositeDisposable()

    // state
    @Volatile private var mLastFetchRequestedAt: Long? = null
    private var mIsFetching = false

    /**
     * Elapsed realtime is monotonic and counts time asleep, so timestamps compare correctly even
     * if the wall clock changes.
     */
    protected val currentTimestamp: Long
        get() = SystemClock.elapsedRealtime()

    /**
     * Return the LiveData that holds the model object so that the view can
     * observe it for changes.
     *
     * @return The LiveData that holds the model
     */
    open val pageData: MutableLiveData<T>
        get() = mPageModel

    companion object {
        private const val TAG = "SPL"
        private val logger = LoggerFactory.getLogger(BaseViewModel::class.java.name)
    }

    /**
     * This is used to copy the incoming data model based on the incoming context.  Any context specific fields should be updated here.
     */
    abstract fun copyDataWithContext(executionContext: ExecutionContext, pageData: T): T

    /**
     * Mark the request state of a given set of tracks
     *
     * @param trackIds A list of track ids to request state for
     * @param trackAsins A list of track asins to request state for
     * @param callback A callback triggered when all track's request state
     * value have been marked.
     */
    abstract fun fetchRequestState(trackIds: List<Long>, trackAsins: List<String>,
                                   callback: ((List<ContentOwnershipItem>) -> Unit))

    /**
     * Complete an operation using an execution context
     *
     * @param executionContext is the server context for the search model.
     */
    open fun completeOperation(executionContext: ExecutionContext) {
        handleOperationCompleted(executionContext)
    }

    /**
     * Set whether a fetch request is currently in-flight
     */
    @Synchronized
    fun setIsFetching(isFetching: Boolean): Long? {
        mIsFetching = isFetching
        return if (isFetching) {
            // The returned timestamp identifies this request, and the same value is given to
            // update predicates as the last request time. A later call overwrites it, so an
            // earlier caller can compare its own value against the latest one.
            mLastFetchRequestedAt = currentTimestamp
            mLastFetchRequestedAt
        }
        else{
            // Ending a fetch keeps the previous mLastFetchRequestedAt; only the in-flight flag is
            // reset.
            null
        }
    }

    protected open fun handleOperationCompleted(executionContext: ExecutionContext){

    }

    /**
     * Update a widgets view model with a data model. This has the conditional to update the data model with the given view state.
     *
     * @param executionContext the context that the copied data model is bound to.
     * @param pageData The incoming model data object
     * @param pageDataShouldBeUpdated The condition for updating the data, by default it is always updated
     */
    fun updatePageData(executionContext: ExecutionContext, pageData: T) {
        updatePageData(executionContext, pageData) { true }
    }

    fun updatePageData(executionContext: ExecutionContext, pageData: T, pageDataShouldBeUpdated: (PageDataShouldBeUpdatedEvent<T>) -> Boolean) {
        // The predicate sees a snapshot of the fetch state at the time of this call, along with
        // the incoming data.
        val pageDataShouldBeUpdatedEvent =  PageDataShouldBeUpdatedEvent(pageData, mIsFetching, mLastFetchRequestedAt)
        if (pageDataShouldBeUpdated(pageDataShouldBeUpdatedEvent)) {
            val copiedPageData = copyDataWithContext(executionContext, pageData )
            // postValue delivers the data on the main thread later and may merge fast updates, but
            // the listener is notified right away with the same copy.
            mPageModel.postValue(copiedPageData)
            notifyPageDataUpdated(copiedPageData)
        }
    }

    /**
     * Null disposables are ignored. All added ones are released together in onCleared.
     */
    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let {
            mCompositeDisposable.add(disposable)
        }
    }

    fun setPageDataUpdatedListener(listener: PageDataUpdatedListener<T>?) {
        mPageUpdatedListener = listener
    }

    fun clearPageDataUpdatedListener() {
        mPageUpdatedListener = null
    }

    fun setViewModelClearedListener(listener: ViewModelClearedListener?) {
        mViewModelClearedListener = listener
    }

    fun clearViewModelClearedListener() {
        mViewModelClearedListener = null
    }

    protected open fun notifyPageDataUpdated(pageData: T) {
        mPageUpdatedListener?.notifyPageDataUpdated(pageData)
    }

    protected open fun notifyViewModelCleared() {
        mViewModelClearedListener?.notifyViewModelCleared()
    }

    /**
     * Listeners hear about clearing before they are dropped. clear() disposes the subscriptions
     * while leaving the container reusable.
     */
    override fun onCleared() {
        logger.debug("$TAG::onCleared")
        notifyViewModelCleared()
        clearPageDataUpdatedListener()
        clearViewModelClearedListener()
        mCompositeDisposable.clear()
        super.onCleared()
    }
}
