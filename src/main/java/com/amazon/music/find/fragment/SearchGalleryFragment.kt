/*
 * Shows a gallery template as a vertical list of widget elements inside a swipe-to-refresh layout,
 * along with a backdrop, a message slot, a spinner and an error view. rebind reads the view
 * model's template and the error flag, sets which of those views are visible, and passes the
 * widgets to the adapter. Incoming methods can switch the fragment into the error state, merge new
 * widgets into the template, or append items to the last listing widget. refresh stores a new
 * initial method in the arguments, resets the template and fetches again. The annotated view
 * fields are used only after onCreateView has run findViews on this fragment.
 */
package com.amazon.music.find.fragment

import CoreInterface.v1_0.Method
import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate
import Touch.GalleryTemplateInterface.v1_0.ImmutableGalleryTemplate
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod
import Touch.PageInterface.v1_0.AddVerticalItemsToLastWidgetMethod
import Touch.PageInterface.v1_0.AddWidgetsToTemplateMethod
import Touch.WidgetsInterface.v1_0.VisualListingElement
import Touch.WidgetsInterface.v1_0.WidgetElement
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amazon.music.find.skyfire.common.Refreshable
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.fragment.TemplateFragment
import com.amazon.music.skyfire.ui.ktx.buildSkillMethod
import com.amazon.music.skyfire.ui.ktx.collapseIf
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.hideIf
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.ktx.setValue
import com.amazon.music.skyfire.ui.skyfire.Mapper
import com.amazon.music.skyfire.ui.utils.FadingBackdropHelper
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.adapters.WidgetElementAdapter
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

open class SearchGalleryFragment : TemplateFragment<GalleryTemplate>(), Refreshable {

    @ViewFinder.AView
    private lateinit var backdrop: ImageView

    @ViewFinder.AView
    private lateinit var errorView: View

    private lateinit var fadingBackdropHelper: FadingBackdropHelper

    /**
     * Set by DisplayGenericErrorMethod and cleared by onTemplateChanged. rebind uses it to show
     * errorView and to hide the list and backdrop.
     */
    private var inErrorState: Boolean = false

    @ViewFinder.AView
    private lateinit var mainContent: RecyclerView

    @ViewFinder.AView
    private lateinit var messageContainer: FrameLayout

    @ViewFinder.AView
    private lateinit var spinner: ProgressBar

    @ViewFinder.AView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private val widgetElementAdapter: WidgetElementAdapter<WidgetElement> = WidgetElementAdapter()

    /**
     * Returns true only when a template exists and its last widget is a VisualListingElement. In
     * that case the new items are added after the old ones, and the widget's onEndOfWidget is
     * replaced by the method's, so the next paging call uses it. Otherwise it returns false, and
     * the caller skips the adapter reset and the onViewed dispatch.
     */
    private fun appendToLastWidget(method: AddVerticalItemsToLastWidgetMethod): Boolean =
        template.value?.let { template ->
            (template.widgetElements().lastOrNull() as? VisualListingElement)?.let {
                it.setValue(
                    "items",
                    it.items() + method.items()
                )

                it.setValue("onEndOfWidget", method.onEndOfWidget())

                true
            } ?: false
        } ?: false

    /**
     * A message element takes precedence. The backdrop URL is set only when the template has no
     * message element.
     */
    private fun configureCoreComponents(template: GalleryTemplate) {
        template.messageElement()?.let {
            // Clearing the container first stops repeated rebinds from stacking message views.
            messageContainer.removeAllViews()
            elementBindingProvider.attachView(it, messageContainer)
        } ?: run {
            template.backgroundImage()?.let {
                fadingBackdropHelper.setBackdropURL(it)
            }
        }
    }

    private fun configureWidgetAdapter(template: GalleryTemplate) {
        val elements = template.widgetElements()
        // Clearing the callback first means that if the new last listing has no onEndOfWidget, the
        // adapter does not keep a paging callback from an earlier bind.
        widgetElementAdapter.onEndOfList = null
        // Only the last VisualListingElement drives end-of-list paging, matching where items are
        // appended.
        elements.filterIsInstance<VisualListingElement>().lastOrNull()?.onEndOfWidget()?.let {
            widgetElementAdapter.onEndOfList = it
        }

        widgetElementAdapter.resetAndNotify(elements)
    }

