/*
 * Extends the action bar with a filter button and a list of refinement pills that sits below the
 * bar. When an activity is given, construction creates the pill list and subscribes to the style
 * sheet stream. Each emitted style sheet styles the filter button, attaches and fills the pill
 * list, hides it, and sets its padding. Filter models become pill models through a viewId fallback
 * chain. Assigning filters refills the adapter that setAdapterProvider installed. The list's
 * scroll offset is tracked only while the pills are visible, and the style subscription is dropped
 * when the view leaves the window.
 */
package com.amazon.mp3.actionbar.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.ScrollStateListener
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.ExposedRefinementListView
import com.amazon.ui.foundations.views.BaseButton
import rx.Subscription

class BauhausFilterActionBarView constructor(
        activity: FragmentActivity?,
        title: String? = null,
        showProfileButton: Boolean = false,
        showOverflowButton: Boolean = false,
        findSearchBarView: FindSearchBarView? = null) : BauhausActionBarView(activity, title, showProfileButton, showOverflowButton, findSearchBarView), ScrollStateListener {

    /**
     * Resolved on first access, so the lookup runs when a caller or style pass first touches the
     * button rather than during construction.
     */
    private val filterView: BaseButton by lazy {
        findViewById<BaseButton>(R.id.filter_view)
    }

    /**
     * Null when no activity was supplied, so every use goes through safe calls and quietly does
     * nothing.
     */
    private var refinementsListView: ExposedRefinementListView? = null
    var adapterProvider: BaseViewModelAdapterProvider? = null
    private var subscription: Subscription? = null
    var filters: List<FilterModel>? = null
        set(value) {
            field = value
            val list = ArrayList<RefinementPillModel>()
            value?.forEach { filterModel -> list.add(getRefinementPillModel(filterModel)) }
            refinementsListView?.adapter?.clear()
            refinementsListView?.adapter?.let {
                adapterProvider?.addItems(it, list)
            }
            refinementsListView?.adapter?.notifyDataSetChanged()
        }
    /**
     * Updated only through onScrollStateUpdated. The listener is detached on hide, so this keeps
     * the last offset seen while the pills were visible.
     */
    var refinementListScrollOffset: Int = 0
        private set

    val isExposedRefinementsShown: Boolean
        get() = refinementsListView?.visibility == View.VISIBLE

    /**
     * Only these four browse ids map to a pill view id. Any other id, or null, yields null.
     */
    private fun getPillViewIdForBrowseId(browseId: String?): Int? {
        return when (browseId) {
            "UHD_FILTER" -> RefinementFilterType.ULTRA_HD.viewId()
            "MY_MUSIC_FILTER" -> RefinementFilterType.MUSIC_LIBRARY.viewId()
            "SONY_360_FILTER" -> RefinementFilterType.RA360.viewId()
            "DOLBY_ATMOS_FILTER" -> RefinementFilterType.ATMOS.viewId()
            else -> null
        }
    }

    /**
     * For example, if the item has no viewId and the collection has no viewId but the browseId is
     * "UHD_FILTER", the pill gets the ULTRA_HD view id. If every lookup fails, the pill is built
     * with a null viewId.
     */
    private fun getRefinementPillModel(filterModel: FilterModel): RefinementPillModel {
        val itemModel = filterModel.itemModel
        val browseId = itemModel?.browseId
        var viewId = itemModel?.viewId

        // Fall back to the collection's viewId, and then to a viewId looked up from the browseId.
        if (viewId == null) {
            viewId = filterModel.collectionModel?.viewId
            if (viewId == null) {
                viewId = getPillViewIdForBrowseId(browseId)
            }
        }

        return RefinementPillModel(browseId, filterModel, viewId = viewId)
    }

    /**
     * A freshly created list view starts VISIBLE, so the closing call really hides it instead of
     * hitting the early return in showExposedRefinements.
     */
    private fun initExposedRefinements(styleSheet: StyleSheet) {
        refinementsListView?.let {
            it.init(styleSheet)
            addViewBelowActionBar(it)

            val pillModels = filters?.map { filterModel -> getRefinementPillModel(filterModel)}
            it.setRefinements(pillModels)
        }

        showExposedRefinements(false)
    }

    /**
     * Showing the filter button here also hides the overflow button. With both feature flags on,
     * the button gets a tiny icon-only glass style. Otherwise it gets a medium text-and-icon
     * style, and that styling is skipped entirely when the sheet has no medium corner size.
     */
    private fun initStyleSheet(styleSheet: StyleSheet) {
        showFilterButton(true)
        if (Feature.sonic_rush.isEnabled() && Feature.SR_page_headers.isEnabled()) {
            styleSheet
                    .getIconBuilder(IconSizeKey.TINY, IconStyleKey.GLASS)
                    ?.withIcon(context.resources.getDrawable(R.drawable.ic_search_filter_btn))
                    ?.applyStyle(filterView)
        } else {
            val cornerSize = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)

            if (cornerSize != null) {
                styleSheet
                        .getButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.GLASS)
                        ?.withText(context.getString(R.string.dmusic_prime_search_filter_title))
                        ?.withIcon(context.resources.getDrawable(R.drawable.ic_search_filter_btn))
                        ?.withCornerRadius(cornerSize)
                        ?.applyStyle(filterView)
            }
        }
    }

    /**
     * When the sheet lacks a spacer, the fallback on the right-hand side is this action bar's own
     * top or bottom padding, not the list's. Left and right padding are always copied from the
     * action bar.
     */
    private fun setSpacers(styleSheet: StyleSheet) {
        val paddingTop = styleSheet.getSpacerInPixels(SpacerKey.BASE)
                ?: paddingTop
        val paddingBottom = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
                ?: paddingBottom

        refinementsListView?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun hideFilterAndContextButtons() {
        filterView.visibility = View.INVISIBLE
        showContextMenuOverflowButton(false)
    }

    /**
     * The subscription is created only in init, so style updates stop for good after the first
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.unsubscribe()
    }

    override fun onScrollStateUpdated(newScrollOffset: Int) {
        refinementListScrollOffset = newScrollOffset
    }

    /**
     * Builds a new adapter from the given models but does not assign them to filters. A later
     * filters assignment clears and refills this adapter.
     */
    fun setAdapterProvider(adapterProvider: BaseViewModelAdapterProvider, refinementBinder: UniversalBinder<*, *>, filterModels: List<FilterModel>) {
        val data = filterModels.map { getRefinementPillModel(it) }.toCollection(ArrayList())
        this.adapterProvider = adapterProvider
        refinementsListView?.adapter = adapterProvider.getAdapter(data, refinementBinder)
    }

    fun setFocusedState(model: FilterCollectionModel?) {
        if (model != null) {
            refinementsListView?.setFocusedState(model)
        } else {
            refinementsListView?.clearFocusedState()
        }
    }

    fun setOnFilterButtonClickListener(onClickListener: OnClickListener) {
        filterView.setOnClickListener(onClickListener)
    }

    /**
     * When the requested state already holds, the call returns before applying scrollOffset, so
     * the offset is only used on an actual show or hide change.
     */
    fun showExposedRefinements(isShown: Boolean, scrollOffset: Int? = null) {
        // If what we're trying to do is already the current state, ignore this request
        if (isExposedRefinementsShown == isShown) {
            return
        }

        if (scrollOffset != null) {
            refinementsListView?.setScrollState(scrollOffset)
        }

        // The scroll listener is attached only while shown, which is what keeps
        // refinementListScrollOffset from changing while the pills are hidden.
        refinementsListView?.setScrollStateListener(if (isShown) this else null)
        refinementsListView?.visibility = if (isShown) View.VISIBLE else View.GONE
        refinementsListView?.requestLayout()
        // Opacity is raised on show but is not restored on hide.
        if (isShown) backgroundOpacity = 0.85f
    }

    fun showFilterButton(isShown: Boolean) {
        filterView.visibility = if (isShown) View.VISIBLE else View.INVISIBLE

        // Show or hide the contextMenuButton, based on whether we're showing the filter button.
        // Always hide the contextMenuButton if the filter button is showing, and show it if it isn't
        showContextMenuOverflowButton(!isShown)
    }

    init {
        refinementsListView = if (activity == null) {
            null
        } else {
            ExposedRefinementListView(activity)
        }

        subscription?.unsubscribe()
        if (activity != null) {
            // Each emission repeats all three steps in this order: button styling, pill list setup
            // (which ends hidden), then padding.
            subscription = StyleSheetProvider.getStyleSheetObservable().subscribe({
                initStyleSheet(it)
                initExposedRefinements(it)
                setSpacers(it)
            })
        }
    }
}
