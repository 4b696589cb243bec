/*
 * Shows the items of a SelectableTextButtonListingElement as text buttons that wrap across rows in
 * a RecyclerView with a flexbox layout. Callers set elementBindingProvider and element on the
 * fragment. onCreateView then builds the adapter, layout manager and dividers, but only when a
 * provider is present. onViewCreated calls rebind to load the element's items into the adapter.
 * The instance is retained across configuration changes, so both properties outlive the views.
 */
package com.amazon.music.skyfire.ui.fragment

import Touch.MultiSelectorTemplateInterface.v1_0.SelectableTextButtonListingElement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.adapters.TextButtonAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import dagger.android.support.AndroidSupportInjection

class MultiSelectorTabFragment : Fragment() {

    /**
     * Being lateinit, this must be filled by the findViews(this) call in onCreateView before any
     * other code touches it.
     */
    @ViewFinder.AView
    private lateinit var recyclerView: RecyclerView
    /**
     * Must be set before onCreateView runs, or no adapter or layout manager is attached.
     */
    var elementBindingProvider: ElementBindingProvider? = null
    /**
     * Read on every rebind; while null, the list is shown empty.
     */
    var element: SelectableTextButtonListingElement? = null
    /**
     * Assigned only when a binding provider exists, so readers must check isInitialized first.
     */
    private lateinit var adapter: TextButtonAdapter

    private fun decorateFlexboxItem(styleSheet: StyleSheet, context: Context) {
        val itemDecoration = FlexboxItemDecoration(context)
        // An XSMALL screen width gets the xs divider drawable; every other width uses the regular
        // one.
        when (styleSheet.getWidthScreenSizeKey(context)) {
            ScreenSizeKey.XSMALL ->
                itemDecoration.setDrawable(context.getDrawable(R.drawable.flexbox_divider_xs))
            else ->
                itemDecoration.setDrawable(context.getDrawable(R.drawable.flexbox_divider))
        }
        // BOTH puts dividers between items across a row and between wrapped rows.
        itemDecoration.setOrientation(FlexboxItemDecoration.BOTH)
        // Skipping this when a decoration is already attached keeps repeated calls from stacking
        // extra spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    private fun rebind() {
        // Returns early when onCreateView had no provider to build the adapter with.
        if (!::adapter.isInitialized) return
        // Clearing first replaces the old items rather than appending to them; a null element
        // leaves the list empty.
        adapter.clear()
        val ele = element
        if (ele != null) {
            adapter.addItems(ele.items())
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Keeps this instance, and so element and elementBindingProvider, across configuration
        // changes.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container, no view is created and null is returned.
        val view = container?.inflate(R.layout.pill_listing_view)?.findViews(
            this
        ) ?: return null
        val context = context ?: return null
        val eleBindingProvider = elementBindingProvider
        // Without a binding provider the adapter is never assigned, and rebind() from
        // onViewCreated then leaves the list unbound.
        if (eleBindingProvider != null) {
            adapter = TextButtonAdapter(eleBindingProvider)
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.flexDirection = FlexDirection.ROW
            // WRAP moves buttons that don't fit onto a new row, each aligned to the start.
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager.alignItems = AlignItems.FLEX_START
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            decorateFlexboxItem(eleBindingProvider.styleSheet, context)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the adapter, if any, exists by now.
        rebind()
    }
}
