package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.views.library.R
import com.amazon.music.views.library.binders.RefinementFilterListRowItemBinder
import com.amazon.music.views.library.binders.RefinementFilterRowItemBinder
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementFilterListRowItemModel
import com.amazon.music.views.library.models.RefinementFilterRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.SimpleClickListenerProvider
import com.amazon.music.views.library.providers.SortOrderChangeProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.DividerStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

import kotlin.math.min

class RefinementOverflowView constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val applyButton: BaseButton by lazy { findViewById<BaseButton>(R.id.apply_button) }
    private val resetButton: BaseButton by lazy { findViewById<BaseButton>(R.id.reset_button) }
    private val sortButton: BaseButton by lazy { findViewById<BaseButton>(R.id.sort_button) }
    private val dismissView: TextView by lazy { findViewById<TextView>(R.id.dismiss_view) }
    private val titleTextView: TextView by lazy { findViewById<TextView>(R.id.refinement_title) }

    val applyText: String = resources.getString(R.string.dmusic_refinement_apply)
    val dismissText: String = resources.getString(R.string.dmusic_refinement_dismiss)
    val resetText: String = resources.getString(R.string.dmusic_refinement_reset)

    private var adapter: UniversalAdapter? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating into this view attaches the layout's children here, so the lazy findViewById
        // lookups above find them after construction.
        inflater.inflate(R.layout.dmmviewlibrary_refinement_overflow, this)
        orientation = VERTICAL
    }

    /**
     * Convert a list of [FilterModel] instances into appropriate [BaseViewModel] instances
     *
     * @param models List of [FilterModel] models create and return based on provided [BaseViewModel]
     * instances
     * @return List of [BaseViewModel] instances
     */
    private fun convertToBaseViewModels(models: List<FilterModel>) = models.mapNotNull {
        // Entries are skipped when null, when isCollection is null, or when the matching nested
        // model is missing, so the adapter can receive fewer rows than models passed in.
        if (it?.isCollection() == true) {
            // A collection entry with no collectionModel drops out of the list rather than
            // becoming an empty row.
            val collection = it.collectionModel ?: return@mapNotNull null
            RefinementFilterListRowItemModel(viewReferenceId = collection.title, content = collection)
        } else if (it?.isCollection() == false) {
            val item = it.itemModel ?: return@mapNotNull null
            RefinementFilterRowItemModel(viewReferenceId = item.browseId, content = item)
        } else {
            null
        }
    }

    /**
     * This method adds the dividers based on the provided divider style sheet
     * @param styleSheet represents the divider style sheet
     */
    private fun addDividersForOverflowList(styleSheet: StyleSheet) {
        val dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.grid_divider)
        styleSheet.getDividerStyle(DividerStyleKey.DEFAULT)?.let {
            // The divider drawable is tinted only when the style sheet defines a default divider
            // style; otherwise it keeps the drawable's own colors.
            dividerDrawable?.colorFilter = PorterDuffColorFilter(it.color, PorterDuff.Mode.SRC_OVER)
        }
        recyclerView.addItemDecoration(RefinementOverflowItemDividerDecoration(dividerDrawable))
    }

    /**
     * This method initializes the apply button based on the style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initApplyButton(styleSheet: StyleSheet) {
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.let { builder ->
            builder.withText(applyText)?.applyStyle(applyButton)
        }
        styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
            (applyButton.layoutParams as LinearLayout.LayoutParams).topMargin = it
            (applyButton.layoutParams as LinearLayout.LayoutParams).bottomMargin = it
            // Changing margins in place does not trigger a layout pass by itself, so one is
            // requested here.
            applyButton.requestLayout()
        }
    }

    /**
     * This method initializes the dismiss button based on the style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initDismissButton(styleSheet: StyleSheet) {
        dismissView.text = dismissText
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle ->
            FontUtil.applyFontStyle(dismissView, fontStyle)
        }
        styleSheet.getSpacerInPixels(SpacerKey.BASE)?.let {
            (dismissView.layoutParams as LinearLayout.LayoutParams).topMargin = it
            (dismissView.layoutParams as LinearLayout.LayoutParams).bottomMargin = it
            dismissView.requestLayout()
        }
    }

    /**
     * This method initializes the reset button based on the style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initResetButton(styleSheet: StyleSheet) {
        styleSheet.getButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.GLASS)?.let { builder ->
            builder.withText(resetText)?.applyStyle(resetButton)
        }
    }

    /**
     * This method initializes the sort button based on the style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initSortButton(styleSheet: StyleSheet) {
        // Each step below is skipped when the style sheet has no indicator builder, leaving the
        // sort button unstyled.
        val indicatorBuilder = styleSheet.getIndicatorBuilder(IndicatorSizeKey.SMALL, IndicatorStyleKey.PLAYBACK)
        styleSheet.getButtonStyle(ButtonStyleKey.GLASS)?.let { style ->
            indicatorBuilder?.withStyle(style)
        }
        styleSheet.getButtonStyle(ButtonStyleKey.SOLID)?.let { style ->
            indicatorBuilder?.withActiveStyle(style)
        }
        AppCompatResources.getDrawable(context, R.drawable.ic_other_sort2)?.let { icon ->
            indicatorBuilder?.withIcon(icon)
        }
        AppCompatResources.getDrawable(context, R.drawable.ic_other_sort3)?.let { activeIcon ->
            indicatorBuilder?.withActiveIcon(activeIcon)
        }
        indicatorBuilder?.applyStyle(sortButton)
        styleSheet.getSpacerInPixels(SpacerKey.MINI)?.let {
            // Only the sixth margin argument is set to the MINI spacer; the other nulls leave
            // those margins as they are.
            LayoutParamUtils.setLayoutMargins(sortButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, null, null, it, null)
        }
    }

    /**
     * This method initializes style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initStyleSheet(styleSheet: StyleSheet){
        val spacing = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
        styleSheet.gridSize?.let { gridSize ->
            val sideSpacing = gridSize.marginSpace + gridSize.columnSpace
            // The side padding is the grid margin plus one column gap on each side; with a 16 px
            // margin and 8 px gap it is 24 px. The top padding falls back to the existing value
            // when no MEDIUM spacer is defined, and the bottom padding is left unchanged. Nothing
            // is padded without a grid size.
            setPadding(sideSpacing, spacing ?: paddingTop, sideSpacing, paddingBottom)
        }
        initApplyButton(styleSheet)
        initSortButton(styleSheet)
        initResetButton(styleSheet)
        initTitleView(styleSheet)
        initDismissButton(styleSheet)
    }

    /**
     * This method initializes title view based on the style sheet
     * @param styleSheet represents the style sheet
     */
    private fun initTitleView(styleSheet: StyleSheet) {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let { fontStyle ->
            FontUtil.applyFontStyle(titleTextView, fontStyle)
        }
        styleSheet.getSpacerInPixels(SpacerKey.MINI)?.let {
            // A width of 0 here lets a layout weight decide the title's width within its row.
            LayoutParamUtils.setLayoutMargins(titleTextView, 0, ViewGroup.LayoutParams.WRAP_CONTENT, null, null, null, it, null)
        }
    }

    /**
     * Display the filter refinements in the overflow view
     *
     * @param models List of [FilterModel] instances to display in the overflow view
     * @param title String representing the title to use in the overflow view
     */
    fun display(models: List<FilterModel>, title: String) {
        // Clearing and then adding replaces the whole list on every call; both calls do nothing
        // until init has created the adapter.
        adapter?.clear()
        adapter?.addItems(convertToBaseViewModels(models))
        titleTextView.text = title
    }

    /**
     * Initialize the overflow view. The caller needs to setup actions with methods like
     * [setResetButtonClickListener], [showApplyButton], [showDismissButton], and [showSortButton]
     *
     * @param adapterProvider Used to provide the [UniversalAdapter]
     * @param styleSheet Used to apply styling to underlying views
     * @param itemClickListener Used to determine what to do when a collection item is clicked
     */
    fun init(
        adapterProvider: BaseViewModelAdapterProvider,
        styleSheet: StyleSheet,
        itemClickListener: SimpleClickListenerProvider?
    ) {
        // Styling runs before the adapter is built; the lazy view lookups depend on the layout
        // inflated in the constructor block.
        initStyleSheet(styleSheet)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val itemBinder = RefinementFilterRowItemBinder(styleSheet, itemClickListener)
        val listBinder = RefinementFilterListRowItemBinder(styleSheet, itemClickListener)
        // The adapter starts empty; rows arrive only through display, which must therefore come
        // after init.
        this.adapter = adapterProvider.getAdapter(emptyList(), itemBinder, listBinder)
        recyclerView.adapter = adapter
        // Dividers are added on each init call, so calling init twice stacks a second divider
        // decoration.
        addDividersForOverflowList(styleSheet)
    }

    /**
     * This method overrides onMeasure, keeping the measured height within the available height
     * @param widthMeasureSpec represents the width measure spec for the view
     * @param heightMeasureSpec represents height measure spec for the view
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // LinearLayout measures its children first; the height is then capped at the size in the
        // height spec, so a long filter list can't push the view past the space its parent offers.
        // For example, a 900 px spec with 1200 px of content measures as 900 px, while 600 px of
        // content keeps 600 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Under an UNSPECIFIED spec the size is often 0, which would cap the height to 0; this
        // relies on the parent passing AT_MOST or EXACTLY.
        setMeasuredDimension(measuredWidth, min(height, measuredHeight))
    }

    /**
     * This method sets listener for reset button clicked
     * @param stateChangeProvider represents the listener for state change clicked
     */
    fun setResetButtonClickListener(stateChangeProvider: StateChangeProvider?) {
        resetButton.setOnClickListener {
            // A null argument is passed to the reset callback; the button itself changes no
            // adapter state.
            stateChangeProvider?.onResetState(null)
            adapter?.items
        }
    }

    /**
     * Show the apply button
     *
     * @param isShown True to show the button, false otherwise
     * @param isEnabled True to enable the button, false otherwise
     */
    fun showApplyButton(isShown: Boolean, isEnabled: Boolean, onClickListener: View.OnClickListener?) {
        // GONE removes the button from layout entirely, so hiding it frees its space rather than
        // leaving a gap.
        applyButton.visibility = if (isShown) VISIBLE else GONE
        applyButton.isEnabled = isEnabled
        // Passing null clears any listener set by an earlier call.
        applyButton.setOnClickListener(onClickListener)
    }

    /**
     * Show the dismiss button
     *
     * @param isShown True to show the button, false otherwise
     */
    fun showDismissButton(isShown: Boolean, onClickListener: View.OnClickListener?) {
        dismissView.visibility = if (isShown) VISIBLE else GONE
        dismissView.setOnClickListener(onClickListener)
    }

    /**
     * Show the sort button
     *
     * @param isShown True to show the sort button
     * @param onClick Used to determine what to do when the sort button is clicked
     */
    fun showSortButton(isShown: Boolean, onClick: ((SortOrderChangeProvider.SortOrder) -> Unit)?) {
        sortButton.visibility = if (isShown) VISIBLE else GONE
        // The click listener is only set when the button is shown; hiding it leaves any earlier
        // listener in place.
        if (isShown) {
            sortButton.setOnClickListener {
                // The active flag is flipped before the order is read, so the first click after
                // display reports ASCENDING when the button started inactive; the next click
                // reports DESCENDING.
                sortButton.isActive = !sortButton.isActive
                val order = if (sortButton.isActive) SortOrderChangeProvider.SortOrder.ASCENDING else SortOrderChangeProvider.SortOrder.DESCENDING
                onClick?.invoke(order)
            }
        }
    }
}
