package com.amazon.mp3.find.view

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.find.skyfire.FindSkyfireFactory
import com.amazon.mp3.find.util.HostViewModelWrapper
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.skyfire.common.Refreshable
import com.amazon.music.find.viewmodels.BaseHostViewModel
import com.amazon.music.find.viewmodels.BaseViewModel
import com.amazon.music.find.viewmodels.ChildFragmentType
import com.amazon.music.find.viewmodels.FindPageGridViewModelContext
import com.amazon.music.find.viewmodels.SearchHostViewData
import com.amazon.music.views.library.styles.StyleSheet
import com.squareup.picasso.Picasso

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import org.slf4j.LoggerFactory

/**
 * Parent class implementation for all Find pages
 *
 * Centralizes all basic logic like title rendering, empty view, etc.
 *
 * By default, renders an empty layout which can be used either as placeholder or error state.
 * The Empty layout can also be customized to contain a background artwork, with also a theme.
 *
 * To customize this view, override createViewModel to return a custom hostViewModel,
 * which is a subclass of BaseHostViewModel
 */
abstract class BaseHostFragment<T : BaseHostViewModel> : Fragment() {
    companion object {
        private val logger = LoggerFactory.getLogger(
            BaseHostFragment::class.java.name
        )
    }

    protected lateinit var root: ViewGroup
    protected var mStyleSheet: StyleSheet? = null
        private set
    protected lateinit var mPlaceholderLayout: View
    protected lateinit var mEmptyLayout: View
    protected lateinit var mLoadingView: View
    protected lateinit var mBackgroundArtworkLayout: ImageView
    protected lateinit var mBackgroundArtworkOverlayLayout: ViewGroup

    // Standalone title, used instead of local title if present
    protected var mStandaloneTitle: String? = null
        private set

    protected lateinit var mViewModelWrapper: HostViewModelWrapper<T>
    // Set in updatePageModel. Keeps track of the title for when the action bar is created later
    protected var mToolbarTitle: String? = null
        private set

    // To be set once createActionBarView is invoked
    protected var mActionBarView: BauhausActionBarView? = null
    protected val mCompositeDisposable = CompositeDisposable()

