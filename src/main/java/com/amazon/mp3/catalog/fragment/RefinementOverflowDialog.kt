/*
 * Shows a full-screen dialog that lists refinement filters and lets the user open one filter
 * collection and go back to the category list. The filter list and title come from the fragment
 * arguments in onCreate. setFilters writes new values to both the fields and the arguments, so a
 * recreated fragment shows the latest ones. Apply and sort button settings are kept in fields and
 * pushed into the RefinementOverflowView when the style sheet arrives in onViewCreated. Every
 * dismissal, including the one forced in onPause, calls the optional dismiss listener.
 */
package com.amazon.mp3.catalog.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.view.RefinementOverflowContainer
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.SortOrderChangeProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.views.RefinementOverflowView

class RefinementOverflowDialog(override val refinementCallback: RefinementCallback) : DialogFragment(), RefinementOverflowContainer {
    override var singleCollectionModel: FilterCollectionModel? = null
    override var currentFilterCollection: FilterCollectionModel? = null
    private lateinit var backButton: FrameLayout
    override lateinit var refinementOverflowView: RefinementOverflowView
    private lateinit var filters: List<FilterModel>
    private lateinit var filterDialog: ConstraintLayout
    /**
     * These button settings are cached because the public setters can run before onCreateView;
     * onViewCreated replays them into the view once it is initialised.
     */
    private var isApplyButtonEnabled = false
    private var isApplyButtonShown = false
    private var applyButtonClickListener: View.OnClickListener? = null
    private var isSortButtonShown = false
    private var sortOrderChangeProvider: SortOrderChangeProvider? = null
    private var onDismissedListener: (() -> Unit)? = null
    /**
     * This default stays unless the arguments carry a title or setFilters supplies one.
     */
    private var categoryTitle = "Filters"

    /**
     * The back button leads from an open filter collection back to the top-level category list.
     */
    private fun prepareBackButtonFunctionality() {
        backButton.setOnClickListener {
            showFilterCategory()
        }
    }

    /**
     * A click that lands on the root view itself, outside the dialog content, closes the dialog.
     */
    private fun prepareDialogViewFunctionality(rootView: View) {
        rootView.setOnClickListener { dismiss() }
    }

    /**
     * Top padding is the action bar height plus the spacer, so a 56px bar and a 32px spacer would
     * give 88px of padding.
     */
    private fun setRefinementActionSheetOffset() {
        val height = resources.getDimensionPixelSize(com.amazon.mp4.R.dimen.action_bar_height)
        val offset = resources.getDimensionPixelSize(com.amazon.mp4.R.dimen.spacer_32)
        filterDialog.setPadding(0, height + offset, 0, 0)
    }

    /**
     * Returns to the category level; clearing currentFilterCollection records that no single
     * collection is open, and the back button is hidden.
     */
    private fun showFilterCategory() {
        refinementOverflowView.display(filters, categoryTitle)
        updateVisibility(true)
        currentFilterCollection = null

    }

    /**
     * The back button is visible only while a single collection is shown.
     */
    private fun updateVisibility(isCategoryDisplayed: Boolean) {
        backButton.visibility = if (isCategoryDisplayed) View.GONE else View.VISIBLE
    }

