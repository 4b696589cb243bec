/*
 * Shows a gallery template as a vertical list of widget elements, along with a fading backdrop, a
 * loading spinner, an error view, a message container and swipe-to-refresh. onCreateView finds the
 * views and wires up the adapter and scroll listener. onViewCreated and onTemplateChanged then
 * call rebind, which picks the visible views from the template and the error flag and configures
 * the action bar, the core components and the adapter. Incoming methods change the widget list:
 * adding widgets builds and stores a new template, and appending items extends the last visual
 * listing. As the user scrolls, the refinement list moves between the list and the action bar.
 */
package com.amazon.music.skyfire.ui.fragment

import CoreInterface.v1_0.Method

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate
import Touch.GalleryTemplateInterface.v1_0.ImmutableGalleryTemplate
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod
import Touch.PageInterface.v1_0.AddVerticalItemsToLastWidgetMethod
import Touch.PageInterface.v1_0.AddWidgetsToTemplateMethod
import Touch.WidgetsInterface.v1_0.PlainIconButtonElement
import Touch.WidgetsInterface.v1_0.RefinementCollectionElement
import Touch.WidgetsInterface.v1_0.RetailHeaderElement
import Touch.WidgetsInterface.v1_0.VisualListingElement
import Touch.WidgetsInterface.v1_0.WidgetElement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.children
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.ktx.setValue
import com.amazon.music.skyfire.ui.utils.FadingBackdropHelper
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.adapters.WidgetElementAdapter
import com.amazon.music.views.library.views.ExposedRefinementListView
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.hideIf

open class GalleryFragment : MusicHomeFragment<GalleryTemplate>() {

    companion object {
        /**
         * Argument key; when its string is present, it replaces the navigation bar's primary
         * header as the action bar title.
         */
        const val ARG_CONFIGURE_ACTIONBAR_TITLE : String =
            "com.amazon.music.skyfire.ui.fragment." +
                    "GalleryFragment.configureActionBarTitle"

        /**
         * Argument key read in onViewCreated; a missing value means overlay on, and onDestroyView
         * always turns overlay off again.
         */
        const val ARG_IS_ACTIONBAR_OVERLAY : String =
            "com.amazon.music.skyfire.ui.fragment.GalleryFragment.isActionBarOverlay"
    }

    @ViewFinder.AView
    private lateinit var backdrop: ImageView

    /**
     * Set by DisplayGenericErrorMethod and cleared by onTemplateChanged; rebind reads it to show
     * the error view and hide the backdrop and list.
     */
    protected var inErrorState : Boolean = false

    @ViewFinder.AView
    private lateinit var spinner: ProgressBar

    @ViewFinder.AView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @ViewFinder.AView
    private lateinit var errorView: View

    @ViewFinder.AView
    private lateinit var mainContent: RecyclerView

    @ViewFinder.AView
    private lateinit var messageContainer: FrameLayout

    /**
     * Assigned in onCreateView, so configureCoreComponents can only run after the view exists.
     */
    private lateinit var fadingBackdropHelper : FadingBackdropHelper
    /**
     * Created with the fragment; each rebind replaces its contents through resetAndNotify.
     */
    private val widgetElementAdapter = WidgetElementAdapter<WidgetElement>()
    /**
     * Holds the refinement list attached to the action bar; null until addRefinementsToActionBar
     * binds one, and null again after onDestroyView.
     */
    private var actionBarRefinementsView: ExposedRefinementListView? = null

    open fun onConfigureActionBar(template: GalleryTemplate) {
        configureActionBarTitle(template)
        configureActionBarButtons(template)
    }

