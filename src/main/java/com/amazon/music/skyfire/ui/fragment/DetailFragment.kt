/*
 * Shows a detail template as a vertical list in a RecyclerView, with a spinner while nothing is
 * loaded, an error view, and pull-to-refresh. A template change rebuilds the whole list through
 * rebind. Incoming methods either flag an error or append items to both the stored template and
 * the adapter. The views and adapter are set up in onCreateView, so rebind and the method handlers
 * depend on it having run first.
 */
package com.amazon.music.skyfire.ui.fragment

import CoreInterface.v1_0.Method

import Touch.DetailTemplateInterface.v1_0.AddVerticalItemsMethod
import Touch.DetailTemplateInterface.v1_0.DetailTemplate
import Touch.DetailTemplateInterface.v1_0.ImmutableDetailTemplate
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.adapters.VerticalItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.ui.foundations.ktx.collapseIf

class DetailFragment : MusicHomeFragment<DetailTemplate>(){

    @ViewFinder.AView
    private lateinit var recyclerView: RecyclerView
    @ViewFinder.AView
    private lateinit var container: LinearLayout
    @ViewFinder.AView
    private lateinit var spinner: ProgressBar
    @ViewFinder.AView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @ViewFinder.AView
    private lateinit var errorView: View
    private lateinit var adapter: VerticalItemAdapter
    /**
     * Set by DisplayGenericErrorMethod and cleared on every template change; it shows the error
     * view and hides the spinner.
     */
    private var inErrorState = false
    lateinit var userSubscriptionProvider: UserSubscriptionProvider

    private fun configureActionBarTitle(template: DetailTemplate) {
        actionBarView.setTitle(template.header())
    }

    private fun onConfigureActionBar(template: DetailTemplate) {
        configureActionBarTitle(template)
    }

    private fun rebind() {
        val template = template.value
        // The spinner hides once there is a template, rows already shown, or an error; e.g. an
        // error with no template and an empty adapter hides the spinner and shows the error view.
        spinner.collapseIf(template != null || adapter.itemCount > 0 || inErrorState)
        errorView.collapseIf(!inErrorState)
        if (template == null) {
            return
        }
        onConfigureActionBar(template)
        // rebind runs on every template change and view creation, so without clearing first the
        // rows would be duplicated.
        adapter.clear()
        adapter.onEndOfList = template.onEndOfList()
        adapter.addItems(template.items())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // findViews fills the @AView fields from the inflated layout; no parent container or style
        // sheet means no view.
        val v = container?.inflate(R.layout.dmsf_fragment_detail)?.findViews(this) ?: return null
        val context = context!!
        val styleSheet = styleSheet ?: return null

        val layoutUtils = GridLayoutUtils(context, styleSheet)
        layoutUtils.setLayoutManager(recyclerView, 1, null, false, false)
        // The refreshing indicator is turned off later, in onTemplateChanged or in either method
        // handler.
        swipeRefreshLayout.setOnRefreshListener{
            this.resetTemplate()
            fetchInitialMethods()
        }
        adapter = VerticalItemAdapter(listenerId, skyFireApplication, elementBindingProvider)
        recyclerView.adapter = adapter
        return v
    }

    override fun onHandleMethod(method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> {
                logger.error(method.toString())
                inErrorState = true
                rebind()
                swipeRefreshLayout.isRefreshing = false
            }
            is AddVerticalItemsMethod -> {
                // Folds the new items and end-of-list action into a copy of the current template,
                // so a later rebind still shows them.
                val newTemplate = ImmutableDetailTemplate.builder()
                        .from(template.value)
                        .addAllItems(method.items())
                        .onEndOfList(method.onEndOfList())
                        .build()
                overrideViewModelTemplate(newTemplate)
                // The adapter is extended in place rather than rebound, keeping the rows already
                // shown.
                adapter.onEndOfList = method.onEndOfList()
                adapter.addItems(method.items())
                swipeRefreshLayout.isRefreshing = false
            }
            else -> super.onHandleMethod(method)
        }
    }

    override fun onTemplateChanged() {
        swipeRefreshLayout.isRefreshing = false
        inErrorState = false
        rebind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows a template already held by the time the view is created.
        rebind()
    }

}
