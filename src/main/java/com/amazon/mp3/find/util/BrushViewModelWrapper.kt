package com.amazon.mp3.find.util

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.brush.LibraryStateUseCase
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.configuration.PreferenceUpdateProvider
import com.amazon.mp3.library.provider.ContentModelLibraryStateManager
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.viewmodels.BasePageGridViewModel
import com.amazon.music.find.viewmodels.BaseViewModelLifecycle
import com.amazon.music.find.viewmodels.PageDataUpdatedListener
import com.amazon.music.find.viewmodels.ViewModelClearedListener
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.providers.ItemOrdinalProvider

import org.slf4j.LoggerFactory

import rx.subjects.PublishSubject

/**
 * Wraps a page grid view model and wires up the library, equalizer and download state
 * that its page needs.
 */
class BrushViewModelWrapper<T: BasePageGridViewModel> constructor(context: Context, viewModel: T)
    : BaseViewModelLifecycle<PageGridViewModel> {

    companion object {
        private const val TAG = "SPL"
        private val logger = LoggerFactory.getLogger(BrushViewModelWrapper::class.java.name)
    }

    private val mViewModel: T

    // Provides the latest page state to the library state classes; created here and
    // passed into the classes that depend on it.
    private val mPageStateManager: PageStateManager

    private val mLibraryStateProvider: LibraryStateProvider

    // Requests and keeps the library state of the page's items for the classes that need it.
    private val mLibraryState: ContentModelLibraryStateManager
    private val mLibraryStateUseCase: LibraryStateUseCase

    // Maintains the presently playing equalizer item ID that decorates models (e.g. album items, track items)
    // so that they can display an "Equalizer" icon.
    private val mEqualizerStateManager: LibraryEqualizerStateManager

    // Emits when this wrapper is cleared through onCleared().
    private val mOnClearedSubject: PublishSubject<Void>

    // Refreshes the view model when relevant account state fields change.
    private val mAccountStateChangeListener: AccountStateChangeListener

    // Provides download state for the page's items.
    private val mDownloadStateModelProvider: GroupDownloadStateModelProvider

    private val mPreferenceUpdateReceiver: PreferenceUpdateProvider.PreferenceUpdateReceiver

    private val mPageDataUpdatedListener: PageDataUpdatedListener<PageGridViewModel?>
    private val mViewModelClearedListener: ViewModelClearedListener

    init {
        mViewModel = viewModel

        // Provides the latest page state to the library state classes; created here and
        // passed into the classes that depend on it.
        mPageStateManager = PageStateManager()
        mLibraryStateProvider = LibraryStateProvider(context)
        // Requests and keeps the library state of the page's items for the classes that need it.
        mLibraryState = ContentModelLibraryStateManager(mPageStateManager, mLibraryStateProvider)
        mLibraryStateUseCase = LibraryStateUseCase(mPageStateManager)

        // Maintains the presently playing equalizer item ID that decorates models (e.g. album items, track items)
        // so that they can display an "Equalizer" icon.
        mEqualizerStateManager = LibraryEqualizerStateManager(
                context,
                mPageStateManager,
                Playback.getInstance().getPlaybackController(ControlSource.APP_UI))

        // Emits when this wrapper is cleared through onCleared().
        mOnClearedSubject = PublishSubject.create()

        // Refreshes the view model when relevant account state fields change.
        mAccountStateChangeListener = AccountStateChangeListener { set ->
            logger.debug(TAG + "::mAccountStateChangeListener. set: " + set)
            // Only these four account fields trigger a refresh; any other change in the set is
            // logged and ignored, and an empty set does nothing.
            if (set.contains(AccountStateField.USER_BENEFITS)
                    || set.contains(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE)
                    || set.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE)
                    || set.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                // Refreshing goes through the view model, whose page data update then reaches the
                // page data listener and refreshes library and equalizer state.
                onRefresh()
            }
        }

        // Provides download state for the page's items.
        mDownloadStateModelProvider = GroupDownloadStateModelProvider(context)

        mPreferenceUpdateReceiver = PreferenceUpdateProvider.PreferenceUpdateReceiver {
            logger.debug(TAG + "::mPreferenceUpdateReceiver")
            // Any preference update refreshes the page, with no filtering by which preference
            // changed.
            onRefresh()
        }

        // Refreshes library and equalizer state whenever the page data is updated.
        mPageDataUpdatedListener = object : PageDataUpdatedListener<PageGridViewModel?> {
            override fun notifyPageDataUpdated(pageData: PageGridViewModel?) {
                logger.debug(TAG + "::mPageDataUpdatedListener")
                // Library and equalizer state are derived from the current page data, so they must
                // be requested again each time that data changes.
                refreshModelStateProviders()
            }
        }

        // Clears this wrapper when the view model is cleared.
        mViewModelClearedListener = object : ViewModelClearedListener {
            override fun notifyViewModelCleared() {
                logger.debug(TAG + "::notifyViewModelCleared")
                // Clearing the view model clears this wrapper too, so onCleared can run both from
                // here and from a direct call.
                onCleared()
            }
        }

        // Observers are attached before the listeners are registered, so the page state manager
        // and use case already follow the page data and the clear signal by the time any refresh
        // can fire.
        @Suppress("UNCHECKED_CAST")
        mPageStateManager.observePageData(viewModel.pageData as MutableLiveData<PageGridViewModel>)
        mPageStateManager.observeOnCleared(mOnClearedSubject)
        mLibraryStateUseCase.observeOnCleared(mOnClearedSubject)

        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener)
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver)
        viewModel.setPageDataUpdatedListener(mPageDataUpdatedListener)
        viewModel.setViewModelClearedListener(mViewModelClearedListener)
    }

    /**
     * Fetches the ownership state of the given tracks and passes the result to [callback].
     */
    internal fun fetchRequestStateHandler(trackIds: List<Long>, trackAsins: List<String>, callback: (List<ContentOwnershipItem>) -> Unit) {
        // The callback runs with whatever list the view model returns, including an empty one; no
        // filtering or reordering happens here.
        mViewModel.fetchRequestState(trackIds, trackAsins) { items ->
            logger.debug(TAG + "::fetchRequestStateHandler numCallbackItems=" + items.size)
            callback(items)
        }
    }

    private fun refreshModelStateProviders() {
        // The library state is requested in batch, with each batch's ownership state fetched
        // through the view model by fetchRequestStateHandler.
        mLibraryState.requestLibraryStateInBatch(this::fetchRequestStateHandler)
        mEqualizerStateManager.onRefresh()
    }

    fun getDownloadStateModelProvider(): GroupDownloadStateModelProvider {
        return mDownloadStateModelProvider
    }

    fun getItemOrdinalProvider(): ItemOrdinalProvider? {
        // Returns null when the wrapped view model does not implement ItemOrdinalProvider.
        return getViewModel() as? ItemOrdinalProvider
    }

    fun getLibraryStateProvider(): LibraryStateProvider {
        return mLibraryStateProvider
    }

    fun getPageData(): MutableLiveData<PageGridViewModel?> {
        return mViewModel.pageData
    }

    fun getPageStateManager(): PageStateManager {
        return mPageStateManager
    }

    fun getViewModel(): T {
        return mViewModel
    }

    fun onCleared() {
        logger.debug(TAG + "::onCleared")
        // The clear signal is emitted first, so the page state manager and use case stop observing
        // before the remaining teardown runs; the subject carries no value, hence null.
        mOnClearedSubject.onNext(null)
        // Each registration made in init is undone here; skipping one would keep this wrapper
        // reachable from the account manager or preference provider after the page is gone.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener)
        PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver)
        // The library state provider's listener is set to null so it no longer calls back after
        // clearing.
        getLibraryStateProvider().setListener(null)
        mEqualizerStateManager.onDestroy()
    }

    override fun onRefresh() {
        logger.debug(TAG + "::onRefresh")
        mViewModel.onRefresh()
    }

    override fun onResume() {
        logger.debug(TAG + "::onResume")
        // Download state listeners for tracks are registered only for a BrushViewModel; other view
        // models skip straight to their own onResume.
        if (mViewModel as? BrushViewModel != null) {
            (mViewModel as? BrushViewModel)?.registerDownloadStateListenerForTracks()
        }
        mViewModel.onResume()
    }
}