    private fun configureActionBarButtons(template: GalleryTemplate) {
        // The call-to-action button is bound only when the element is a PlainIconButtonElement;
        // any other type, or none, collapses the button view.
        template.navigationBarElement()?.let { navigationBarElement ->
            val callToActionButtonElement = navigationBarElement.callToActionButton()
                .takeIf { it is PlainIconButtonElement }
                    as? PlainIconButtonElement
            val callToActionButtonView = actionBarView.actionButton
            // Each configuration gives the back button its description and sends a focus event to
            // accessibility services.
            actionBarView.backButton.button.apply {
                contentDescription = getString(R.string.content_description_back_button)
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            callToActionButtonView.collapseIf(callToActionButtonElement == null)
            callToActionButtonElement?.let {
                elementBindingProvider.bind(it,  callToActionButtonView)
            }
        }

        // Only the first widget is checked; a leading retail header turns button backgrounds on,
        // and nothing here turns them off.
        val backgroundType = template.widgetElements().firstOrNull()
        if (backgroundType is RetailHeaderElement) {
            actionBarView.apply {
                setButtonBackgroundEnabled(true)
            }
        }
        // Only the first refinement collection is copied into the action bar.
        template.widgetElements().firstOrNull { widgetElement ->
            widgetElement is RefinementCollectionElement
        }?.let {
            addRefinementsToActionBar(it as RefinementCollectionElement)
        }
    }

    private fun configureActionBarTitle(template: GalleryTemplate) {
        // The argument override wins; otherwise the primary header is used, and the title is null
        // when neither exists.
        val overrideTitle = arguments?.getString(ARG_CONFIGURE_ACTIONBAR_TITLE)
        val navBarTitle = overrideTitle ?: template.navigationBarElement()?.primaryHeader()
        actionBarView.setTitle(navBarTitle)
    }

    private fun configureCoreComponents(template: GalleryTemplate) {
        val messageElement = template.messageElement()
        // A message element takes priority: the container is cleared before attaching it so
        // messages don't stack, and the backdrop URL is set only when no message exists.
        if (messageElement != null) {
            messageContainer.removeAllViews()
            elementBindingProvider.attachView(messageElement, messageContainer)
        } else {
            template.backgroundImage()?.let {fadingBackdropHelper.setBackdropURL(it)}
        }
    }

    private fun configureWidgetAdapter(template: GalleryTemplate) {
        // Cleared first so that a template without a suitable listing doesn't keep the previous
        // callback; if listings sit at indexes 1 and 4, index 4 supplies onEndOfList.
        widgetElementAdapter.onEndOfList = null
        val widget = template.widgetElements().filterIsInstance<VisualListingElement>().lastOrNull()
        widget?.onEndOfWidget()?.let {
            widgetElementAdapter.onEndOfList = it
        }
        widgetElementAdapter.resetAndNotify(newItems = template.widgetElements())
    }

    private fun getRefinementWidgetPosition() : Int {
        // Gives -1 both when there is no template and when no refinement widget exists.
        return template.value?.widgetElements()?.indexOfFirst { widgetElement ->
            widgetElement is RefinementCollectionElement
        } ?: -1
    }

    private fun getRefinementWidget(): ExposedRefinementListView? {
        // The view is looked up by using the widget id as a tag, so this returns null when the
        // refinement row is not currently laid out in the list.
        val refinementWidgetId = template.value?.widgetElements()
            ?.firstOrNull { widgetElement ->
                widgetElement is RefinementCollectionElement
            }?.widgetId() ?: return null
        return mainContent.findViewWithTag<View>(refinementWidgetId)
                as? ExposedRefinementListView
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when there is no container, style sheet or context.
        return container
            ?.inflate(R.layout.fragment_gallery)
            ?.findViews(this)
            ?.apply {
                val skin = this@GalleryFragment.styleSheet ?: return null
                val context = this@GalleryFragment.context ?: return null
                fadingBackdropHelper =
                    FadingBackdropHelper(backdropView = backdrop,
                        recyclerView = mainContent,
                        styleSheet = skin)
                swipeRefreshLayout.setColorSchemeResources(android.R.color.white)
                swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.glass_2))
                // Starts disabled; rebind turns it on only through initSwipeToRefresh.
                swipeRefreshLayout.isEnabled = false
                widgetElementAdapter.styleSheet = skin
                widgetElementAdapter.elementBindingProvider = elementBindingProvider
                widgetElementAdapter.dispatcherContext = this@GalleryFragment
                mainContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mainContent.adapter = widgetElementAdapter
                // Scroll events go through the open onContentScrolled so subclasses can extend
                // them.
                mainContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        this@GalleryFragment.onContentScrolled(recyclerView, dx, dy)
                    }
                })
            }
    }

    open fun onContentScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        actionBarView.updateBackgroundOpacity(recyclerView)
        // The refinement logic only runs when the template has a refinement widget.
        if(getRefinementWidgetPosition() != -1) {
            showOrHideRefinementsInActionBar()
        }
    }

    private fun showOrHideRefinementsInActionBar() {
        // When the in-list refinement view exists, its top is compared with the action bar height;
        // with a 56px bar and a top of 40, the action bar copy shows. The in-list view becomes
        // INVISIBLE rather than GONE, so its space stays and the list doesn't jump.
        getRefinementWidget()?.let { refinement ->
            val actionBarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height)
            if (refinement.top < actionBarHeight) {
                actionBarRefinementsView?.visibility = View.VISIBLE
                actionBarView.setTitle(template.value?.navigationBarElement()?.primaryHeader())
                refinement.visibility = View.INVISIBLE
            } else {
                actionBarRefinementsView?.visibility = View.GONE
                actionBarView.setTitle(null)
                refinement.visibility = View.VISIBLE
            }
            return
        }
        (mainContent.layoutManager as? LinearLayoutManager)?.let {
            if(it.findFirstVisibleItemPosition() in 0 until getRefinementWidgetPosition()) {
                actionBarRefinementsView?.visibility = View.GONE
                actionBarView.setTitle(null)
            } else {
                actionBarRefinementsView?.visibility = View.VISIBLE
                actionBarView.setTitle(template.value?.navigationBarElement()?.primaryHeader())
            }
        }
    }

    override fun onDestroyView() {
        // Drops the action bar copy and resets overlay before the view hierarchy goes away.
        actionBarRefinementsView?.removeAllViews()
        actionBarRefinementsView = null
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false
        super.onDestroyView()
    }

    override fun onHandleMethod(method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> {
                // Keeps the current template but switches the views into the error layout.
                logger.error(method.toString())
                inErrorState = true
                rebind()
            }
            is AddWidgetsToTemplateMethod -> {
                // The merged list goes into a rebuilt template stored in the view model, and the
                // adapter is reset with the same list.
                template.value?.let { template ->
                    val currentWidgetList = template.widgetElements()
                    val newWidgetList =
                        updateWidgetList(currentWidgetList, method)
                    val newTemplate =
                        ImmutableGalleryTemplate.builder()
                            .from(template)
                            .widgetElements(newWidgetList)
                            .build()
                    overrideViewModelTemplate(newTemplate)
                    widgetElementAdapter.resetAndNotify(newWidgetList)
                }
            }
            is AddVerticalItemsToLastWidgetMethod -> {
                template.value?.let {
                    // Only when the last widget is a visual listing is the adapter reconfigured
                    // and onViewed dispatched; otherwise the method has no effect.
                    if(appendToLastWidget(method)){
                        configureWidgetAdapter(it)
                        dispatch(method.onViewed())
                    }
                }
            }
            else -> super.onHandleMethod(method)
        }
    }

    private fun addRefinementsToActionBar(refinementCollectionElement: RefinementCollectionElement) {
        // Nothing is added unless the action bar view is a ViewGroup; any existing refinement list
        // is removed first so repeated configuration doesn't stack copies.
        val toolbarContainer = actionBarView as? ViewGroup ?: return
        toolbarContainer.children.firstOrNull { child ->
            child is ExposedRefinementListView
        }?.let { view ->
            toolbarContainer.removeView(view)
        }

        val spacer = resources.getDimensionPixelSize(R.dimen.spacer_medium)
        // Adds medium vertical padding; the bound view is cast to ExposedRefinementListView.
        elementBindingProvider.attachView(refinementCollectionElement, toolbarContainer)?.apply {
            setPadding(paddingLeft, spacer , paddingRight, spacer)
            actionBarRefinementsView = this as ExposedRefinementListView
        }
        // Sets the initial visibility right away instead of waiting for the first scroll.
        showOrHideRefinementsInActionBar()
    }

    override fun onPause() {
        super.onPause()
        // The adapter receives pause and resume along with the list it is bound to.
        widgetElementAdapter.onPause(mainContent)
    }

    override fun onResume() {
        super.onResume()
        widgetElementAdapter.onResume(mainContent)
    }

    override fun onTemplateChanged() {
        inErrorState = false
        rebind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ActionBarOverlayable)?.isActionBarOverlay =
            arguments?.getBoolean(ARG_IS_ACTIONBAR_OVERLAY, true) ?: true
        rebind()
    }

    protected fun rebind() {
        // Visibility is set before the early return: with no template, the spinner shows alone, or
        // in error the error view shows and swipe-to-refresh is enabled so the user can retry.
        val template = this.template.value
        swipeRefreshLayout.isRefreshing = false
        backdrop.hideIf(inErrorState)
        spinner.collapseIf(template != null || inErrorState)
        errorView.collapseIf(!inErrorState)
        mainContent.hideIf(
            template == null
                || template.messageElement() != null
                || inErrorState
        )
        messageContainer.collapseIf(template?.messageElement() == null)
        if (template == null) {
            if (inErrorState) {
                initSwipeToRefresh()
            }
            return
        }
        // The action bar, core components and adapter are configured only when the binding
        // provider has a context.
        elementBindingProvider.context?.also {
            onConfigureActionBar(template)
            configureCoreComponents(template)
            configureWidgetAdapter(template)
        }

        // Each template decides whether swipe-to-refresh is allowed; otherwise it is explicitly
        // disabled.
        if(template.canSwipeToRefresh()){
            initSwipeToRefresh()
        } else {
            swipeRefreshLayout.isEnabled = false
        }
    }

    private fun initSwipeToRefresh() {
        // A refresh fetches the initial methods again, and the next rebind sets isRefreshing to
        // false to stop the indicator.
        swipeRefreshLayout.setOnRefreshListener {
            fetchInitialMethods()
        }
        swipeRefreshLayout.isEnabled = true
    }

    private fun updateWidgetList(widgetElements: List<WidgetElement>, method: AddWidgetsToTemplateMethod): List<WidgetElement>{
         // Replace mode takes every incoming widget; append mode drops incoming widgets whose id
         // already exists.
         val newWidgets = if (method.shouldReplaceExistingWidgets()) {
            method.widgets()
        } else {
            val existingIds = widgetElements.map { it.widgetId() }.toSet()
            method.widgets().filter { it.widgetId() !in existingIds }
        }

        val widgetsToModify =
            if (method.shouldReplaceExistingWidgets()) {
                // In replace mode, existing widgets with incoming ids are removed so the new
                // versions take their place rather than appearing twice.
                val replacementsId =
                    method.widgets().map {
                        it.widgetId()
                    }.toSet()
                widgetElements.filter {
                    it.widgetId() !in replacementsId
                }
            } else {
                widgetElements
            }.toMutableList()

        // New widgets go right after the anchor id, at the end if the anchor is not found, or at
        // index 0 otherwise. For example, with [A,B,C] and anchor B, [X] gives [A,B,X,C]; in
        // replace mode with [B',X] and anchor A, the result is [A,B',X,C].
        val targetIndex = if (method.widgetId() != "") {
            val foundIndex = widgetsToModify.indexOfFirst { it.widgetId() == method.widgetId() }
            if (foundIndex >= 0) foundIndex + 1 else widgetsToModify.size
        } else 0

        widgetsToModify.addAll(
            index = targetIndex,
            elements = newWidgets
        )

        return widgetsToModify
    }

    private fun appendToLastWidget(method: AddVerticalItemsToLastWidgetMethod): Boolean{
        // The merged items and the new onEndOfWidget are written back into the last element
        // through setValue, so the next configureWidgetAdapter picks up the new end-of-list
        // callback; false means nothing was appended.
        val template = this.template.value ?: return false
        var result = false
        val lastItem = template.widgetElements().lastOrNull()
        if (lastItem is VisualListingElement) {
            lastItem.setValue("items", lastItem.items().plus(method.items()))
            lastItem.setValue("onEndOfWidget", method.onEndOfWidget())
            result = true
        }
        return result
    }
}
