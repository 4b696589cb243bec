/*
 * Shows the search filter options as a full-screen dialog and sends the user's choices to a
 * FilterViewModel whose parent is the activity's SearchViewModel. The page data comes from a
 * BrushViewModelWrapper and is drawn through BrushViews into a RecyclerView. Drawing needs both a
 * style sheet and page data, so the style sheet observer and the page data observer can each
 * trigger the first draw, whichever arrives last. Injection must happen in onAttach, the view
 * model in onCreate and the views in onCreateView before onActivityCreated builds the providers
 * and starts observing.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.card.prime.ContextMenuHandler
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.find.util.BrushViewModelWrapper
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.find.viewmodels.FilterViewModel
import com.amazon.music.find.viewmodels.FilterViewModelFactory
import com.amazon.music.find.viewmodels.SearchViewModel
import com.amazon.music.find.viewmodels.SearchViewModelFactory
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.search.SpellCorrections
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Also handles context menus for brush rows through openContextMenuForView, which
 * SearchContextMenuProvider receives as this fragment.
 */
class FindFilterDialogFragment : DialogFragment(), ContextMenuSupportingFragment {

    private lateinit var mContentViewManager: ContentViewManager

    private var mStyleSheet: StyleSheet? = null
    private var mBrushViews: BrushViews? = null

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mConstraintLayout: ConstraintLayout
    private lateinit var mDismissButton: BaseButton

    private var mContextMenuProvider: BrushContextMenuProvider? = null
    private var mRowButtonOnClickProvider: RowButtonOnClickProvider? = null

    private lateinit var mViewModelWrapper: BrushViewModelWrapper<FilterViewModel>
    private var mMetadataClickListener: SearchMetadataClickListener? = null

    /**
     * Routes taps on brush views: a tap with target type APPLY_FILTERS applies the filters, and a
     * tap of any other type passes its target string on as a filter selection.
     */
    private val mUriClickProvider = object : BrushUriClickListenerProvider {
        override fun onClick(target: String, viewId: String, targetType: TargetType?) {
            // Handle Apply button click - targetType will be APPLY_FILTERS
            if (targetType == TargetType.APPLY_FILTERS) {
                viewModel.applyFilters()
            } else {
                // Handle regular filter chip selection
                target?.let { viewModel.updateFilterSelection(it) }
            }
        }
    }
    private val mSeeMoreProvider = object : SeeMoreProvider {
        override fun onSeeMoreClick(uri: String?, viewId: String?, nextPageToken: String?) {
            // No-op for filter view
        }
    }

    private val mEndlessScrollDataProvider = object : EndlessScrollDataProvider {
        override fun loadMore(page: Int, totalItemsCount: Int) {
            // No-op for filter view
        }
    }

    private val mSpellCorrectionClickProvider = object : SpellCorrectionListenerClickProvider {
        override fun onClick(linkText: String, spellCorrections: SpellCorrections) {
            // No-op for filter view
        }
    }

