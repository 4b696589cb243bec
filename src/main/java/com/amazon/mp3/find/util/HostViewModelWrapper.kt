/*
 * Keeps a search host view model refreshed when account state or preferences change, and exposes
 * its page data and lifecycle calls through the BaseViewModelLifecycle interface. At construction
 * the wrapper registers its account listener and preference receiver. It also installs page-data
 * and cleared listeners on the wrapped view model. Account and preference events both end in
 * onRefresh, which forwards to the view model. When the view model reports that it was cleared,
 * onCleared runs: it emits on the cleared subject and removes both global registrations, so they
 * do not outlive the view model.
 */
package com.amazon.mp3.find.util

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.configuration.PreferenceUpdateProvider
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.find.viewmodels.BaseViewModel
import com.amazon.music.find.viewmodels.BaseViewModelLifecycle
import com.amazon.music.find.viewmodels.PageDataUpdatedListener
import com.amazon.music.find.viewmodels.SearchHostViewData
import com.amazon.music.find.viewmodels.ViewModelClearedListener
import org.slf4j.LoggerFactory
import rx.subjects.PublishSubject

/**
 * Wraps an instance of BaseViewModel and implements the BaseViewModelLifecycle interface, and also
 * refreshes the provided BaseViewModel on account state and preference changes
 */
class HostViewModelWrapper<T: BaseViewModel<SearchHostViewData?>>(
    context: Context,
    val viewModel: T
) : BaseViewModelLifecycle<SearchHostViewData?> {

    /**
     * A PublishSubject delivers only to subscribers present at the time of onNext, so anything
     * that subscribes after onCleared never sees the signal.
     */
    private val mOnClearedSubject: PublishSubject<Void> = PublishSubject.create()

    /***************************** Refresh Listeners ***********************************/
    private val mAccountStateChangeListener = AccountStateChangeListener { set: Set<AccountStateField>? ->
            logger.debug("$TAG::mAccountStateChangeListener. set: $set")
            // The set is force-unwrapped, so a null set throws a NullPointerException. Changes to
            // any field other than these four are logged but do not refresh.
            if (set!!.contains(AccountStateField.USER_BENEFITS) ||
                    set.contains(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE) ||
                    set.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE) ||
                    set.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                onRefresh()
            }
        }

    //Listeners
    private val mPreferenceUpdateReceiver = PreferenceUpdateProvider.PreferenceUpdateReceiver {
        logger.debug("$TAG::mPreferenceUpdateReceiver")
        // Every preference update triggers a refresh, whichever preference changed.
        onRefresh()
    }

    private val mPageDataUpdatedListener = object: PageDataUpdatedListener<SearchHostViewData?> {
        override fun notifyPageDataUpdated(pageData: SearchHostViewData?) {
            logger.debug("$TAG::mPageDataUpdatedListener")
            refreshModelStateProviders()
        }
    }

    /**
     * Connects the view model's own clearing to this wrapper's onCleared; without it, the account
     * and preference registrations would stay in place.
     */
    private val mViewModelClearedListener = object: ViewModelClearedListener {
        override fun notifyViewModelCleared() {
            logger.debug("$TAG::notifyViewModelCleared")
            onCleared()
        }
    }

    /**
     * Called when the page data is updated; currently does nothing
     */
    private fun refreshModelStateProviders() {

    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the four listener
     * fields declared above are already set when they are registered here.
     */
    init {
        //Register Listeners
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener)
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver)

        viewModel.setPageDataUpdatedListener(mPageDataUpdatedListener)
        viewModel.setViewModelClearedListener(mViewModelClearedListener)
    }

    /**
     * Reads the view model's LiveData on every access instead of caching it, so it always reflects
     * the view model's current instance.
     */
    val pageData: MutableLiveData<SearchHostViewData?> get() {
        return viewModel.pageData
    }

    //region BaseViewModelLifeCycle Methods
        /**
         * Signals the cleared subject and deregisters the account and preference listeners
         */
        fun onCleared() {
            logger.debug("$TAG::onCleared")
            mOnClearedSubject.onNext(null)
            // Deregistration uses the same listener instances that init registered.
            AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener)
            PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver)
        }

        override fun onRefresh() {
            logger.debug("$TAG::onRefresh")
            viewModel.onRefresh()
        }

        override fun onResume() {
            logger.debug("$TAG::onResume")
            viewModel.onResume()
        }
    //endregion

    companion object {
        /**
         * Prefixed to every log message from this class.
         */
        private val TAG = "SPL"

        private val logger = LoggerFactory.getLogger(HostViewModelWrapper::class.java.name)
    }
}
