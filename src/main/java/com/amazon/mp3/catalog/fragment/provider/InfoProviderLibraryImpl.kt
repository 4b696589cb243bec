package com.amazon.mp3.catalog.fragment.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter

/**
 * {@link InfoProvider} implementation for pages using {@link RecyclerView} for layout. Supports
 * only title and buttons as TopBar overlay.
 * @property displayTitle {@code true} to display title in the TopBar, {@code false} otherwise.
 * @property titleText Title string rendered inside the TopBar when this page is scrolled.
 * @param recyclerView {@link RecyclerView} instance that is used as a layout for the page. Target
 * view for page item views from {@link RecyclerView.Adapter} instance
 */
class InfoProviderLibraryImpl(val actionBarHeight: Int, private val recyclerView: RecyclerView?) :
    BaseViewsFilterActionBarManager.InfoProvider {

    private var displayTitle = false
    private var titleText: String? = null

    /**
     * Returns null when there is no UniversalAdapter or item list, and -1 when items exist but
     * none is a refinement list.
     */
    private fun findPositionOfRefinementList(): Int? {
        val adapter = recyclerView?.adapter as? UniversalAdapter
        val items = adapter?.items ?: return null

        return items.indexOfFirst { it is ExposedRefinementListModel }
    }

    override val artworkUrl: String? get() = null

    override val contentMetadata: ContentMetadata? get() = null

    override fun shouldDisplayFilterAndContextButtons(): Boolean = false

    /**
     * The top bar shows page components only once the refinement list row has scrolled under the
     * action bar; a non-linear layout manager or a missing adapter means false.
     */
    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: Int): Boolean {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return false
        // A -1 position from an absent refinement list is treated like no items: nothing is shown.
        val targetViewPosition = findPositionOfRefinementList()?.takeIf { it >= 0 } ?: return false

        return BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(targetViewPosition, actionBarHeight, layoutManager)
    }

    override fun shouldDisplayTitle(): Boolean = displayTitle

    override val title: String? get() = titleText

    override val refinementFilterModels: List<FilterModel> get() {
        val refinementListModel = this.refinementListModel
        return refinementListModel?.getFilterModels() ?: emptyList()
    }

    override val refinementListModel: ExposedRefinementListModel?
        get() {
        val adapter = recyclerView?.adapter as? UniversalAdapter
        val items = adapter?.items ?: return null

        for (item in items) {
            if (item is ExposedRefinementListModel) return item
        }

        return null
    }

    /**
     * Returns null without a usable adapter, the index of the first refinement list, or -1 when
     * none exists.
     */
    override val filterButtonClickDestination: Int? get() {
        val adapter = recyclerView?.adapter as? UniversalAdapter
        val items = adapter?.items ?: return null

        for (item in items) {
            if (item !is ExposedRefinementListModel) continue
            return items.indexOf(item)
        }

        return -1
    }

    fun setDisplayTitle(displayTitle: Boolean) {
        this.displayTitle = displayTitle
    }

    fun setTitleText(titleText: String?) {
        this.titleText = titleText
    }
}
