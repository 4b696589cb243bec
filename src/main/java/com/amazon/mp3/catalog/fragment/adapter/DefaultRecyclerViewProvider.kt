/*
 * Sets up and drives a RecyclerView over view models through an adapter provider. createRootView
 * configures view caching, the grid layout and edge margins, then attaches the touch helper.
 * setAdapter creates and stores the adapter. The add and update methods act only after setAdapter
 * has run, and are silently ignored before that. updateAdapter diffs the adapter's current items
 * against the new list, using a callback from the given factory.
 */
package com.amazon.mp3.catalog.fragment.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.utils.LayoutParamUtils

class DefaultRecyclerViewProvider(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val adapterProvider: BaseViewModelAdapterProvider,
    private var itemTouchHelper: ItemTouchHelper?
) : BaseRecyclerViewProvider {
    /**
     * Null until setAdapter runs, and each add or update method checks it first.
     */
    private var adapter: UniversalAdapter? = null

    override fun addItemsToAdapter(models: List<BaseViewModel>) {
        adapter?.let {
            adapterProvider.addItems(it, models)
        }
    }

    override fun cleanupAdapterProvider() {
        adapterProvider.onCleanup()
    }

    override fun createRootView(
        baseViewModels: List<BaseViewModel>,
        tileType: Int,
        recyclerView: RecyclerView,
        recyclerViewContainer: ViewGroup?,
    ) {
            // Keeps up to 20 off-screen item views before recycling them, and turns on the drawing
            // cache.
            recyclerView.setItemViewCacheSize(20)
            recyclerView.setDrawingCacheEnabled(true)
            GridLayoutUtils(context, styleSheet).setLayoutManager(
                recyclerView, tileType, null, false, true, null, null
            )
            // Margins are set only for grid layouts whose style sheet has a grid size. Each of the
            // two margin values is marginSpace plus half of columnSpace, using integer division,
            // so marginSpace 16 and columnSpace 9 give 16 + 4 = 20.
            if (recyclerView.getLayoutManager() is GridLayoutManager) {
                val gridSize = styleSheet.gridSize
                if (gridSize != null) {
                    // Without an explicit container, the margins go on the recycler view's parent
                    LayoutParamUtils.setLayoutMargins(
                        recyclerViewContainer ?: recyclerView.parent as ViewGroup,
                        -1,
                        -1,
                        null,
                        gridSize.marginSpace + (gridSize.columnSpace / 2),
                        null,
                        gridSize.marginSpace + (gridSize.columnSpace / 2),
                        null
                    )
                }
            }
        // When the touch helper is null, no drag or swipe handling is attached.
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun setAdapter(
        recyclerView: RecyclerView,
        models: List<BaseViewModel>,
        binders: List<UniversalBinder<*, *>>
    ) {
        // Replaces any earlier adapter, so later updates go to this one, and the same touch helper
        // is handed to it.
        adapter = adapterProvider.getAdapter(models, *binders.toTypedArray())
        adapter?.setItemTouchHelper(itemTouchHelper)
        recyclerView.setAdapter(adapter)
    }

    override fun updateAdapter(
        models: List<BaseViewModel>,
        diffUtilFactory: BaseViewsDiffUtilFactory,
        detectMoves: Boolean
    ) {
        adapter?.let {
            // Only BaseViewModel entries from the adapter's current items form the old list, so
            // items of other types are left out of the diff.
            val previousViewModels = it.items.filterIsInstance<BaseViewModel>()
            adapterProvider.updateItems(
                it,
                models,
                diffUtilFactory.getBaseViewsDiffUtil(
                    previousViewModels,
                    models
                ),
                detectMoves
            )
        }
    }

    /**
     * Forwards a refresh of itemCount positions starting at positionStart, without computing any
     * diff.
     */
    override fun updateAdapterForRange(
        models: List<BaseViewModel>,
        positionStart: Int,
        itemCount: Int
    ) {
        adapter?.let {
            adapterProvider.updateItemsInRange(it, models, positionStart, itemCount)
        }
    }

    companion object
}
