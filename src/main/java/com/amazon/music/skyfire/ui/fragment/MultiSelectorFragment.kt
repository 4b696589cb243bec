/*
 * Shows a multi-selector template: title, subtitle, backdrop image, a vertical list of widget
 * elements and, when the template has one, a tabbed pager. The current template value and an error
 * flag drive rebind(), which switches between spinner, error view and content, then binds text,
 * the action bar button and widgets. Selection methods toggle keys in a map of selection type to
 * selected keys; the action button is enabled only while that map is non-empty. A
 * CREATE_AND_PLAY_MIX action serializes the map and passes it to navigation, and destroying the
 * view clears the selections.
 */
package com.amazon.music.skyfire.ui.fragment

import CoreInterface.v1_0.Method
import DrateNo.v1_0.TriggerExternalActionMethod
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod
import Touch.MultiSelectorTemplateInterface.v1_0.ImmutableSelectedElementsClientInformation
import Touch.MultiSelectorTemplateInterface.v1_0.MultiSelectorTemplate
import Touch.MultiSelectorTemplateInterface.v1_0.TriggerExternalSelectElementMethod
import Touch.WidgetsInterface.v1_0.TextButtonElement
import Touch.WidgetsInterface.v1_0.WidgetElement
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.ktx.setImageUrl
import com.amazon.music.skyfire.ui.skyfire.Mapper
import com.amazon.music.skyfire.ui.utils.NoOpLongClickListener
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.adapters.TabNavigatorAdapter
import com.amazon.music.skyfire.ui.widgets.adapters.WidgetElementAdapter
import com.amazon.music.skyfire.ui.widgets.binders.TextButtonBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.amazon.ui.foundations.ktx.hideIf
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.google.android.material.tabs.TabLayout

class MultiSelectorFragment : MusicHomeFragment<MultiSelectorTemplate>() {

    private lateinit var widgetElementAdapter: WidgetElementAdapter<WidgetElement>
    private lateinit var tabNavigatorAdapter: TabNavigatorAdapter
    /**
     * Maps a selection type to its selected keys. A type stays in the map only while its set is
     * non-empty, so an empty map means nothing is selected.
     */
    private val selectedElements: MutableMap<String, MutableSet<String>> = mutableMapOf()
    /**
     * Set by DisplayGenericErrorMethod and cleared on each template change; rebind() reads it to
     * choose between the error view and the content.
     */
    private var inErrorState = false

    @ViewFinder.AView
    private lateinit var viewPager: ViewPager

    @ViewFinder.AView
    private lateinit var tabLayout: TabLayout

    @ViewFinder.AView
    private lateinit var mainContent: RecyclerView

    @ViewFinder.AView
    private lateinit var errorView: View

    @ViewFinder.AView
    private lateinit var backdrop: ImageView

    @ViewFinder.AView
    private lateinit var primaryText: TextView

    @ViewFinder.AView
    private lateinit var secondaryText: TextView

    @ViewFinder.AView
    private lateinit var divider: View

    @ViewFinder.AView
    private lateinit var spinner: ProgressBar

    @ViewFinder.AView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    init {
        // The adapter is created once with the fragment, while its style sheet and binding
        // provider are set again in each onCreateView.
        widgetElementAdapter = WidgetElementAdapter()
    }

    private fun bindWidgetElements(template: MultiSelectorTemplate) {
        // Without a tab navigator, the tab layout and pager keep whatever visibility the layout
        // gives them. When one is present, every rebind builds a new pager adapter.
        template.tabNavigatorWidgetElement()?.let {
            tabLayout.setVisibility(View.VISIBLE)
            viewPager.setVisibility(View.VISIBLE)

            tabNavigatorAdapter = TabNavigatorAdapter(
                elementBindingProvider,
                it.items(),
                childFragmentManager
            )
            viewPager.adapter = tabNavigatorAdapter
            // Tabs are linked only after the adapter is set, so they follow its pages. The
            // template's selected index is then applied.
            tabLayout.setupWithViewPager(viewPager)
            viewPager.currentItem = it.selectedItem()
        }

        // The list is replaced on every call, including when the template has no tab navigator.
        widgetElementAdapter.resetAndNotify(template.widgetElements())
    }

    private fun configureActionBarButtons(template: MultiSelectorTemplate) {
        // Text buttons get an explicit solid style. Any other button type goes through the general
        // binding provider, and a null button leaves the action button unbound.
        if (template.callToActionButton() is TextButtonElement) {
            // Text buttons are bound with a solid button style
            TextButtonBinder().apply {
                buttonStyleKey = ButtonStyleKey.SOLID
                bindingProvider = elementBindingProvider
            }.bind(template.callToActionButton() as TextButtonElement, actionBarView.actionButton)
        } else {
            template.callToActionButton()?.let {
                elementBindingProvider.bind(it, actionBarView.actionButton)
            }
        }
        // Enabled state is derived again after binding, so it reflects the current selections
        // rather than the binder's defaults.
        enableActionButton()
    }

    private fun enableActionButton() {
        actionBarView.actionButton.isEnabled =
            selectedElements.isEmpty().not()
    }

    /**
     * Serializes the selection map, for example {"genre": {"a", "b"}}, as the elementIds of the
     * client information object. It returns an empty string if the mapper yields null.
     */
    private fun getSelectedTags(): String {
        val builder = ImmutableSelectedElementsClientInformation.builder()
        builder.elementIds(selectedElements)

        val selectedTags = builder.build()

        return Mapper.objectToString(selectedTags) ?: ""
    }