    private fun initSwipeToRefresh() {
        // Pulling down re-runs the initial methods. rebind turns the indicator off when the result
        // or an error arrives.
        swipeRefreshLayout.setOnRefreshListener { fetchInitialMethods() }
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Example in replace mode: existing [A,B,C], new [B2,D] where B2 has B's id, anchor id "A".
     * The existing list drops B to give [A,C], the anchor index 0 becomes 1, and the result is
     * [A,B2,D,C]. Example in add mode: existing [A,B], new [B,E], empty anchor. Only E remains
     * after the id filter, and the result is [E,A,B].
     */
    private fun updateWidgetList(
        widgetElements: List<WidgetElement>,
        method: AddWidgetsToTemplateMethod
    ): List<WidgetElement> {
        val methodWidgets = if (method.shouldReplaceExistingWidgets()) {
            method.widgets()
        } else {
            val existingIds = widgetElements.map { it.widgetId() }.toSet()
            method.widgets()
                .filter { !existingIds.contains(it.widgetId()) }
        }

        val existingWidgets = if (method.shouldReplaceExistingWidgets()) {
            val newIds = method.widgets().map { it.widgetId() }.toSet()
            widgetElements.filter { !newIds.contains(it.widgetId()) }
        } else {
            widgetElements
        }

        val mutableResult = existingWidgets.toMutableList()

        // An empty anchor id inserts at the front. Otherwise the new widgets go right after the
        // anchor widget.
        val index = if (method.widgetId() != "") {
            val foundIndex = existingWidgets.indexOfFirst {
                it.widgetId() == method.widgetId()
            }
            if (foundIndex < 0) {
                // If the id is not found, the new widgets are appended to the end of the list.
                existingWidgets.size
            } else {
                foundIndex + 1
            }
        } else {
            0
        }

        mutableResult.addAll(index, methodWidgets)

        return mutableResult
    }

    open fun onContentScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    /**
     * Returns null, so no view is created, when the container, styleSheet or context is missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        container?.inflate(R.layout.fragment_gallery)?.findViews(this)?.let { view ->
            val styleSheet = styleSheet ?: return null
            val context = context ?: return null

            fadingBackdropHelper = FadingBackdropHelper(backdrop, mainContent, styleSheet)

            swipeRefreshLayout.setColorSchemeResources(android.R.color.white)
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(context, R.color.glass_2)
            )
            // Swipe stays off until rebind decides from the template or the error state.
            swipeRefreshLayout.isEnabled = false

            mainContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            widgetElementAdapter.styleSheet = styleSheet
            widgetElementAdapter.elementBindingProvider = elementBindingProvider
            widgetElementAdapter.dispatcherContext = this

            mainContent.adapter = widgetElementAdapter

            // Scroll events are forwarded to the open onContentScrolled hook, which does nothing
            // unless a subclass overrides it.
            mainContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    onContentScrolled(recyclerView, dx, dy)
                }
            })

            view
        }

    /**
     * Undoes the action bar overlay that onViewCreated turned on.
     */
    override fun onDestroyView() {
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false

        super.onDestroyView()
    }

    override fun onHandleMethod(method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> {
                logger.error(method.toString())
                inErrorState = true
                rebind()
            }
            is AddWidgetsToTemplateMethod -> {
                // The template is rebuilt with the merged list, so the view model holds it. The
                // adapter is then reset directly with the same list.
                template.value?.let { template ->
                    val oldWidgetElements = template.widgetElements()

                    val newWidgets = updateWidgetList(oldWidgetElements, method)

                    val newTemplate = ImmutableGalleryTemplate.builder().from(template)
                        .widgetElements(newWidgets)
                        .build()

                    overrideViewModelTemplate(newTemplate)

                    widgetElementAdapter.resetAndNotify(newWidgets)
                }
            }
            is AddVerticalItemsToLastWidgetMethod -> {
                // If there is no template, or the append fails, the method has no effect.
                template.value?.let { template ->
                    if (appendToLastWidget(method)) {
                        configureWidgetAdapter(template)
                        // onViewed is sent only after the items were actually appended.
                        dispatch(method.onViewed())
                    }
                }
            }
            else -> super.onHandleMethod(method)
        }
    }

    override fun onTemplateChanged() {
        inErrorState = false
        rebind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? ActionBarOverlayable)?.isActionBarOverlay = true

        rebind()
    }

    protected fun rebind() {
        val template = template.value

        // Every rebind stops the refresh indicator, whether it was triggered by new content or by
        // an error.
        swipeRefreshLayout.isRefreshing = false

        backdrop.hideIf(inErrorState)
        // The spinner shows only while there is neither a template nor an error.
        spinner.collapseIf(template != null || inErrorState)
        errorView.collapseIf(!inErrorState)

        // The list is hidden when there is no template, when a message element takes its place, or
        // when in error.
        mainContent.hideIf(template == null || template.messageElement() != null || inErrorState)

        messageContainer.collapseIf(template?.messageElement() == null)
        template?.let {
            configureCoreComponents(it)
            configureWidgetAdapter(it)
            // Swipe is enabled only when the template allows it. Otherwise it is switched off
            // again, even if an earlier rebind had turned it on.
            if (it.canSwipeToRefresh()) {
                initSwipeToRefresh()
            } else {
                swipeRefreshLayout.isEnabled = false
            }
        } ?: run {
            // With no template, swipe is enabled only in the error state, so the user can pull
            // down to retry.
            if (inErrorState) {
                initSwipeToRefresh()
            }
        }
    }

    /**
     * Builds a skill method from the uri and params, then serializes it as a one-element JSON list
     * of Method under the initial-methods key. If arguments is null, nothing is written, but the
     * reset and fetch still run.
     */
    override fun refresh(uri: String, params: Map<String, String>) {
        val initialMethod = skyFireConfigurationProvider.buildSkillMethod {
            skillPath = uri
            queryParams.putAll(params)
        }

        arguments?.putString(
            "com.amazon.music.skyfire.ui.InitialMethods",
            Mapper.instance.writerFor(
                Mapper.instance.typeFactory.constructCollectionType(
                    List::class.java,
                    Method::class.java
                )
            ).writeValueAsString(listOf(initialMethod))
        )

        // The template is reset after the new initial method is stored and before the fetch
        // starts.
        resetTemplate()
        fetchInitialMethods()
    }
}
