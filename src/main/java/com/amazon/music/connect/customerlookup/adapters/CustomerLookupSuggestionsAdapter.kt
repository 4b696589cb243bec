/*
 * Shows suggestion strings in a RecyclerView in sorted order, one TextView row each, inflated from
 * a layout resource. Callers push data only through replaceAll or clear. A SortedList callback
 * forwards each change to the matching adapter notification. Tapping a row passes its string to
 * the listener given at construction.
 */
package com.amazon.music.connect.customerlookup.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.amazon.music.connect.R
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * RecyclerView adapter for CustomerLookupSuggestions.
 */
class CustomerLookupSuggestionsAdapter (
    private val clickListener: ((String) -> Unit)
) : RecyclerView.Adapter<CustomerLookupSuggestionsAdapter.ViewHolder>() {
    private val TAG = CustomerLookupSuggestionsAdapter::class.simpleName
    private val logger: Logger = LoggerFactory.getLogger(TAG)

    init {
        // Stable ids are not used, because getItemId is not overridden here and every item would
        // report RecyclerView's default no-id value.
        this.setHasStableIds(false)
    }
    /**
     * SortedList for efficiently updating RecyclerView based on model changes to [sortedList]
     */
    private val sortedList: SortedList<String> =
        SortedList(String::class.java, object: SortedList.Callback<String>() {
            // Strings serve as both identity and contents, so duplicates in a new list collapse
            // into one row.
            override fun areContentsTheSame(
                oldItem: String,
                newItem: String
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                item1: String,
                item2: String
            ): Boolean {
                return item1 == item2
            }

            override fun compare(
                a: String,
                b: String
            ): Int {
                // Case-sensitive ordering by char code: "Zed" sorts before "apple".
                return a.compareTo(b)
            }

            // Ranges go unchanged to the adapter, so positions stay in step with the list.
            override fun onChanged(position: Int, count: Int) {
                notifyItemRangeChanged(position, count)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }
        })

    /**
     * Batching makes the removals reach the adapter together at endBatchedUpdates.
     */
    fun clear() {
        with(sortedList) {
            beginBatchedUpdates()
            clear()
            endBatchedUpdates()
        }
    }

    override fun getItemCount(): Int {
        return sortedList.size()
    }

    /**
     * The listener captures this row's string, replacing any listener left from a previous bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result: String = sortedList[position]
        holder.bind(result)
        holder.view.setOnClickListener {
            clickListener(result)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context);
        // Passing parent resolves the layout's params; attachToRoot is false because RecyclerView
        // adds the view itself.
        val view = inflater.inflate(R.layout.customer_lookup_suggestion_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Clearing first drops every old row, so SortedList does no diff against the old contents;
     * replacing [a, b] with [b, c] removes both rows and inserts both new ones, rather than
     * keeping b.
     */
    fun replaceAll(models: ArrayList<String>) {
        with(sortedList) {
            beginBatchedUpdates()
            clear()
            replaceAll(models)
            endBatchedUpdates()
        }
    }

    class ViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The lookup runs once per holder; creation throws if suggestion_text is missing or not a
         * TextView.
         */
        private val suggestion = view.findViewById<View>(R.id.suggestion_text) as TextView

        fun bind(result: String) {
            suggestion.text = result
        }
    }
}
