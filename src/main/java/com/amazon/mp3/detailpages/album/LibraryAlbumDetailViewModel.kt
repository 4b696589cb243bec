/*
 * Backs the library album detail page by wrapping repository page data with a
 * BaseViewsRefinementManager, which holds the unfiltered models and returns the filtered list.
 * Initial responses go through the base class and are then copied into the manager. Later
 * responses are rebuilt as header, then exposed refinement list, then filtered models, and that
 * list is then compared. A separate ownership query posts to ownedStateData and falls back to
 * false on error, or when the repository cannot answer it.
 */
package com.amazon.mp3.detailpages.album

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.AlbumDetailDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.BaseAndroidViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.mp3.catalog.fragment.viewmodel.ContainerRefinementDataProvider
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import io.reactivex.schedulers.Schedulers

/**
 * Handles including the filterable models back into the data set, after the page header
 * and the exposed refinement list.
 */

class LibraryAlbumDetailViewModel constructor(
    application: Application,
    pageDataRepo: PageDataRepository
) : BaseAndroidViewModel(application, pageDataRepo), BaseViewsRefinementManager.Provider {
    /**
     * Starts as null, meaning ownership is not yet known, until fetchIsOwnedState posts true or
     * false.
     */
    private val isOwnedState: MutableLiveData<Boolean>
    /**
     * Application context that filtering needs; the filtering steps are skipped when it is null.
     */
    private val context: Context?
    private var refinementManager: BaseViewsRefinementManager? = null

    private fun initRefinementManager() {
        refinementManager = BaseViewsRefinementManager(ContainerRefinementDataProvider())
        // Runs from init, so pageData must already be set up by the base constructor when the
        // manager starts observing it.
        refinementManager?.observePageData(pageData)
    }

    fun fetchIsOwnedState() {
        if (pageDataRepository is AlbumDetailDataRepository) {
            // Work runs on the view model's executor and the result arrives on an io thread, so
            // the result is posted with postValue rather than set directly.
            val disposable = (pageDataRepository as AlbumDetailDataRepository).isItemOwned()
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(Schedulers.io())
                .subscribe { ownedState, exception ->
                    exception?.run {
                        // On error, the failure is logged and ownership is reported as false;
                        // otherwise the emitted ownedState is posted, so observers always receive
                        // a value.
                        Log.error(
                            AlbumDetailFragment::class.java.simpleName,
                            "Error determining Album ownership ${exception.message}"
                        )
                        isOwnedState.postValue(false)
                    } ?: isOwnedState.postValue(ownedState)
                }
            // Added so that this subscription is disposed together with the rest of the view
            // model's work.
            compositeDisposable.add(disposable)
        } else {
            // Other repositories cannot report ownership, so it defaults to false.
            isOwnedState.postValue(false)
        }
    }

    override fun getRefinementManager(): BaseViewsRefinementManager? {
        return refinementManager
    }

    override fun handleInitPageResponse(pageModel: PageGridViewModel?) {
        super.handleInitPageResponse(pageModel)
        // Base handling runs first, then the same model becomes the manager's unfiltered source
        // for later filtering.
        refinementManager?.updateUnfilteredData(pageModel)
    }

    /**
     * Synchronized so that two updates cannot interleave between storing the unfiltered data and
     * comparing the rebuilt list.
     */
    @Synchronized
    override fun handleUpdatedPageResponse(
        pageModel: PageGridViewModel?,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        fetchType: FetchType?
    ) {
        // Stored first so that getFilteredDataList below filters this response rather than the
        // previous one.
        refinementManager?.updateUnfilteredData(pageModel)

        val filteredModels = mutableListOf<BaseViewModel>()
        // Only the first header and the first refinement list are kept; a null page yields
        // neither.
        val headerModel = pageModel
            ?.models
            ?.filterIsInstance<PageHeaderModel>()
            ?.getOrNull(0)
        val refinementModel = pageModel
            ?.models
            ?.filterIsInstance<ExposedRefinementListModel>()
            ?.getOrNull(0)

        // Order is header, refinement list, then filtered rows; for example, if the manager
        // returns 8 of 10 tracks, the list holds 10 models.
        headerModel?.let { filteredModels.add(it) }
        refinementModel?.let { filteredModels.add(it) }
        // Without a context, no filtered models are added, leaving only the header and the
        // refinement list.
        context?.let {
            filteredModels.addAll(refinementManager?.getFilteredDataList(it).orEmpty())
        }

        compareModelsForUpdates(pageModel, filteredModels, diffUtilFactory)
    }

    override
    fun postUpdatedModels(pageModel: PageGridViewModel?) {
        // A page with no TableRowItemModel rows, or a null page, is posted by the base class as it
        // is; otherwise the manager reapplies its refinement filters instead.
        if (pageModel?.models?.run {
                filterIsInstance(TableRowItemModel::class.java).isNotEmpty()
            } != true) {
            super.postUpdatedModels(pageModel)
        } else {
            context?.let {
                refinementManager?.applyRefinementFilters(it)
            }
        }
    }

    /**
     * Returns the same LiveData instance each time, so observers see every value that
     * fetchIsOwnedState posts.
     */
    val ownedStateData: MutableLiveData<Boolean>
        get() = isOwnedState

    /**
     * Stored on the refinement manager, replacing any earlier listener.
     */
    fun setDownloadChangedListener(listener: OnFilterChangedListener) {
        refinementManager?.changedListener = listener
    }

    /**
     * Runs after refinementManager's null initializer because it comes later in the class, so the
     * manager built by initRefinementManager is the value that is kept.
     */
    init {
        context = application.applicationContext
        isOwnedState = MutableLiveData<Boolean>(null)
        initRefinementManager()
    }
}