    private fun onConfigureActionBar(template: MultiSelectorTemplate) {
        configureActionBarButtons(template)
    }

    private fun rebind() {
        // With no template and no error, the spinner shows and the content is hidden. A template
        // without an error hides the spinner and shows the content. An error hides the backdrop,
        // spinner and content and shows the error view, whatever the template is.
        val template = this.template.value
        swipeRefreshLayout.isRefreshing = false
        backdrop.hideIf(inErrorState)
        spinner.collapseIf(template != null || inErrorState)
        errorView.collapseIf(inErrorState.not())
        mainContent.hideIf(template == null || inErrorState)

        // Without a template, only the visibility changes above are applied.
        template ?: return

        primaryText.text = template.title()
        primaryText.collapseIfEmpty()
        secondaryText.text = template.subtitle()
        secondaryText.collapseIfEmpty()
        divider.setVisibility(View.VISIBLE)

        onConfigureActionBar(template)

        template.backgroundImage()?.let {
            backdrop.setImageUrl(it)
        }

        // Pull-to-refresh is turned off once a template is bound, and any refresh indicator was
        // already stopped at the top.
        swipeRefreshLayout.isEnabled = false
        // Widget binding is skipped while the binding provider has no context, and the header text
        // is still shown.
        if (elementBindingProvider.context != null) {
            bindWidgetElements(template)
        }
    }

    private fun setTextStyleAndMargin(context: Context, styleSheet: StyleSheet) {
        primaryText.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_2)
        secondaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        val defaultMargin = resources.getDimension(R.dimen.spacer_large).toInt()

        // Extra-small widths get a smaller top padding and no subtitle. All other widths pad the
        // subtitle below the title.
        when (styleSheet.getWidthScreenSizeKey(context)) {

            ScreenSizeKey.XSMALL -> {
                val mediumMargin = resources.getDimension(R.dimen.spacer_small).toInt()
                primaryText.setPadding(defaultMargin, mediumMargin, defaultMargin, 0)
                secondaryText.setVisibility(View.GONE)
            }
            else -> {
                val smallMargin = resources.getDimension(R.dimen.spacer_base).toInt()
                primaryText.setPadding(defaultMargin, defaultMargin, defaultMargin, 0)
                secondaryText.setPadding(defaultMargin, smallMargin, defaultMargin, 0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // findViews fills the annotated view fields, so every method that uses them depends on
        // this inflation succeeding. A null container, style sheet or context makes the fragment
        // return no view.
        val rootView = container
            ?.inflate(R.layout.fragment_multi_selector)
            ?.findViews(this) ?: return null

        val styleSheet = styleSheet ?: return null
        val context = context ?: return null

        swipeRefreshLayout.setColorSchemeResources(android.R.color.white)

        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(context, R.color.glass_2)
        )
        setTextStyleAndMargin(context, styleSheet)
        mainContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        widgetElementAdapter.styleSheet = styleSheet
        widgetElementAdapter.elementBindingProvider = elementBindingProvider
        mainContent.adapter = widgetElementAdapter

        // The root view consumes long clicks with a listener that does nothing.
        rootView.setOnLongClickListener(NoOpLongClickListener())

        return rootView
    }

    override fun onDestroyView() {
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false
        selectedElements.clear()
        super.onDestroyView()
    }

    public override fun onHandleMethod(method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> {
                logger.error(method.toString())
                inErrorState = true
                rebind()
            }
            is TriggerExternalSelectElementMethod -> {
                // The selection is toggled. For example, selecting "a" of type "genre" gives
                // {"genre": {"a"}}. Selecting "a" again empties that set, so "genre" is removed,
                // the map becomes empty and the action button is disabled.
                if (selectedElements.containsKey(method.selectionType()).not()) {
                    selectedElements[method.selectionType()] = mutableSetOf()
                }
                selectedElements[method.selectionType()]!!.run {
                    if (this.contains(method.selectionKey())) {
                        remove(method.selectionKey())
                        if (isEmpty()) {
                            selectedElements.remove(method.selectionType())
                        }
                    } else {
                        add(method.selectionKey())
                    }
                }
                enableActionButton()
            }
            is TriggerExternalActionMethod -> {
                // Other external action names fall through to the base handler.
                if (method.name() == "CREATE_AND_PLAY_MIX") {
                    // Opens the ESC mix built from the selected tags
                    navigationProvider.openESCMix(getSelectedTags())
                } else {
                    super.onHandleMethod(method)
                }
            }
            else -> {
                super.onHandleMethod(method)
            }
        }
    }

    override fun onStyleActionBar() {
        // The action bar is fully transparent. The extra end margin on the button applies only to
        // screen width keys ordered after LARGE.
        actionBarView.backgroundOpacity = 0f
        val styleSheet = styleSheet ?: return

        if (styleSheet.getWidthScreenSizeKey() > ScreenSizeKey.LARGE) {
            LayoutParamUtils.setLayoutMargins(
                actionBarView.actionButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                end = resources.getDimensionPixelSize(R.dimen.spacer_mini)
            )
        }
    }

    override fun onTemplateChanged() {
        // A new template clears a previous error so that its content can be shown.
        inErrorState = false
        rebind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? ActionBarOverlayable)?.isActionBarOverlay = true
        // Shows the spinner or content for whatever template value is already present once the
        // views exist.
        rebind()
    }
}
