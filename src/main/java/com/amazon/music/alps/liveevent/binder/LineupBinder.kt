/*
 * Binds a lineup: a horizontal row of selectable items above a vertical list of details for the
 * selected item. createView gives the LineupView its two RecyclerViews. bind installs a click
 * handler on the shared SelectItemBinder and then calls bindLineup. A click writes selectedIndex
 * and each item's isSelected flag into the model and rebinds both lists from that same model, so
 * the selection state lives in the model, not the view.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.alps.liveevent.view.LineupView
import com.amazon.music.alps.liveevent.viewmodel.LineupViewModel
import com.amazon.music.alps.liveevent.viewmodel.SelectItemViewModel
import com.amazon.music.views.library.binders.HorizontalTileBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.utils.LayoutParamUtils
import kotlin.reflect.KClass

class LineupBinder(
    private val showMore: Boolean,
    private val styleSheet: StyleSheet,
    private val adapterProvider: BaseViewModelAdapterProvider,
    private val selectItemBinder: SelectItemBinder,
    private val horizontalTileBinder: HorizontalTileBinder,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<LineupView, LineupViewModel> {

    companion object {}

    override fun createView(context: Context): LineupView {
        val lineupView = LineupView(context, styleSheet)

        // Horizontal list that holds the selectable lineup items.
        val itemListContentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
        }
        lineupView.setItemListContentView(itemListContentView)

        // Vertical list that holds the detail tiles of the selected item.
        val lineupDetailContentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        lineupView.setItemDetailContentView(lineupDetailContentView)

        return lineupView
    }

    // The handler is stored in a single field of the shared selectItemBinder, so the handler from
    // the lineup bound last receives clicks from every item that binder has bound.
    override fun bind(view: LineupView, model: LineupViewModel) {
        LayoutParamUtils.setLayoutMargins(
            view = view,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Selecting a lineup item marks it as the only selected one and rebinds its details
        selectItemBinder.setItemClickHandler(object : SelectItemClickHandler {
            override fun onClick(index: Int) {
                // Clicks are ignored while either list is missing, so selectedIndex only changes
                // when there is something to rebind.
                if (model.lineupItemList == null || model.lineupDetailList == null) return
                model.selectedIndex = index
                // The cast requires every entry of lineupItemList to be a SelectItemViewModel.
                model.lineupItemList.forEachIndexed { i, selectItemViewModel ->
                    (selectItemViewModel as SelectItemViewModel).isSelected = index == i
                }
                bindLineup(view, model)
            }
        })
        bindLineup(view, model)

        // This fires once per bind and not on later clicks, because the click path calls only
        // bindLineup.
        onViewed()
    }

    fun bindLineup(view: LineupView, model: LineupViewModel) {
        if (model.lineupItemList == null || model.lineupDetailList == null) return

        // The item row gets an adapter only when there are two or more items; with a single item
        // no item adapter is set here.
        if (model.lineupItemList.size > 1) {
            view.setLineupItemsAdapter(
                adapterProvider.getAdapter(model.lineupItemList, selectItemBinder))
        }

        // selectedIndex must be set, and lineupDetailList must hold a non-null entry at that
        // index; otherwise this line throws.
        val viewModels = model.lineupDetailList[model.selectedIndex!!]!!
        // With showMore set, the details are capped at the first five; e.g. eight tiles show five,
        // while five tiles show all five.
        val filteredViewModels = if (showMore && viewModels.size > 5) {
            viewModels.subList(0, 5)
        } else {
            viewModels
        }

        view.setLineupDetailListAdapter(
            adapterProvider.getAdapter(filteredViewModels, horizontalTileBinder))
    }

    override fun getModelClass(): KClass<LineupViewModel> = LineupViewModel::class
}
