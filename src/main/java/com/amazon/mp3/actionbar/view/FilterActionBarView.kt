/*
 * Action bar that shows a filter button, opens a filter selection dialog built from the given
 * filter collections, and marks the button active while the fragment reports an active filter. The
 * constructor finds the button and badge. If an activity is given, each style sheet emission
 * rebuilds the dialog and restyles the button. It also observes the fragment's active filter with
 * no lifecycle, so that observer stays attached until onViewRemoved removes it.
 */
package com.amazon.mp3.actionbar.view

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.amazon.mp3.catalog.fragment.FilterSelectionDialogFragment
import com.amazon.mp3.catalog.fragment.FilterableFragment
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class FilterActionBarView(
    activity: FragmentActivity? = null,
    title: String? = null,
    var filters: List<FilterCollectionModel>? = null,
    var filterableFragment: FilterableFragment? = null,
) : ActionBarView(activity, title) {

    private var filterView: BaseButton? = null
    private var filterBadge: ImageView? = null
    private var filterDialogFragment: FilterSelectionDialogFragment? = null

    /**
     * Shows the badge and sets the button active for a non-null filter; for null it hides the
     * badge and clears the active state.
     */
    private val filterIngressObserver = Observer<FilterModel?> { ingress ->
        if (ingress != null) {
            filterBadge?.visibility = View.VISIBLE
            filterView?.isActive = true
        } else {
            filterBadge?.visibility = View.GONE
            filterView?.isActive = false
        }
    }

    init {
        filterView = findViewById(R.id.filter_view)
        // Copies the container's id onto the inner button that receives the clicks.
        filterView?.button?.id = R.id.filter_view
        filterBadge = findViewById<View>(R.id.filter_badge) as ImageView
        // With no activity there is no lifecycle owner for the style sheet, so the dialog is never
        // created and the button keeps its layout visibility.
        activity?.let {
            StyleSheetProvider.getStyleSheet()
                .observe(activity) { styleSheet ->
                    setupRecyclerViewFilterBottomSheet(styleSheet)
                }
        }

        // observeForever is not tied to any lifecycle, so it keeps updating this view until
        // onViewRemoved removes it.
        filterableFragment?.getActiveFilter()?.observeForever(filterIngressObserver)
    }

    /**
     * Builds a tap event stamped with the current time and hands it to the metrics manager; if
     * build returns null, nothing is sent.
     */
    private fun sendUiClickMetric(actionType: ActionType, pageType: PageType) {
        UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withPageType(pageType)
            .withEventTime(System.currentTimeMillis())
            .build()
            ?.run {
                MetricsHolder.getManager().handleEvent(this)
            }
    }

    private fun setupRecyclerViewFilterBottomSheet(styleSheet: StyleSheet) {
        // Runs on every style sheet emission, so each one replaces the dialog instance; a null
        // result hides the button.
        filterDialogFragment = FilterSelectionDialogFragment.newInstance(filters)
        if (filterDialogFragment != null) {
            // Results from the dialog go to the filterable fragment, with request code 0.
            filterDialogFragment?.setTargetFragment(filterableFragment as Fragment?, 0)
            filterView?.visibility = View.VISIBLE
            filterView?.button?.setOnClickListener {
                if (filterDialogFragment == null) {
                    return@setOnClickListener
                }
                // With null filters the dialog is not shown, but the click metric below is still
                // sent.
                filters?.let {
                    (context as FragmentActivity).run {
                        filterDialogFragment?.show(supportFragmentManager, FilterSelectionDialogFragment.TAG)
                    }
                }
                sendUiClickMetric(ActionType.OPEN_FILTER_MENU, PageType.BROWSE_PLAYLISTS)
            }

            // style the filter button with its normal and active icons
            val size = styleSheet.getIconSize(IconSizeKey.SMALL)
                ?.copy(
                    context.resources.getDimension(R.dimen.spacer_36).toInt(),
                    context.resources.getDimension(R.dimen.spacer_48).toInt()
                )
            val iconStyle = styleSheet.getIconStyle(IconStyleKey.GLASS)
            val corners = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
            // The button is styled only when the small size, glass style and medium corners all
            // exist; the size is the small icon size with both dimensions replaced by the 36 and
            // 48 spacer values.
            if (size != null && iconStyle != null && corners != null) {
                filterView?.let {
                    BaseButton.StyleBuilder()
                        .withSize(size)
                        .withStyle(iconStyle)
                        .withIcon(context.resources.getDrawable(R.drawable.ic_search_filter_btn))
                        .withActiveIcon(context.resources.getDrawable(R.drawable.ic_other_filter1cancel))
                        .withCornerRadius(corners)
                        .applyStyle(it)
                }
            }
        } else {
            // no filter dialogs
            // hide filter button
            filterView?.visibility = View.GONE
        }
    }

    /**
     * Removes the active-filter observer whenever any child view is removed from this view.
     */
    override fun onViewRemoved(view: View?) {
        super.onViewRemoved(view)
        // remove observer from filterableFragment
        filterableFragment?.getActiveFilter()?.removeObserver(filterIngressObserver)
    }
}
