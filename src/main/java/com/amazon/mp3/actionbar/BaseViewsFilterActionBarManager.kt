package com.amazon.mp3.actionbar

import android.view.View
import android.view.View.OnClickListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import java.lang.ref.WeakReference

/**
 * Holds the fragment weakly, so the manager never keeps it alive; members that need it simply skip
 * once it is gone.
 */
class BaseViewsFilterActionBarManager(
    fragment: Fragment,
    private val infoProvider: InfoProvider,
    private val recyclerView: RecyclerView?,
    actionBarProvider: ActionBarProvider?
) : LifecycleObserver {
    /**
     * To help coordinate scrollToPosition taking into account the actionbar height
     */
    private val smoothScroller: LinearSmoothScroller
    private val _fragment: WeakReference<Fragment> = WeakReference(fragment)
    private val onScrollListener: OnScrollListener

    private val fragment: Fragment?
        get() = _fragment.get()

    val actionBarHeight: Int

    val actionBarView: BauhausFilterActionBarView

    interface InfoProvider {
        /**
         * @return The artwork image URL if one exists.
         */
        val artworkUrl: String?

        /**
         * Get the [ContentMetadata] from which to base the artwork onto (on a fall back condition where the artwork URL is not present).
         */
        val contentMetadata: ContentMetadata?

        /**
         * Get the [ExposedRefinementListModel] for refinements.
         */
        val refinementListModel: ExposedRefinementListModel?

        /**
         * Get a list of [FilterModel] that are used for the filter button and Exposed Refinement List
         */
        val refinementFilterModels: List<FilterModel>

        /**
         * Get the [Fragment] title.
         */
        val title: String?
            get() = null

        /**
         * Return the index of the RecyclerView adapter's filter button, to allow scrolling to it.
         * A null or -1 position will result in no scrolling.
         */
        val filterButtonClickDestination: Int?

        /**
         * Indicate whether the filter button should be shown.
         */
        fun shouldDisplayFilterButton(recyclerView: RecyclerView?, actionBarHeight: Int): Boolean {
            // True only when the first item is visible and its top sits exactly at
            // actionBarHeight, such as before any scrolling with the list padded by the bar; any
            // scroll hides the button.
            val firstVisibleItemPosition = recyclerView?.layoutManager.let {
                (it as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            }
            return firstVisibleItemPosition == 0 &&
                (recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition(0)?.top == actionBarHeight
        }

        /**
         * Determines whether the page header components (title or artwork) should display in the top AppBar.
         *
         * @param actionBarHeight The Action Bar height.
         *
         * @see RecyclerView.LayoutManager.findViewByPosition
         */
        fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean

        /**
         * Determines whether the page's title should be shown or the album artwork.
         */
        fun shouldDisplayTitle(): Boolean

        /**
         * Determines whether the page header's filter and context menu should be displayed.
         */
        fun shouldDisplayFilterAndContextButtons(): Boolean

        /**
         * Determines whether the page header's context menu should be displayed.
         */
        fun shouldDisplayContextMenuOverflowButton(): Boolean {
            return false
        }

        /**
         * Indicate that the exposed refinements should be hidden on load or refresh
         */
        fun shouldHideRefinementsOnLoad(): Boolean {
            return false
        }

        /**
         * Indicate if refinement exists
         */
        fun doesHaveRefinement(): Boolean {
            return true
        }
    }

    private fun setActionBarOverlayStyle(
        shouldOverlay: Boolean,
        overlayable: ActionBarOverlayable?
    ) {
        overlayable?.isActionBarOverlay = shouldOverlay

        // While overlaying, the action bar view's own scroll listener follows the list; it is
        // detached again on stop so it does not keep reacting to the list.
        actionBarView?.onScrollListener?.let { listener ->
            if (shouldOverlay) {
                recyclerView?.addOnScrollListener(listener)
            } else {
                recyclerView?.removeOnScrollListener(listener)
            }
        }
    }

    private fun showOrHideArtwork() {
        // A non-null artwork URL takes precedence; the cached image from contentMetadata is used
        // only when the URL is null.
        infoProvider.artworkUrl?.let { artworkUrl: String ->
            when {
                infoProvider.shouldDisplayPageComponentsInTopAppBar(actionBarHeight) ->
                    actionBarView?.showAlbumImage(artworkUrl)
                else ->
                    actionBarView?.hideAlbumImage()
            }
            // no need to continue if URL is provided before relying on Metadata
            return@showOrHideArtwork
        }

        actionBarView?.showCachedImage(
            infoProvider.shouldDisplayPageComponentsInTopAppBar(actionBarHeight),
            infoProvider.contentMetadata
        )
    }

    private fun showOrHideTitle() {
        when {
            infoProvider.shouldDisplayPageComponentsInTopAppBar(actionBarHeight) -> {
                actionBarView?.setTitles(infoProvider.title, null)
                actionBarView?.showTitle()
            }

            else ->
                actionBarView?.hideTitle()
        }
    }

    /**
     * Scrolls to the filter button destination, if there is one.
     */
    private fun smoothScrollOnFilterButtonClick() {
        // A null or -1 destination means no scroll, matching the rule on
        // filterButtonClickDestination.
        infoProvider.filterButtonClickDestination?.takeIf { it != -1 }?.let {
            smoothScroller.targetPosition = it
            recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Try to force show the [ActionBarView] title regardless of the [Fragment] state and position,
     * such as while content is still loading, but don't replace the current art.
     */
    fun forceShowTitle() {
        actionBarView?.setTitles(infoProvider.title, null)
        actionBarView?.showTitle()
    }

    /**
     * Hides the [ActionBarView]'s [BauhausActionBarView.contextMenuOverflowBtn].
     */
    fun hideContextMenuOverflowButton() {
        actionBarView?.showContextMenuOverflowButton(false)
    }

    fun hideFilterAndContextButtons() {
        actionBarView?.hideFilterAndContextButtons()
    }

    /**
     * Tell the overlayable activity to make the action bar transparent.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        (fragment?.activity as? ActionBarOverlayable)?.let { setActionBarOverlayStyle(true, it) }
    }

    /**
     * Tell the overlayable activity to make the action bar opaque again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        (fragment?.activity as? ActionBarOverlayable)?.let { setActionBarOverlayStyle(false, it) }
    }

    /**
     * Refreshes the Filter Button and Exposed Refinement List
     */
    fun refreshActionBarFilters() {
        actionBarView?.filters = infoProvider.refinementFilterModels
    }

    /**
     * Set the given ActionBarView's context menu handler.
     *
     * @param contentMetadata The metadata.
     * @param contextMenuProvider The context menu handler to use.
     */
    fun setActionBarContextMenuProvider(
        contentMetadata: ContentMetadata,
        contextMenuProvider: MetadataContextMenuHandler
    ) {
        actionBarView?.setContextMenuOverflowOnClickListener { view ->
            contextMenuProvider.openContextMenu(view, contentMetadata, InteractionType.TAP)
        }
    }

    /**
     * Set adapter provider used for Filter inside action bar
     */
    fun setAdapterProviderForActionBarView(
        adapterProvider: BaseViewModelAdapterProvider,
        refinementBinder: UniversalBinder<*, *>,
        filterModels: List<FilterModel>
    ) {
        actionBarView.setAdapterProvider(adapterProvider, refinementBinder, filterModels)
    }

    /**
     * When the exposed refinements is set and the Header Views no longer fill the RecyclerView,
     * show the refinementListModel so the views below can be refined.
     */
    fun shouldShowExposedRefinementList(forceShow: Boolean = false) {
        val exposedRefinementListModel = infoProvider.refinementListModel
        // True only when a model exists and is not exposed; a null model gives false.
        val isExposedRefinementListNotExposed = exposedRefinementListModel?.isExposed() == false

        // Branch order matters: hiding on load wins over everything, then an unforced page whose
        // header is out of the top bar shows the list inline below.
        when {
            isExposedRefinementListNotExposed && infoProvider.shouldHideRefinementsOnLoad() -> {
                actionBarView?.showExposedRefinements(false)
                exposedRefinementListModel?.hide(View.GONE)
            }

            !infoProvider.shouldDisplayPageComponentsInTopAppBar(actionBarHeight) && !forceShow -> {
                actionBarView?.showExposedRefinements(false)
                exposedRefinementListModel?.show(actionBarView?.refinementListScrollOffset)
            }

            else -> {
                // The inline list is made INVISIBLE rather than GONE so it keeps its space and the
                // list does not jump; the offset it returns places the copy in the action bar.
                val offset = exposedRefinementListModel?.hide(View.INVISIBLE)

                // Filters are set only when the action bar copy is not yet shown, so repeated
                // scroll events do not rebuild it.
                if (actionBarView?.isExposedRefinementsShown == false) {
                    actionBarView?.filters = infoProvider.refinementFilterModels
                    actionBarView?.showExposedRefinements(true, offset)
                }

                if (infoProvider.shouldDisplayFilterAndContextButtons()) {
                    shouldShowFilterButton()
                }
            }
        }
    }

    /**
     * When the refinement filter button is displayed, show it
     */
    fun shouldShowFilterButton() {
        actionBarView?.showFilterButton(
            infoProvider.shouldDisplayFilterButton(
                recyclerView,
                actionBarHeight
            )
        )
    }

    /**
     * Show or hide the page's header components as needed.
     */
    fun shouldShowPageComponentInTopAppBar() {
        if (infoProvider.shouldDisplayTitle()) {
            showOrHideTitle()
        } else {
            showOrHideArtwork()
        }
    }

    /**
     * Sets the [ActionBarView]'s [BauhausActionBarView.contextMenuOverflowBtn] visible
     */
    fun showContextMenuOverflowButton() {
        actionBarView?.showContextMenuOverflowButton(true)
    }

    companion object {
        private val TAG = BaseViewsFilterActionBarManager::class.java.simpleName

        /**
         * Uses the view's top when the target is laid out; otherwise the target counts as under
         * the bar only if it was scrolled past, meaning the first visible position is beyond it. A
         * null layout manager gives false.
         */
        fun isTargetViewUnderActionBarView(
            targetPosition: Int,
            actionBarHeight: Int,
            layoutManager: LinearLayoutManager?
        ): Boolean {
            return layoutManager?.run {
                val viewTargetPosUnderActionBarView = findViewByPosition(targetPosition)?.let {
                    it.top < actionBarHeight
                }

                viewTargetPosUnderActionBarView
                    ?: (findFirstVisibleItemPosition() > targetPosition)
            } ?: false
        }
    }

    init {
        // requireContext throws if the fragment is not attached, so the manager must be built
        // after attachment.
        val context = fragment.requireContext()
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Offset by the action bar height, minus 1 pixel, so the target view ends up
                // just under the action bar.
                return (boxStart - viewStart + actionBarHeight - 1)
            }

            // SNAP_TO_ANY is returned, though calculateDtToFit above ignores the snap preference
            // anyway.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_ANY
            }
        }

        onScrollListener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only react while the recycler view is visible.
                if (recyclerView.visibility != View.VISIBLE) return

                // Each scroll re-evaluates every header piece in this order: refinements, then
                // title or art, then buttons.
                if (infoProvider.doesHaveRefinement()) {
                    shouldShowExposedRefinementList()
                }

                shouldShowPageComponentInTopAppBar()

                if (infoProvider.shouldDisplayFilterAndContextButtons()) {
                    shouldShowFilterButton()
                } else {
                    hideFilterAndContextButtons()
                }

                if (infoProvider.shouldDisplayContextMenuOverflowButton()) {
                    showContextMenuOverflowButton()
                }
            }
        }
        // Set interactions
        actionBarView = BauhausFilterActionBarView(fragment.activity)
        actionBarView?.setOnFilterButtonClickListener(
            OnClickListener {
                // Clicking the filter button first exposes the inline refinement list if hidden,
                // then scrolls to it.
                infoProvider.refinementListModel?.run {
                    if (!isExposed()) {
                        show()
                    }
                }

                smoothScrollOnFilterButtonClick()
            }
        )

        actionBarProvider?.setHeaderView(actionBarView)
        actionBarProvider?.requestHomeButtonAsBack()

        // The height is set only after the scroll listener is built; the listener reads it lazily,
        // and the listener is added only after this assignment.
        actionBarHeight = BauhausActionBarView.getActionBarHeight(fragment.resources)

        // This listener is added once and never removed here, unlike the action bar view's
        // listener toggled in onStart and onStop.
        recyclerView?.addOnScrollListener(onScrollListener)
    }
}