    /**
     * Wrapper to add disposable on composite disposable.
     * Ensures that we do not crash on addition if underlying disposable is null
     * @param disposable
     */
    protected fun addDisposable(disposable: Disposable?) {
        // A null disposable is ignored rather than passed to CompositeDisposable.add, which does
        // not accept null.
        if (disposable != null) {
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Creates the view model used by this page
     * @return view model to use
     */
    protected abstract fun createViewModel(savedInstanceState: Bundle?): T

    /**
     * Returns the view model which has been created in the initialization
     * @return
     */
    protected val viewModel: T
        get() = mViewModelWrapper.viewModel

    /**
     * Can be overriden to determine if you don't want to display an error layout
     */
    protected open fun shouldErrorLayoutBeVisible(): Boolean {
        return true
    }

    /**
     * Shows the empty layout, or hides it if shouldErrorLayoutBeVisible returns false
     */
    protected fun showEmptyView() {
        logger.debug("SPL::showEmptyView")
        mLoadingView!!.visibility = View.GONE
        // When an error layout is not wanted, the placeholder is hidden as well, so the page is
        // left blank.
        if (shouldErrorLayoutBeVisible()) {
            mEmptyLayout!!.visibility = View.VISIBLE
        } else {
            mEmptyLayout!!.visibility = View.GONE
            mPlaceholderLayout!!.visibility = View.GONE
        }
    }

    protected fun hideEmptyView() {
        logger.debug("SPL::hideEmptyView")
        mLoadingView!!.visibility = View.GONE
        mEmptyLayout!!.visibility = View.GONE
        mPlaceholderLayout!!.visibility = View.VISIBLE
    }

    protected open fun afterRenderingCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {}

    /* Factory methods to create back button action and actionbar if necessary */
    protected open fun createActionBarView(
        fragmentActivity: FragmentActivity,
        title: String?,
        subTitle: String?
    ): BauhausActionBarView {
        return BauhausActionBarView(fragmentActivity, title, subTitle)
    }

    protected open fun setupActionBarPills(actionBar: BauhausFilterActionBarView) {}

    /**
     * Stops all current image related requests
     */
    protected fun stopImageRequests() {
        val context = context
        if (context != null) {
            // Cancels only Picasso requests tagged with this fragment's context.
            Picasso.get().cancelTag(context)
        }
    }

    /**
     * Clears the view model wrapper
     */
    protected fun stopViewModelWrapper() {
        mViewModelWrapper.onCleared()
    }

    protected abstract fun setBottomBarTab()
    protected open fun handlePageRefresh() {
        // Observed with viewLifecycleOwner, so the observer is removed in onDestroyView and a
        // recreated view subscribes afresh without receiving updates twice.
        mViewModelWrapper.pageData.observe(viewLifecycleOwner) { data: SearchHostViewData? -> updatePageModel(data) }
    }

    /**
     * Completion is reported only when the view data carries a FindPageGridViewModelContext; other
     * contexts are ignored.
     */
    protected open fun notifyUpdatePageModelCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        if (pageGridViewModelContext != null) {
            viewModel.completeOperation(pageGridViewModelContext.executionContext)
        }
    }

    /**
     * Update page model method triggered once a new view data has been created from the view model
     * Responsible to trigger the mount of the new fragment / refresh of the existing one
     *
     * Takes the fragment type found from the [SearchHostViewData]
     *  - If Skyfire, refresh the Skyfire page fragment, or create it if not found
     *  - If Native, basic implementation is to mount an empty fragment
     *  - Otherwise nothing is mounted
     * Shows the empty view if no view data is given
     *
     * @param searchHostViewData
     */
    protected fun updatePageModel(searchHostViewData: SearchHostViewData?) {
        logger.debug("SPL::updatePageModel. searchHostViewData=" + if (searchHostViewData != null) searchHostViewData.hashCode() else null)
        var refreshable: Refreshable? = null
        var fragmentName: String? = null
        // No view data still runs both completion hooks with a null context, so subclasses see
        // rendering end even on the empty path.
        if (searchHostViewData == null) {
            showEmptyView()
            afterRenderingCompleted(null)
            notifyUpdatePageModelCompleted(null)
            return
        }
        val findPageGridViewModelContext = searchHostViewData.context as? FindPageGridViewModelContext
        markRenderingStarted(findPageGridViewModelContext)

        /* Toolbar */
        mToolbarTitle = searchHostViewData.title
        if (mActionBarView != null) {
            // A standalone title always takes precedence over the title carried by the view data.
            mActionBarView!!.setTitles(
                if (mStandaloneTitle != null) mStandaloneTitle else searchHostViewData.title,
                searchHostViewData.subTitle
            )
        }
        // Pills are set up again on every update, not only when the action bar is created.
        if (mActionBarView is BauhausFilterActionBarView) {
            setupActionBarPills(mActionBarView as BauhausFilterActionBarView)
        }

        /* Find Subpage management
     * - Look for pre-existing fragment with dedicated tag
     * - If exists and is Refreshable, refresh it with the skill path and query params
     * - If not exists, mount a new one: the Skyfire search page for Skyfire, an empty
     *   fragment for Native. Otherwise nothing is mounted.
     */
    fragmentName = when (searchHostViewData.fragmentType) {
        ChildFragmentType.Skyfire -> "Skyfire"
        ChildFragmentType.Native -> searchHostViewData.fragmentName
        else -> null
    }
    // Skyfire pages share the fixed tag "Skyfire", so later view data refreshes the mounted page
    // instead of stacking a new one; a null tag finds no fragment and falls into the mount branch.
    var skyfireFragment = childFragmentManager.findFragmentByTag(fragmentName)
    if (skyfireFragment == null) {
        logger.debug("SPL::updatePageModel. mounting new fragment $fragmentName")
        when (searchHostViewData.fragmentType) {
            ChildFragmentType.Skyfire -> {
                // skillPath is force-unwrapped, so Skyfire view data without a skill path throws
                // here rather than showing the empty view.
                skyfireFragment = FindSkyfireFactory.createSearchPage(
                    searchHostViewData.skillPath!!,
                    searchHostViewData.queryParams,
                    searchHostViewData.extras
                )
            }
            ChildFragmentType.Native -> skyfireFragment = Fragment()
            else -> {}
        }
        // Unknown fragment types leave skyfireFragment null: nothing is mounted and the empty,
        // loading and placeholder visibilities stay as they were.
        if (skyfireFragment != null) {
            // The placeholder container must be made visible before the commit, because the child
            // fragment is placed inside it.
            hideEmptyView()
            childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.placeholder_container,
                    skyfireFragment,
                    fragmentName
                ).commitNow()
        }
    } else {
        logger.debug("SPL::updatePageModel. refreshing fragment")
        // An existing fragment that is not Refreshable (such as the plain Native Fragment) is left
        // as is; only the completion hooks run.
        if (skyfireFragment is Refreshable) {
            refreshable = skyfireFragment
        }
        refreshable?.refresh(
            searchHostViewData.skillPath!!,
            searchHostViewData.queryParams!!
        )
    }
    afterRenderingCompleted(findPageGridViewModelContext)
    notifyUpdatePageModelCompleted(findPageGridViewModelContext)
}

