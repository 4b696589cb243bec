/*
 * An Android view model base that loads grid pages from a PageDataRepository and publishes them
 * through the pageData LiveData, while also relaying network connectivity and library sync events
 * into their own LiveData. Init, more and update fetches run on a single-thread executor, are
 * observed on the io scheduler, and share an AtomicBoolean so only one of them runs at a time.
 * Successful results reach pageData through onPageResult, and subclasses adjust behaviour through
 * the open handle, merge, replace and hook methods. Construction starts network and sync
 * observation, and onCleared stops it and disposes pending requests.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.platform.data.NetworkInfo
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.NetworkInfoProvider
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Subscription

/**
 * usePagination gates fetchMorePage entirely, and initEqualizer decides whether an equalizer state
 * manager exists; without it, refresh and updatePlayState do nothing.
 */
open class BaseAndroidViewModel(
    application: Application,
    val pageDataRepository: PageDataRepository,
    private val usePagination: Boolean = false,
    initEqualizer: Boolean = true
) : AndroidViewModel(application), PageViewModelProvider {

    /**
     * The current value is read synchronously as the base for merges, replacements and diffs,
     * while writes go through postValue, so a read right after a post can still see the previous
     * page.
     */
    protected val pageData = MutableLiveData<PageGridViewModel>()
    override val pageStateManager: PageStateManager = PageStateManager()
    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Work subscribed on this executor runs one task at a time; fetchPageAndReplace does not use
     * it.
     */
    protected val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    private val networkLiveData = MutableLiveData<NetworkInfo>()
    private val connectedLiveData = MutableLiveData<Boolean>()

    private val librarySyncStateLiveData: MutableLiveData<LibrarySyncStateProvider.LibrarySyncState> =
        MutableLiveData()
    private val librarySyncEventLiveData: MutableLiveData<LibrarySyncStateUpdater.LibrarySyncEvent> =
        MutableLiveData()

    override fun getLibrarySyncStateLiveData() = librarySyncStateLiveData

    override fun getLibrarySyncEventLiveData() = librarySyncEventLiveData

    /**
     * Shared guard for fetchInitPage, fetchMorePage and fetchUpdates; fetchPageAndReplace ignores
     * it and can run alongside them.
     */
    private val isFetching = AtomicBoolean(false)
    private var equalizerStateManager: LibraryEqualizerStateManager? = null

    private val libraryStateUpdater: LibrarySyncStateUpdater
    private var librarySyncStateSubscription: Subscription? = null
    private var librarySyncEventSubscription: Subscription? = null
    /**
     * Looked up by class name in the Providers registry; if nothing of the right type is
     * registered this is null and network events are never observed.
     */
    private val networkInfoProvider: NetworkInfoProvider? =
        Providers.providerInstances.get(getOriginalClassName(NetworkInfoProvider::class)!!) as? NetworkInfoProvider

    /**
     * Remembers the cancellable replace request in flight, so that disposing it can report which
     * pages were abandoned.
     */
    private var latestReplaceablePageRequest: PageRequest? = null
    private var fetchPageAndReplaceDisposable: Disposable? = null

    /**
     * pageStateManager starts observing pageData before any fetch can post, and the equalizer
     * manager is built after it because it takes pageStateManager.
     */
    init {
        libraryStateUpdater = LibrarySyncStateUpdater(this.getApplication<Application>())
        pageStateManager.observePageData(pageData)

        if (initEqualizer) {
            equalizerStateManager = LibraryEqualizerStateManager(
                application.applicationContext,
                pageStateManager,
                Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
            )
        }

        startObservingNetworkEvents()
        startObservingLibrarySyncEvents()
    }

    /**
     * Walks both lists by index, recursing into containers when both sides are containers and
     * otherwise letting the existing model pull changes from the new one. It iterates over
     * oldModels.size, so newModels must be at least as long; compareModelsForUpdates only calls it
     * after the diff reports the lists as the same.
     */
    protected open suspend fun checkModelsForUpdates(
        oldModels: List<BaseViewModel>,
        newModels: List<BaseViewModel>
    ) {
        val items = oldModels.size
        for (i in 0 until items) {
            val activeModel = oldModels[i]
            val newModel = newModels[i]

            if (activeModel is BaseViewContainerModel<*> && newModel is BaseViewContainerModel<*>) {
                checkModelsForUpdates(activeModel.models, newModel.models)
            } else {
                activeModel.checkForChanges(newModel)
            }
        }
    }

    /**
     * When the diff reports different lists the whole new page is posted; otherwise the existing
     * model objects are kept and updated in place on a coroutine, so observers of pageData receive
     * no new list.
     */
    protected fun compareModelsForUpdates(
        pageModel: PageGridViewModel?,
        newModels: List<BaseViewModel>,
        diffUtilFactory: BaseViewsDiffUtilFactory
    ) {
        val oldModels = pageData.value?.models ?: emptyList()
        val diffUtil = diffUtilFactory.getBaseViewsDiffUtil(oldModels, newModels)

        if (!diffUtil.areListsTheSame()) {
            postUpdatedModels(pageModel)
        } else {
            GlobalScope.launch { checkModelsForUpdates(oldModels, newModels) }
        }
    }

    protected open fun didCancelPageRequest(startPageIndex: Int, pageSize: Int, pageCount: Int) = Unit

    protected open fun didReplaceItemsAtRange(pageModel: PageGridViewModel?, range: IntRange) = Unit

    /**
     * Always requests page 0; a call made while any guarded fetch is running is dropped rather
     * than queued.
     */
    @Synchronized
    override fun fetchInitPage(pageSize: Int) {
        if (isFetching.get()) {
            return
        }

        setIsFetching(true)

        val disposable = pageDataRepository.fetchPageViewModels(0, pageSize, FetchType.INIT)
            .subscribeOn(Schedulers.from(executorService))
            .observeOn(Schedulers.io())
            .subscribe { model, error ->
                setIsFetching(false)
                if (error == null) {
                    handleInitPageResponse(model)
                } else {
                    // Posting null clears the page, so hasPageData becomes false and a later
                    // fetchMorePage falls back to fetchInitPage.
                    pageData.postValue(null)
                    onPageError(error, 0)
                }
            }

        compositeDisposable.add(disposable)
    }

    /**
     * Only indexes strictly above the loaded one are fetched: with pageIndex 2 loaded, a request
     * for 2 is ignored and a request for 3 is sent with the current nextPageToken.
     */
    @Synchronized
    override fun fetchMorePage(pageIndex: Int, pageSize: Int) {
        if (!usePagination) {
            return
        }

        val pageViewModel = pageData.value
        val nextPageToken = pageViewModel?.nextPageToken
        val currentPageIndex = pageViewModel?.pageIndex

        if (currentPageIndex == null) {
            fetchInitPage(pageSize)
        } else if (!isFetching.get() && pageIndex > currentPageIndex) {
            setIsFetching(true)

            val disposable = pageDataRepository.fetchPageViewModels(
                pageIndex,
                pageSize,
                FetchType.MORE,
                nextPageToken
            )
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(Schedulers.io())
                .map { pageData -> mergePageData(pageViewModel!!, pageData, pageIndex) }
                .subscribe { model, error ->
                    setIsFetching(false)
                    if (error == null) {
                        handlePaginatedResponse(model)
                    } else {
                        onPageError(error, pageIndex)
                    }
                }
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Refetches pageCount consecutive pages from startPageIndex and splices them over the matching
     * slice of the loaded models. It returns without doing anything when no page is loaded.
     */
    @Synchronized
    open fun fetchPageAndReplace(
        startPageIndex: Int,
        pageSize: Int,
        pageCount: Int,
        shouldCancelPreviousRequest: Boolean
    ) {
        val pageViewModel = pageData.value ?: return

        if (shouldCancelPreviousRequest) {
            fetchPageAndReplaceDisposable?.dispose()
            fetchPageAndReplaceDisposable = null
        }

        val pageRequests = ArrayList<Observable<PageGridViewModel?>>().apply {
            for (i in 0 until pageCount) {
                add(pageDataRepository.fetchPageViewModels(startPageIndex + i, pageSize, FetchType.FETCH_AND_REPLACE).toObservable())
            }
        }

        // zip waits until every page request has answered, drops responses that are not
        // PageGridViewModel, concatenates their models in page order and keeps the last
        // nextPageToken. If every response is dropped, reduce throws and the error reaches
        // onPageError.
        val disposable = Observable.zip(pageRequests) { responses -> responses.filterIsInstance<PageGridViewModel>().reduce { previous, current ->
                    previous.copy(models = previous.models + current.models, nextPageToken = current.nextPageToken)
                } }
            .observeOn(Schedulers.io())
            .map { aggregateData ->
                val startPosition = max(startPageIndex * pageSize, 0)
                val endPosition = min((startPageIndex + pageCount) * pageSize, pageViewModel.models.size)

                val mergedPageData = replacePageData(pageViewModel, aggregateData, startPosition, endPosition).apply {
                    // The page index moves one past the snapshot's index, not to startPageIndex +
                    // pageCount.
                    pageIndex = pageViewModel.pageIndex + 1
                }

                // The reported range end is capped at the merged size, because the fetched pages
                // can hold fewer models than the slice they replaced.
                mergedPageData to IntRange(startPosition, min(endPosition, mergedPageData.models.size))
            }
            .doOnSubscribe {
                if (shouldCancelPreviousRequest) {
                    latestReplaceablePageRequest = PageRequest(startPageIndex, pageSize, pageCount)
                }
            }
            .doOnDispose {
                if (shouldCancelPreviousRequest) {
                    latestReplaceablePageRequest?.let {
                        didCancelPageRequest(it.index, it.size, it.count)
                    }
                }
            }
            .subscribe(
                { (mergedPageData, replacedRange) ->
                    if (shouldCancelPreviousRequest) {
                        // Cleared on success so that a later dispose does not report this finished
                        // request as cancelled.
                        latestReplaceablePageRequest = null
                    }
                    didReplaceItemsAtRange(mergedPageData, replacedRange)
                    handlePaginatedResponse(mergedPageData)
                },
                { error ->
                    onPageError(error, startPageIndex)
                }
            )

        // A cancellable request is kept apart from the composite so that the next cancelling call
        // can dispose only this request.
        if (shouldCancelPreviousRequest) {
            fetchPageAndReplaceDisposable = disposable
        } else {
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Only runs when a page is already loaded and no guarded fetch is in progress. A null
     * fetchType is sent to the repository as UPDATE, but the handler still receives the original,
     * possibly null, value.
     */
    @Synchronized
    override fun fetchUpdates(pageSize: Int, diffUtilFactory: BaseViewsDiffUtilFactory, fetchType: FetchType?) {
        if (!isFetching.get() && pageData.value != null) {
            setIsFetching(true)
            val actualFetchType = fetchType ?: FetchType.UPDATE
            val disposable = pageDataRepository.fetchPageViewModels(0, pageSize, actualFetchType)
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(Schedulers.io())
                .subscribe { model, error ->
                    setIsFetching(false)
                    if (error == null) {
                        handleUpdatedPageResponse(model, diffUtilFactory, fetchType)
                    } else {
                        onPageError(error, 0)
                    }
                }
            compositeDisposable.add(disposable)
        }
    }

    override fun getHasConnectionLiveData(): MutableLiveData<Boolean> = connectedLiveData

    override val pageModelLiveData: MutableLiveData<PageGridViewModel> get() = pageData

    protected open fun handleInitPageResponse(pageModel: PageGridViewModel?) {
        onPageResult(pageModel)
    }

    protected open fun handlePaginatedResponse(pageModel: PageGridViewModel?) {
        onPageResult(pageModel)
    }

    @Synchronized
    protected open fun handleUpdatedPageResponse(
        pageModel: PageGridViewModel?,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        fetchType: FetchType?
    ) {
        // The new page's models are compared against those currently in pageData; a null response
        // compares as an empty list.
        compareModelsForUpdates(pageModel, pageModel?.models ?: emptyList(), diffUtilFactory)
    }

    override fun hasPageData(): Boolean = pageData.value != null

    /**
     * Example: 20 loaded models plus a 20-model page 1 gives 40 models with pageIndex 1 and the
     * new page's token.
     */
    protected open fun mergePageData(
        originalPageData: PageGridViewModel,
        newPageData: PageGridViewModel,
        pageIndex: Int
    ): PageGridViewModel {
        return originalPageData.copy(
            models = originalPageData.models + newPageData.models,
            pageIndex = pageIndex,
            nextPageToken = newPageData.nextPageToken
        )
    }

    /**
     * fetchPageAndReplaceDisposable is disposed separately because it is never added to
     * compositeDisposable; disposing it still triggers didCancelPageRequest if a cancellable
     * request is pending.
     */
    override fun onCleared() {
        super.onCleared()
        setIsFetching(false)
        compositeDisposable.clear()
        pageStateManager.onCleared()
        equalizerStateManager?.onDestroy()
        stopObservingNetworkEvents()
        stopObservingLibrarySyncEvents()
        fetchPageAndReplaceDisposable?.dispose()
        fetchPageAndReplaceDisposable = null
    }

    /**
     * Only changed values are posted, so observers are not notified again for the same network
     * state; the comparison uses the current value, which can lag behind a value that was posted
     * but not yet delivered.
     */
    override fun onEvent(value: NetworkInfo) {
        if (value != networkLiveData.value) {
            networkLiveData.postValue(value)
        }

        if (value.isConnected != connectedLiveData.value) {
            connectedLiveData.postValue(value.isConnected)
        }
    }

    protected open fun onPageError(error: Throwable, pageIndex: Int) {
        Log.error(
            BaseAndroidViewModel::class.java.simpleName,
            "Error trying to load page at index $pageIndex: " + error.message
        )
    }

    protected open fun onPageResult(pageModel: PageGridViewModel?) {
        pageData.postValue(pageModel)
        refreshModelStateProviders()
    }

    protected open fun postUpdatedModels(pageModel: PageGridViewModel?) {
        onPageResult(pageModel)
    }

    override fun refresh() = refreshModelStateProviders()

    /**
     * Keeps models before startPosition, inserts all new models, then appends the originals from
     * endPosition onward if any remain. startPosition must not exceed the original size or subList
     * throws.
     */
    protected open fun replacePageData(
        originalPageData: PageGridViewModel,
        newPageData: PageGridViewModel,
        startPosition: Int,
        endPosition: Int
    ): PageGridViewModel {
        val originalModels = originalPageData.models
        val newModels = newPageData.models
        return originalPageData.copy(
            models = (originalModels.subList(0, startPosition) + newModels) + if (endPosition < originalModels.size) {
                originalModels.subList(endPosition, originalModels.size)
            } else {
                emptyList()
            },
            nextPageToken = newPageData.nextPageToken
        )
    }

    private fun refreshModelStateProviders() {
        equalizerStateManager?.onRefresh()
    }

    @Synchronized
    private fun setIsFetching(isFetching: Boolean) {
        // compareAndSet flips the flag only from the opposite value, so setting the value it
        // already has changes nothing.
        this.isFetching.compareAndSet(!isFetching, isFetching)
    }

    /**
     * Every sync state is forwarded, but only the three completion events are posted, so observers
     * react to finished syncs and cache clears and not to other events.
     */
    open fun startObservingLibrarySyncEvents() {
        this.libraryStateUpdater.startObservingLibraryStateEvents()
        this.librarySyncStateSubscription = this.libraryStateUpdater.libraryStateObserver
            .subscribe {
                this.librarySyncStateLiveData.postValue(it)
            }
        this.librarySyncEventSubscription = this.libraryStateUpdater.libraryEventObserver
            .subscribe {
                when (it) {
                    LibrarySyncStateUpdater.LibrarySyncEvent.INITIAL_LIBRARY_SYNC_COMPLETED,
                    LibrarySyncStateUpdater.LibrarySyncEvent.SYNC_COMPLETED,
                    LibrarySyncStateUpdater.LibrarySyncEvent.CLEAR_CACHE_COMPLETED -> {
                        this.librarySyncEventLiveData.postValue(it)
                    }
                    else -> {}
                }
            }
    }

    open fun startObservingNetworkEvents() {
        // With no provider registered this and stopObservingNetworkEvents are no-ops, and
        // connectedLiveData keeps no value.
        this.networkInfoProvider?.addNetworkChangeListener(this)
    }

    open fun stopObservingLibrarySyncEvents() {
        this.libraryStateUpdater.stopObservingLibraryStateEvents()
        this.librarySyncStateSubscription?.unsubscribe()
        this.librarySyncStateSubscription = null

        this.librarySyncEventSubscription?.unsubscribe()
        this.librarySyncEventSubscription = null
    }

    open fun stopObservingNetworkEvents() {
        this.networkInfoProvider?.removeNetworkChangeListener(this)
    }

    /**
     * Does nothing when the view model was built with initEqualizer false.
     */
    fun updatePlayState() {
        equalizerStateManager?.onPlayStateChanged()
    }
}
