package com.amazon.mp3.catalog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.library.adapter.FilterCategoryAdapter
import com.amazon.mp3.library.adapter.FilterDialogAdapter
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.FilterCollectionModel
import java.util.ArrayList

/**
 * Dialog fragment which contains the filter selection options.
 */
class FilterSelectionDialogFragment: DialogFragment() {

    companion object {
        private const val ARG_FILTER_COLLECTION_KEY = "filters"
        val TAG: String = this::class.java.simpleName

        /**
         *  Creates a new instance of FilterSelectionDialogFragment
         *
         *  @param filters you wish to display
         *  @return FilterSelectionDialogFragment or null if the filter was not valid
         */
        fun newInstance(filters: List<FilterCollectionModel>?): FilterSelectionDialogFragment? {
            // A null list yields no fragment, so callers must handle a null return instead of
            // showing the dialog.
            return if (filters == null) {
                Log.debug(TAG, "New instance called with filters = null")
                null
            } else {
                val fragmentArgs = Bundle()
                // Copied into a java.util.ArrayList because putParcelableArrayList requires that
                // type.
                fragmentArgs.putParcelableArrayList(ARG_FILTER_COLLECTION_KEY, ArrayList(filters))
                val fragment = FilterSelectionDialogFragment()
                fragment.arguments = fragmentArgs
                fragment
            }
        }
    }

    private lateinit var backButton: FrameLayout
    private lateinit var categoryRecyclerView: RecyclerView
    private lateinit var categoryViewAdapter: RecyclerView.Adapter<*>
    private lateinit var categoryViewManager: LinearLayoutManager
    private lateinit var detailFilterTitle: TextView
    private lateinit var dismissButton: FrameLayout
    private lateinit var filterSelectionRecyclerView: RecyclerView
    private lateinit var filterTitle: TextView
    private lateinit var filterableFragment: FilterableFragment
    private lateinit var filters : List<FilterCollectionModel>
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: LinearLayoutManager

    private fun appendAllMoodsAndGenresModel(filters: List<FilterCollectionModel>?): List<FilterCollectionModel>? {
        // Copies into a mutable list so the list read from the arguments is never changed; returns
        // null only when filters is null.
        return filters?.toMutableList()?.apply {
            add(
                0,
                context?.getString(R.string.dmusic_all_moods_and_genres)?.let {
                    // An empty item list and empty third field mark this entry as the catch-all
                    // category rather than a real filter group.
                    FilterCollectionModel(
                        it,
                        emptyList(),
                        ""
                    )
                }!!
            )
        }
    }

    private fun prepareBackButtonFunctionality(view: View) {
        backButton.setOnClickListener { showFilterCategory() }
    }

    private fun prepareDismissButtonFunctionality(view: View) {
        dismissButton.setOnClickListener { dismiss() }
    }

    private fun sendUiPageViewMetric(pageType: PageType) {
        val pageViewEvent: UiPageViewEvent? =
            UiPageViewEvent.builder(pageType.metricValue)
                .withViewType(ScreenUtil.getScreenViewType(context))
                .build()
        if (pageViewEvent != null) {
            MetricsHolder.getManager().handleEvent(pageViewEvent)
        }
    }

    /**
     * This function is responsible for the views visibility within the sheet
     * @param showCategory the current state of the sheet to know which views to display
     * */
    private fun updateVisibility(showCategory: Boolean) {
        filterTitle.visibility = if (showCategory) View.VISIBLE else View.GONE
        dismissButton.visibility = if (showCategory) View.VISIBLE else View.GONE
        detailFilterTitle.visibility = if (showCategory) View.GONE else View.VISIBLE
        backButton.visibility = if (showCategory) View.GONE else View.VISIBLE
        filterSelectionRecyclerView.visibility = if (showCategory) View.GONE else View.VISIBLE
        categoryRecyclerView.visibility = if (showCategory) View.VISIBLE else View.GONE
        filterSelectionRecyclerView.isEnabled = !showCategory
        categoryRecyclerView.isEnabled = showCategory
    }

    /**
     *  Required override to properly do fragment creation
     *
     *  @param savedInstanceState bundle you can parse the data from
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // targetFragment must implement FilterableFragment; the cast throws ClassCastException
        // otherwise, so the dialog has to be shown with a target set.
        filterableFragment = targetFragment as FilterableFragment
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
        // newInstance always stores the list under this key, so a missing list means the fragment
        // was built without newInstance; the !! fails fast in that case.
        filters = arguments?.getParcelableArrayList(ARG_FILTER_COLLECTION_KEY)!!
        // The "all moods and genres" entry is inserted at index 0, so every category position in
        // filters is one past its index in the list passed to newInstance.
        filters = appendAllMoodsAndGenresModel(filters)!!
    }

    /**
     *  Required override to properly do fragment creation
     *  @param inflater used by the fragment to intantiate the UI
     *  @param container parent view the fragment's UI is attached to
     *  @param savedInstanceState bundle you can parse the data from
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.playlist_bottom_sheet_filter, container, false)
        backButton = view.findViewById(R.id.back_button)
        detailFilterTitle = view.findViewById(R.id.detail_title_text)
        filterSelectionRecyclerView = view.findViewById(R.id.filter_selection_container)
        filterTitle = view.findViewById(R.id.title_text)
        dismissButton= view.findViewById(R.id.dismiss_button)
        categoryRecyclerView = view.findViewById(R.id.filter_category_container)
        categoryViewManager = LinearLayoutManager(context)
        viewManager = LinearLayoutManager(context)
        prepareBackButtonFunctionality(view)
        prepareDismissButtonFunctionality(view)
        // The sheet always opens on the category list, even after recreation, since no view state
        // is restored.
        showFilterCategory()
        sendUiPageViewMetric(PageType.BROWSE_PLAYLISTS_FILTER)
        return view
    }

    override fun onPause() {
        super.onPause()
        // The dialog closes whenever the host pauses; dismissAllowingStateLoss avoids the
        // exception a plain dismiss would throw once state may already be saved.
        dismissAllowingStateLoss()
    }
    /**
     * pass fragment state saved bundle to its parent save state bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen; done in onStart because the window is
        // only sized after the dialog is shown.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun showFilterCategory() {
        // A new adapter is built on every call, so returning from the detail view rebuilds the
        // category list from filters.
        categoryViewAdapter = FilterCategoryAdapter(filters, this, filterableFragment)
        categoryRecyclerView.run {
            layoutManager = categoryViewManager
            adapter = categoryViewAdapter
            // Each call adds one more divider decoration to the same RecyclerView, so repeated
            // back navigation stacks them.
            addItemDecoration(DividerItemDecoration(context, categoryViewManager.orientation))
        }
        updateVisibility(true)
    }

    /**
     * This function is responsible for displaying the selected category filters including the
     * filter it self
     * @param position value is the position on the FilterCollectionModel list
     *  of the respective clicked filter category to display the correct filters
     * */
    fun showFilterDetail(position: Int) {
        // check list size to avoid crushing
        if (position >= filters.size) {
            return
        }

        val currentFilterPosition = filters.get(position)
        viewAdapter = FilterDialogAdapter(currentFilterPosition, this, filterableFragment)
        filterSelectionRecyclerView.run{
            layoutManager = viewManager
            adapter = viewAdapter
            // As with the category list, each detail view opened adds another divider decoration.
            addItemDecoration(DividerItemDecoration(context, viewManager.orientation))
        }
        detailFilterTitle.text = filters.get(position).title
        updateVisibility(false)
    }
}