    /**
     * Paired with notifyUpdatePageModelCompleted: start is marked before the toolbar and child
     * fragment work, completion after it.
     */
    protected fun markRenderingStarted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        if (pageGridViewModelContext != null) {
            var context: ExecutionContext? = pageGridViewModelContext.executionContext
            context?.markRenderingStarted()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.debug("SPL::onCreate")
        super.onCreate(savedInstanceState)
        // The wrapper is built in onCreate, so viewModel and mViewModelWrapper must not be used
        // before this point.
        mViewModelWrapper = HostViewModelWrapper<T>(requireContext(),
            createViewModel(savedInstanceState)
        )

        /* Subscribing to updates of style sheet  */
        StyleSheetProvider.getStyleSheet().observe(this
        ) { styleSheet: StyleSheet? ->
            logger.debug("SPL::styleSheet loaded")
            mStyleSheet = styleSheet
        }
    }

    override fun onStop() {
        logger.debug("SPL::onStop. Cleaning composite disposable...")
        // clear disposes the current subscriptions but lets the composite accept new ones after
        // the fragment restarts; dispose in onDestroy makes it reject later additions.
        mCompositeDisposable.clear()
        super.onStop()
    }

    override fun onPause() {
        logger.debug("SPL::onPause")
        super.onPause()
    }

    override fun onResume() {
        logger.debug("SPL::onResume")
        super.onResume()
        mViewModelWrapper.onResume()
    }

    override fun onDestroy() {
        logger.debug("SPL::onDestroy")
        val activity = activity
        // The header view is installed only for MusicHomeActivity in initDefaultViews, so it is
        // removed under the same condition.
        if (activity is MusicHomeActivity) {
            activity.removeHeaderView()
        }
        BrowseViewsFactory.removeRegisteredSholverImageLoader(context)
        if (!mCompositeDisposable.isDisposed) {
            logger.debug("SPL::onDestroy. Disposing composite disposable...")
            mCompositeDisposable.dispose()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        logger.debug("SPL::onDestroyView")
        /* Need to stop image loading if possible */
        stopImageRequests()
        // The view model wrapper is cleared with the view, yet it is created only once in
        // onCreate; onResume keeps calling onResume on that same wrapper.
        stopViewModelWrapper()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logger.debug("SPL::onCreateView")
        root =
            inflater.inflate(R.layout.search_host, container, false) as ViewGroup
        mLoadingView = root.findViewById(R.id.loading_spinner)
        // All three state layouts start hidden: the loading spinner, the empty layout and the
        // placeholder. updatePageModel decides which one to show.
        mLoadingView.visibility = View.GONE
        mEmptyLayout = root.findViewById(R.id.empty_layout)
        mEmptyLayout.visibility = View.GONE
        mPlaceholderLayout = root.findViewById(R.id.placeholder_container)
        mPlaceholderLayout.visibility = View.GONE
        mBackgroundArtworkLayout = root.findViewById(R.id.artwork)
        mBackgroundArtworkOverlayLayout = root.findViewById(R.id.artworkOverlayLayout)
        return root
    }

    /**
     * Fetching standalone title to display if present
     * @param bundle
     * @return
     */
    protected fun getStandaloneTitle(fragmentActivity: FragmentActivity?, bundle: Bundle?): String? {
        var standaloneTitle: String? = null
        // A title is produced only when the standalone key is present, the title resource id is
        // non-zero and the activity is a NavigationActivity; in every other case the result is
        // null.
        if (bundle != null && bundle.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {
            val resId: Int =
                bundle.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", 0)
            if (resId != 0 && fragmentActivity is NavigationActivity) {
                val resources: Resources? = fragmentActivity.getResources()
                if (resources != null) {
                    standaloneTitle = resources.getString(resId)
                }
            }
        }
        return standaloneTitle
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // initDefaultViews runs before the observer is attached, so mStandaloneTitle and
        // mActionBarView are set before the first updatePageModel.
        initDefaultViews()
        handlePageRefresh()
    }

    protected fun initDefaultViews() {

        /* Get standalone title */
        mStandaloneTitle = getStandaloneTitle(activity, arguments)
        val activity = activity
        if (activity is MusicHomeActivity) {
            val musicHomeActivity: MusicHomeActivity = activity
            musicHomeActivity.setHeaderView(
                createActionBarView(
                    musicHomeActivity,
                    if (mStandaloneTitle == null) mToolbarTitle else mStandaloneTitle, null
                ).also { mActionBarView = it }
            )
            musicHomeActivity.restoreHomeButton()
        }
    }
}
