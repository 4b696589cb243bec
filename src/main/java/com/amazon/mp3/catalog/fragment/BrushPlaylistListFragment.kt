/*
 * Shows a playlists page that can be narrowed by the filters listed in a FilterActionBarView. The
 * selected filter lives in a LiveData that is saved and restored with the instance state. An
 * observer on that LiveData reloads the page: it fetches the filtered page by the filter's browse
 * id, or page 0 when no filter is set. The action bar is built from the loaded page model's title
 * and filters. Swipe refresh follows the same filtered or unfiltered path.
 */
package com.amazon.mp3.catalog.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.actionbar.view.FilterActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModelFactory
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp4.R
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.PageGridViewModel

class BrushPlaylistListFragment : BrushFragment(), FilterableFragment {
    /**
     * Bundle key under which the active filter is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private val ACTIVE_FILTER_KEY: String = "active_filter"

    private val activeFilterData: MutableLiveData<FilterItemModel?> by lazy {
        MutableLiveData<FilterItemModel?>()
    }

    private var actionBarView: FilterActionBarView? = null

    override fun getActiveFilter(): MutableLiveData<FilterItemModel?> {
        return activeFilterData
    }

    /**
     * With a filter set, the base refresh is bypassed: the scroll helper is reset and the page for
     * the same filter is fetched again.
     */
    override fun handleSwipeRefresh() {
        if (getActiveFilter().value == null) {
            super.handleSwipeRefresh()
        } else {
            brushPageScrollHelper.reset()
            loadFilteredPage(getActiveFilter().value)
        }
    }

    override fun initActionBarView() {
        // The title and filters come from the loaded page model, so until it is loaded
        // nothing is set up.
        val pageModel = mPageDataModel.pageModelLiveData.value ?: return
        val title = pageModel.title
            ?: activity?.resources?.getString(R.string.dmusic_library_playlists_tab)
        // The view is built only once, so it keeps the title and filters it was first built with;
        // later calls only reapply the header placement and the layout params.
        if (null == actionBarView) {
            activity?.let {
                actionBarView =
                    FilterActionBarView(
                        it,
                        title,
                        pageModel.filters,
                        this
                    )
            }
        }

        (activity as MusicHomeActivity?)?.setHeaderView(actionBarView)
        (activity as MusicHomeActivity?)?.requestHomeButtonAsBack()
        actionBarView?.layoutParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initDefaultViews() {
        initActionBarView()
    }

    override fun initPageDataModel() {
        val bundle = arguments
        val uri = bundle?.getString("brush_uri_extra")
        // The page URI is replaced only when a non-empty URI extra was passed; otherwise mPageUri
        // keeps whatever value it already holds.
        if (bundle != null && !TextUtils.isEmpty(uri)) {
            mPageUri = BrushFragmentNavigation.generateUri(uri!!, bundle)
        }

        val nextPageToken = bundle?.getString("brush_nextpagetoken_extra")
        // Without an application no factory is passed and the default one is used.
        val factory = activity?.application?.let {
            BrushViewModelFactory(
                it,
                mPageUri,
                nextPageToken,
                false,
                false,
                getActiveFilter().value?.browseId
            )
        }

        // The ViewModel is scoped to this fragment, so the factory's arguments, including the
        // filter's browse id, take effect only when the instance is first created; later calls
        // return the existing one.
        mPageDataModel = ViewModelProviders.of(this, factory).get(BrushViewModel::class.java)
        mLibraryStateProvider = mPageDataModel.libraryStateProvider
    }

    fun loadFilteredPage(filterModel: FilterItemModel?) {
        // A filter without a browse id triggers no fetch at all, while a null filter calls
        // fetchData(0) for the unfiltered page.
        if (null != filterModel) {
            filterModel.browseId?.let {
                mPageDataModel?.fetchFilteredPageData(it)
            }
        } else {
            mPageDataModel?.fetchData(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned even when there is no saved state, so the LiveData always holds a set value,
        // possibly null, before the base class's onCreate runs.
        getActiveFilter().value = savedInstanceState?.getParcelable(ACTIVE_FILTER_KEY)
        super.onCreate(savedInstanceState)
        // LiveData delivers the current value once this fragment is started, so the first load
        // goes through loadFilteredPage with the restored filter or null; each later assignment
        // reloads the page again.
        getActiveFilter().observe(this) {
            loadFilteredPage(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ACTIVE_FILTER_KEY, getActiveFilter().value)
        super.onSaveInstanceState(outState)
    }

    fun setActionBarView(actionBarView: FilterActionBarView?) {
        this.actionBarView = actionBarView
    }
}
