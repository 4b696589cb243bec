/*
 * Shows a bottom sheet where the user picks one item from a selection template, then confirms or
 * cancels. The template arrives as a string argument and is parsed lazily. On each start, bind()
 * fills the header, styles the two buttons and attaches one view per item through the element
 * binding provider. Item taps dispatch that item's action and move the activated highlight. The
 * primary button confirms through finalizeSelection, and the secondary button dispatches its own
 * action and dismisses. dispatcherContext is copied into the provider in onCreate, so it must be
 * set before then, and onDestroy clears the provider's context and dispatcher.
 */
package com.amazon.music.skyfire.ui.fragment

import Touch.SelectionTemplateInterface.v1_0.SelectionTemplate
import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.children
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.Mapper
import com.amazon.music.skyfire.ui.utils.ViewFinder
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.skyfire.ui.widgets.views.SelectionView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.views.BaseButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class SelectionFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * Bundle key under which the caller stores the template string that Mapper deserializes
         * into a SelectionTemplate.
         */
        const val ARG_TEMPLATE = "com.amazon.music.skyfire.ui.Template"

    }

    @Inject lateinit var elementBindingProvider: ElementBindingProvider
    @Inject lateinit var styleSheetProvider: StyleSheetProvider

    /**
     * When null, every dispatch is skipped, and finalizeSelection returns without dismissing the
     * sheet.
     */
    var dispatcherContext: DispatcherContext? = null

    @ViewFinder.AView
    private lateinit var header: TextView

    @ViewFinder.AView
    private lateinit var selectionItems: ViewGroup

    @ViewFinder.AView
    private lateinit var primaryButton: BaseButton

    @ViewFinder.AView
    private lateinit var secondaryButton: BaseButton

    /**
     * Parsed only on first access; a missing argument or a null parse result throws
     * NullPointerException.
     */
    private val template: SelectionTemplate by lazy {
        arguments?.getString(ARG_TEMPLATE)!!.let {
            Mapper.instance.readValue(it, SelectionTemplate::class.java)!!
        }
    }

    /**
     * Read again on each access, and throws if the provider has no style sheet value yet.
     */
    private val styleSheet: StyleSheet
        get() = styleSheetProvider.styleSheet.value!!

    /**
     * Becomes true only after the user taps an item, which changes how finalizeSelection confirms.
     */
    private var selectionChanged = false
    /**
     * Mirrors the last index passed to resetSelection; -1 means nothing is selected.
     */
    private var selectedIndex = -1

    private fun bind() {
        header.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
        header.text = template.primaryHeader()

        bindButtons()

        // Clears views from an earlier onStart, so items are not added twice when the sheet starts
        // again.
        selectionItems.removeAllViews()
        template.items().forEachIndexed { index, element ->
            elementBindingProvider.attachView(element, selectionItems)?.let {
                (it as? SelectionView)?.also {
                    // With three items, indexes 0 and 1 show a divider and index 2 does not.
                    it.isDividerVisible = index != template.items().lastIndex
                    it.setOnClickListener {
                        dispatcherContext?.dispatch(element.onItemSelected())
                        selectionChanged = true
                        resetSelection(index)
                    }
                }
            }
        }

        // indexOfFirst returns -1 when no item is preselected, so no child is activated.
        resetSelection(template.items().indexOfFirst { it.isSelected() })
    }

    private fun bindButtons() {
        val styleSheet = styleSheet

        (template.primaryButton() as TextButtonElement).also {
            styleSheet
                .getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)
                ?.withText(it.text())
                ?.applyStyle(primaryButton)
            primaryButton.setOnClickListener {
                finalizeSelection()
            }
            // Dispatched each time bind runs, so once per onStart.
            dispatcherContext?.dispatch(it.onViewed())
        }

        (template.secondaryButton() as TextButtonElement).also { secondaryElement ->
            styleSheet
                .getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.BORDERLESS)
                ?.withText(secondaryElement.text())
                ?.applyStyle(secondaryButton)
            secondaryButton.setOnClickListener {
                dispatcherContext?.dispatch(secondaryElement.onItemSelected())
                dismiss()
            }
            dispatcherContext?.dispatch(secondaryElement.onViewed())
        }
    }

    /**
     * After a user change, the item's action was already dispatched on tap, so only the primary
     * button action is sent before dismissing.
     */
    private fun finalizeSelection() {
        val dispatcherContext = dispatcherContext ?: return
        if (!selectionChanged) {
            // Without a user change, re-dispatch the initially selected item; nothing selected means nothing to confirm
            template.items().firstOrNull { it.isSelected() }?.also { element ->
                dispatcherContext.dispatch(element.onItemSelected())
            } ?: return
        }
        dispatcherContext.dispatch(template.primaryButton().onItemSelected())
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Set here so the provider has a context before bind attaches item views in onStart.
        elementBindingProvider.context = requireContext()
        elementBindingProvider.dispatcherContext = dispatcherContext
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // findViews fills the @ViewFinder.AView fields from the inflated layout, and they must be
        // filled before bind runs.
        return inflater.inflate(R.layout.fragment_selection, container, false).findViews(this)
    }

    override fun onDestroy() {
        elementBindingProvider.context = null
        elementBindingProvider.dispatcherContext = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        bind()
    }

    /**
     * Activates only the child at selectedIndex; an out-of-range index such as -1 deactivates
     * every child.
     */
    fun resetSelection(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        selectionItems.children.forEachIndexed { idx, view ->
            view.isActivated = idx == selectedIndex
        }
    }

}
