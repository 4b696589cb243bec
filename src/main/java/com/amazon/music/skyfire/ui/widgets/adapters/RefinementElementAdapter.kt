/*
 * Shows refinement pills whose view type comes from each element's class. getItemViewType asks the
 * binding provider for a type, onCreateViewHolder builds a view for that type, and
 * onBindViewHolder hands the element and view back to the provider. addItems appends a batch with
 * a range-insert notification, and clear redraws everything.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import Touch.WidgetsInterface.v1_0.RefinementElement
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.views.RefinementPillView

class RefinementElementAdapter(private val bindingProvider: ElementBindingProvider) : RecyclerView.Adapter<RefinementElementAdapter.RefinementElementViewHolder>() {

    private val items = mutableListOf<RefinementElement>()

    class RefinementElementViewHolder(val view: RefinementPillView) : RecyclerView.ViewHolder(view)

    /**
     * New pills are placed after the existing ones. Only the range from originalSize is announced
     * as inserted.
     */
    fun addItems(newItems: List<RefinementElement>) {
        val originalSize = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(originalSize, newItems.size)
    }

    fun clear() {
        this.items.clear()
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The provider maps the element's runtime class to the type number that onCreateViewHolder
     * later receives.
     */
    override fun getItemViewType(position: Int): Int {
        return bindingProvider.getViewType(items[position].javaClass)
    }

    override fun onBindViewHolder(viewHolder: RefinementElementViewHolder, position: Int) {
        bindingProvider.bind(items[position], viewHolder.view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefinementElementViewHolder {

        // The cast throws if the provider returns a view that is not a RefinementPillView for this
        // type.
        val view = bindingProvider.createView(viewType, parent) as RefinementPillView
        return RefinementElementViewHolder(view)
    }
}