    /**
     * A reset request from a brush view clears the filter selection in the view model, whatever
     * viewId it carries.
     */
    private val mStateChangeProvider = object : StateChangeProvider {
        override fun onResetState(viewId: String?) {
            viewModel.resetFilterSelection()
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(FindFilterDialogFragment::class.java.name)
        /**
         * Tag built from the class name, so every instance of this dialog shares it.
         */
        val FRAGMENT_TAG: String = FindFilterDialogFragment::class.java.name
        fun newInstance() = FindFilterDialogFragment()
    }

    override fun onAttach(context: Context) {
        // Fills the injected factories before onCreate calls createViewModel, which needs both of
        // them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        val activity = activity
        // The providers are built before the observers below start, so createBrushViews can pass
        // them on; if activity is null they stay null.
        activity?.let {
            mContextMenuProvider = createContextMenuProvider(it)
            mRowButtonOnClickProvider = createRowButtonOnClickProvider(it)
        }

        handlePageRefresh()
        handlePageVisibilityChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.debug("SPL::onCreate")
        super.onCreate(savedInstanceState)

        mContentViewManager = ContentViewManager()
        // The wrapper must be set here, because the viewModel getter and every later step read it,
        // and reading it earlier throws because the property is lateinit.
        mViewModelWrapper = BrushViewModelWrapper(context!!, createViewModel())

        // LiveData delivers to this observer only once the fragment is started, which comes after
        // onCreateView has set mDismissButton. If no BrushViews exist yet, a page that was skipped
        // for lack of a style sheet is redrawn as a first page.
        StyleSheetProvider.getStyleSheet().observe(this) { styleSheet ->
            mStyleSheet = styleSheet
            setupDismissButtonStyle(mDismissButton, styleSheet)
            if (mBrushViews == null) {
                mViewModelWrapper.getPageData().value?.let { updatePageModel(it, true) }
            }
        }

        // Set in onCreate so that it takes effect before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logger.debug("SPL::onCreateView")

        // The layout depends on the view model's flag, so both layouts must contain the
        // filter_options, filter_dialog and dismiss_button ids read below.
        val view: ViewGroup = if (viewModel.showIvyAudioFilters()) {
            inflater.inflate(R.layout.find_filter_view_ivy, container, false) as ViewGroup
        } else {
            inflater.inflate(R.layout.find_filter_view, container, false) as ViewGroup
        }

        mRecyclerView = view.findViewById(R.id.filter_options)

        mConstraintLayout = view.findViewById(R.id.filter_dialog)

        mDismissButton = view.findViewById(R.id.dismiss_button)
        // The button only asks the view model to hide; the dialog closes through the
        // isFilterDialogVisible observer once that value turns false.
        mDismissButton.setOnClickListener { viewModel.hide() }

        return view
    }

    override fun onDestroy() {
        mDismissButton.setOnClickListener(null)
        mStyleSheet = null
        super.onDestroy()
    }

    override fun onResume() {
        logger.debug("SPL::onResume")
        super.onResume()
        // The wrapper is told about every resume, not just the first one.
        mViewModelWrapper.onResume()
    }

    override fun onStart() {
        logger.debug("SPL::onStart")
        super.onStart()
        val dialog = dialog

        // Stretches the dialog window to full screen each time the fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    val viewModel: FilterViewModel
        get() = mViewModelWrapper.getViewModel()

    @Inject
    lateinit var searchViewModelFactory: SearchViewModelFactory

    @Inject
    lateinit var filterViewModelFactory: FilterViewModelFactory

    /**
     * SearchViewModel is taken from the activity's store, so it is shared with other fragments of
     * that activity. FilterViewModel comes straight from its factory rather than from a
     * ViewModelProvider, and it is linked to the search model through parentViewModel.
     */
    private fun createViewModel(): FilterViewModel {
        logger.debug("SPL::createViewModel")
        val searchViewModel = ViewModelProvider(activity!!, searchViewModelFactory)
            .get(SearchViewModel::class.java)
        return filterViewModelFactory.create(FilterViewModel::class.java).apply {
            parentViewModel = searchViewModel
        }
    }

    /**
     * The page type is passed as a lambda, so the provider reads uiPageType whenever it needs it
     * rather than once at build time.
     */
    private fun createContextMenuProvider(activity: FragmentActivity): BrushContextMenuProvider {
        return SearchContextMenuProvider(
            activity,
            this,
            mViewModelWrapper.getLibraryStateProvider(),
            mViewModelWrapper.getPageStateManager(),
            { _, _ -> true },
            { viewModel.uiPageType }
        )
    }

    private fun createRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider {
        return DefaultAddToLibraryProvider(activity, mViewModelWrapper.getLibraryStateProvider())
    }

    private fun createBrushViews(pageDataModel: PageGridViewModel): BrushViews {
        // A missing page type falls back to UNKNOWN for the metadata listener.
        val uiPageType = viewModel.uiPageType ?: PageType.UNKNOWN
        // The listener is kept in the field as well as returned, so the fragment holds a reference
        // to the one the views use.
        val mMetadataClickListener = SearchMetadataClickListener(this, uiPageType).also {
            this.mMetadataClickListener = it
        }

        return BrowseViewsFactory.createBrowseViewsV2(
            this,
            mStyleSheet,
            mContextMenuProvider,
            mSeeMoreProvider,
            mMetadataClickListener,
            mUriClickProvider,
            mSpellCorrectionClickProvider,
            mStateChangeProvider,
            mEndlessScrollDataProvider,
            mViewModelWrapper.getLibraryStateProvider(),
            mContentViewManager,
            null,
            null,
            mRowButtonOnClickProvider,
            null,
            null,
            null,
            null,
            null
        )
    }

    override fun openContextMenuForView(contextMenuHandler: ContextMenuHandler?, view: View?) {
        // The view is registered only while its menu opens and is then unregistered. A null view
        // throws here.
        registerForContextMenu(view!!)
        activity?.openContextMenu(view)
        unregisterForContextMenu(view)
    }

    /**
     * Returns false for a null model, for null models and for an empty list, so an empty page
     * hides the list instead of drawing nothing.
     */
    private fun hasValidBrushData(pageDataModel: PageGridViewModel?): Boolean {
        val models = pageDataModel?.models
        return models != null && models.isNotEmpty()
    }

    private fun showEmptyView() {
        mRecyclerView.visibility = View.GONE
    }

    private fun updatePageModel(pageDataModel: PageGridViewModel?, isFirstPage: Boolean) {
        if (pageDataModel != null && hasValidBrushData(pageDataModel)) {
            setupBrushViews(pageDataModel, isFirstPage)
        } else {
            showEmptyView()
        }
    }

    /**
     * The views are built with the style sheet, so drawing waits until one exists.
     */
    private fun setupBrushViews(pageDataModel: PageGridViewModel, isFirstPage: Boolean) {
        if (mStyleSheet == null) {
            // A page that arrives before any style sheet is skipped here; the style sheet
            // observer draws it once the sheet arrives.
            return
        }
        mRecyclerView.visibility = View.VISIBLE

        val models = pageDataModel.models

        // Reuse the existing views for later pages, otherwise build a fresh root view
        mBrushViews?.takeIf { !isFirstPage }?.apply {
            updateAdapter(models)
        } ?: createBrushViews(pageDataModel).apply {
            createRootView(
                UserSubscriptionUtil.getUserSubscription(),
                models,
                pageDataModel.tileType,
                mRecyclerView,
                mConstraintLayout
            )
            // The qualified this is needed because inside apply this refers to the BrushViews.
            this@FindFilterDialogFragment.mBrushViews = this
        }
    }

    private fun handlePageRefresh() {
        // Observes with the view lifecycle, so the observer is removed when the view is destroyed.
        // A null page gives isFirstPage false and then shows the empty view.
        mViewModelWrapper.getPageData().observe(viewLifecycleOwner) { pageDataModel ->
            val isFirstPage = pageDataModel?.pageIndex == 0
            updatePageModel(pageDataModel, isFirstPage)
        }
    }


    private fun setupDismissButtonStyle(dismissButton: BaseButton, styleSheet: StyleSheet) {
        // If the drawable or the medium glass icon builder is missing, the button keeps its
        // default look.
        context?.resources?.getDrawable(R.drawable.ic_action_cancel, null)?.let { drawable ->
            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
                ?.withIcon(drawable)
                ?.applyStyle(dismissButton)
        }
    }

    private fun handlePageVisibilityChange() {
        // Only an explicit false dismisses; null and true leave the dialog open.
        viewModel.isFilterDialogVisible.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible == false) {
                dismiss()
            }
        }
    }
}