    /**
     * After the inherited handling, a click on a FilterCollectionModel moves to the collection
     * level, so the back button appears; other content leaves its visibility unchanged.
     */
    override fun onClick(content: Any?) {
        super.onClick(content)
        if (content is FilterCollectionModel){
            updateVisibility(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.amazon.mp4.R.style.RefinementDialog)
        // The arguments must hold the filter list, otherwise the !! throws a NullPointerException;
        // newInstance always stores it.
        filters = arguments?.getParcelableArrayList<FilterModel>(ARG_FILTER_COLLECTION_KEY)!!
        // The title is optional; a stored null string keeps the current title.
        arguments?.takeIf { it.containsKey(ARG_FITLER_TITLE_KEY) }?.let { args ->
            categoryTitle = args.getString(ARG_FITLER_TITLE_KEY) ?: categoryTitle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(com.amazon.mp4.R.layout.filter_selection_dialog_layout, container, false)
        backButton = view.findViewById(com.amazon.mp4.R.id.back_button)
        refinementOverflowView = view.findViewById(com.amazon.mp4.R.id.refinement_overflow)
        filterDialog = view.findViewById(com.amazon.mp4.R.id.filter_dialog)
        prepareBackButtonFunctionality()
        prepareDialogViewFunctionality(view)
        setRefinementActionSheetOffset()
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissedListener?.invoke()
    }

    /**
     * The dialog never survives a pause; the state-loss variant lets the dismissal go through even
     * after the instance state has been saved.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    override fun onResetState(displayTitle: String?) {
        super.onResetState(displayTitle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched in onStart because the dialog window exists by then, which makes
        // the dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each style sheet emission rebuilds the adapter provider, re-initialises the view with
        // the cached button state and resets it to the category list.
        StyleSheetProvider.getStyleSheet().observe(this) { styleSheet ->
            val baseViewModelAdapterProvider = BaseViewModelAdapterProvider(this)
            refinementOverflowView.init(baseViewModelAdapterProvider, styleSheet, this)
            refinementOverflowView.setResetButtonClickListener(this)
            refinementOverflowView.showApplyButton(
                isApplyButtonShown,
                isApplyButtonEnabled,
                applyButtonClickListener
            )
            refinementOverflowView.showSortButton(
                isSortButtonShown
            ) { sortOrderChangeProvider?.onSortOrderChanged(it) }
            refinementOverflowView.showDismissButton(true) { dismiss() }
            showFilterCategory()
        }
    }

    override fun setCatalogModel(catalogModel: FilterCollectionModel) {
        super.setCatalogModel(catalogModel)
    }

    /**
     * The view is redrawn only while the fragment is visible; writing the arguments keeps a
     * recreated fragment consistent, and that step does nothing when there are no arguments.
     */
    fun setFilters(filters: List<FilterModel>, title: String) {
        this.filters = filters
        this.categoryTitle = title
        if (isVisible) {
            refinementOverflowView.display(filters, title)
        }
        arguments?.putParcelableArrayList(ARG_FILTER_COLLECTION_KEY, ArrayList(filters))
        arguments?.putString(ARG_FITLER_TITLE_KEY, title)
    }

    fun setOnDismissedListener(onDismissedListener: (() -> Unit)?) {
        this.onDismissedListener = onDismissedListener
    }

    fun showApplyButton(isShown: Boolean, onClickListener: View.OnClickListener? = null) {
        isApplyButtonShown = isShown
        applyButtonClickListener = onClickListener
        // The isInitialized check avoids an UninitializedPropertyAccessException before
        // onCreateView; until then, only the cached values are updated.
        if (::refinementOverflowView.isInitialized) {
            refinementOverflowView.showApplyButton(isShown, isApplyButtonEnabled, onClickListener)
        }
    }

    fun setApplyButtonEnabled(isEnabled: Boolean) {
        isApplyButtonEnabled = isEnabled
        if (::refinementOverflowView.isInitialized) {
            refinementOverflowView.showApplyButton(isApplyButtonShown, isEnabled, applyButtonClickListener)
        }
    }

    fun showSortButton(isShown: Boolean, sortOrderChangeProvider: SortOrderChangeProvider?) {
        isSortButtonShown = isShown
        this.sortOrderChangeProvider = sortOrderChangeProvider
        if (::refinementOverflowView.isInitialized) {
            // The lambda reads the field when a sort change happens, so a provider replaced later
            // still receives it.
            refinementOverflowView.showSortButton(isSortButtonShown) {
                this.sortOrderChangeProvider?.onSortOrderChanged(it)
            }
        }
    }

    companion object {
        private const val ARG_FILTER_COLLECTION_KEY = "filters"
        private const val ARG_FITLER_TITLE_KEY = "title"
        val TAG = RefinementOverflowDialog::class.java.simpleName
        /**
         * Returns null when filters is null; without a title, the dialog falls back to "Filters".
         */
        fun newInstance(
            filters: List<FilterModel>?,
            title: String? = null,
            refinementCallback: RefinementCallback
        ): RefinementOverflowDialog? {
            filters ?: return null
            val args = Bundle()
            args.putParcelableArrayList(ARG_FILTER_COLLECTION_KEY, ArrayList(filters))
            title?.let { args.putString(ARG_FITLER_TITLE_KEY, it) }
            val fragment = RefinementOverflowDialog(refinementCallback)
            fragment.arguments = args
            return fragment
        }
    }
}
