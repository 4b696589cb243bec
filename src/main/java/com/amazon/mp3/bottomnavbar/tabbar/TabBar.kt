/*
 * Drives a bottom tab bar with five fixed slots inflated from one layout, and keeps its views in
 * three parallel arrays indexed by slot. Callers bind a Tab to a slot with setupTabButton, which
 * writes the slot into tab.tabPosition; selectTab, setTabEnabled and setupToolTipView later read
 * that field. A click asks the TabListener, and if it agrees, selectTab moves the selected state
 * and the spoken description from the old button to the new one. The style sheet supplies fonts,
 * colors and spacing, but the colors and spacing are lazy, so they freeze on their first read.
 * setupToolTipView must run before showToolTip or getToolTipDismissState.
 */
package com.amazon.mp3.bottomnavbar.tabbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.waitForLayout
import com.amazon.music.events.UserInteractionAppEvent
import com.amazon.music.events.types.InteractionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.mp4.R
import com.amazon.podcast.views.ToolTipView
import com.amazon.ui.foundations.utils.FontUtil
import org.apache.commons.lang3.Validate

class TabBar constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Slot order here is the slot index that setupTabButton stores in each Tab, and slot 0 is the
     * first tab in the layout.
     */
    protected lateinit var buttons: Array<LinearLayout?>
    protected lateinit var paddings: Array<Space?>
    private lateinit var buttonImages: Array<ImageView>
    private lateinit var buttonTexts: Array<TextView>
    private var currentTab: Tab? = null
    /**
     * Changes only when selectTab gets a valid tab, and is then set to the tab that was current
     * before that call.
     */
    private var previousTab: Tab? = null
    /**
     * After selectTab gets an invalid tab, this still points at the button that was just
     * deselected.
     */
    private var activeButton: LinearLayout? = null
    private var styleSheet: StyleSheet? = null
    private lateinit var toolTipView: ToolTipView

    init {
        init(context)
    }

    private fun recordOnClickMetric(tab: Tab) {
        UserInteractionAppEvent.builder(tab.metricsKey).withInteractionType(InteractionType.TAP).publish()
    }

    /**
     * Gives one label the same styling that setStyle gives to every label. The font is applied
     * only when a style sheet is already set, but the color list is always applied, with resource
     * colors as the fallback.
     */
    private fun setStyleAtIndex(i: Int) {
        if (styleSheet != null) {
            val fontStyle = styleSheet!!.getFontStyle(FontStyleKey.INDEX)
            if (fontStyle != null) {
                FontUtil.applyFontStyle(buttonTexts[i], fontStyle)
            }
        }

        // ColorStateList uses the first state set that matches, so state_selected must come first.
        // A selected label is also enabled, so with the order swapped it would always show the
        // unselected color.
        val colorList = ColorStateList(
            arrayOf(
                intArrayOf(
                    android.R.attr.state_selected
                ),
                intArrayOf(
                    android.R.attr.state_enabled
                )
            ),
            intArrayOf(selectedColor, unselectedColor)
        )

        buttonTexts[i].setTextColor(colorList)
    }

    // The Alexa tab sits second to last in the bar
    fun disableAlexaTab() {
        // With five slots this is index 3, the fourth tab.
        if (buttons[buttons.size - 2] != null) {
            buttons[buttons.size - 2]?.visibility = View.GONE
        }
    }

    // Hides the last tab only while it shows the upgrade tab
    fun disablePersistentUpsellTab() {
        if (buttons[buttons.size - 1] != null) {
            // Compares the shown label with the upgrade text, so the slot is hidden only when the
            // UPGRADE tab was bound to it.
            if (buttonTexts[buttons.size - 1].text == resources.getText(Tab.UPGRADE.tabTextResource)) {
                buttons[buttons.size - 1]?.visibility = View.GONE
            }
        }
    }

    @JvmName("getToolTipDismissState")
    fun getToolTipDismissState(): Boolean? {
        // toolTipView is lateinit, so this throws UninitializedPropertyAccessException until
        // setupToolTipView has run.
        return toolTipView.isDismissed
    }

    /**
     * Each cast is to a non-null type, so if the inflated layout lacks any of the fifteen ids, the
     * cast throws.
     */
    protected fun init(context: Context) {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        inflater.inflate(R.layout.tab_bar, this, true)
        buttons = arrayOf(
            findViewById<View>(R.id.tab_bar_tab_one) as LinearLayout,
            findViewById<View>(R.id.tab_bar_tab_two) as LinearLayout,
            findViewById<View>(R.id.tab_bar_tab_three) as LinearLayout,
            findViewById<View>(R.id.tab_bar_tab_four) as LinearLayout,
            findViewById<View>(R.id.tab_bar_tab_five) as LinearLayout
        )
        buttonImages = arrayOf(
            findViewById<View>(R.id.tab_bar_image_one) as ImageView,
            findViewById<View>(R.id.tab_bar_image_two) as ImageView,
            findViewById<View>(R.id.tab_bar_image_three) as ImageView,
            findViewById<View>(R.id.tab_bar_image_four) as ImageView,
            findViewById<View>(R.id.tab_bar_image_five) as ImageView
        )
        buttonTexts = arrayOf(
            findViewById<View>(R.id.tab_bar_text_one) as TextView,
            findViewById<View>(R.id.tab_bar_text_two) as TextView,
            findViewById<View>(R.id.tab_bar_text_three) as TextView,
            findViewById<View>(R.id.tab_bar_text_four) as TextView,
            findViewById<View>(R.id.tab_bar_text_five) as TextView
        )
    }

    /**
     * This clears previousTab, so only one step back is possible. For example, select A, then B,
     * then call this: A is selected and previousTab is null. A second call passes null, which
     * deselects A and leaves no current tab.
     */
    fun selectPreviousTab() {
        selectTab(previousTab)
        previousTab = null
    }

    fun selectTab(tab: Tab?) {
        // The old button is deselected and given its plain description before the new tab is
        // checked. An invalid tab therefore still clears the current selection.
        if (activeButton != null) {
            activeButton!!.isSelected = false
            if (currentTab != null) {
                activeButton!!.contentDescription = (this.context.getString(
                    R.string.content_description_button_suffix,
                    resources.getText(currentTab!!.tabTextResource))
                )
            }
        }

        // A null tab, or a position outside 0..4, clears currentTab, leaves previousTab as it was,
        // and leaves no button selected.
        if (tab == null || tab.tabPosition < 0 || tab.tabPosition >= buttons.size) {
            currentTab = null
        } else {
            // Selecting the tab that is already current makes previousTab equal to that same tab.
            previousTab = currentTab
            currentTab = tab
            activeButton = buttons[tab.tabPosition]
            if (activeButton != null) {
                activeButton!!.isSelected = true
            }
            if (activeButton != null) {
                activeButton!!.contentDescription = context.getString(
                    R.string.content_description_button_selected_suffix,
                    resources.getText(tab.tabTextResource)
                )
            }
        }
    }

    @JvmName("setStyle")
    fun setStyle(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        for (textView in buttonTexts) {
            val fontStyle = styleSheet.getFontStyle(FontStyleKey.INDEX)
            if (fontStyle != null) {
                FontUtil.applyFontStyle(textView, fontStyle)
            }

            textView.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(
                            android.R.attr.state_selected
                        ),
                        intArrayOf(
                            android.R.attr.state_enabled
                        )
                    ),
                    intArrayOf(selectedColor, unselectedColor)
                )
            )
        }
    }

    fun setTabEnabled(
        tab: Tab,
        isEnabled: Boolean
    ) {
        if (tab.tabPosition >= 0 && tab.tabPosition < buttons.size) {
            val button = buttons[tab.tabPosition]
            if (button != null) {
                // 0 and 8 are the values of View.VISIBLE and View.GONE.
                button.visibility = if (isEnabled) 0 else 8
            }
        }
    }

    fun setupTabButton(
        tab: Tab,
        tabListener: TabListener,
        i: Int
    ) {
        Validate.notNull(tab)
        Validate.notNull(tabListener)
        // A bad slot is only logged, and tab.tabPosition stays unchanged. A tab whose position was
        // never set cannot be selected, enabled or disabled here unless its existing value happens
        // to be valid.
        if (i < 0 || i >= buttons.size || buttons[i] == null) {
            Log.debug(
                TAG,
                "index parameter is not valid"
            )
            return
        }
        // This writes into the shared Tab object, and selectTab, setTabEnabled and
        // setupToolTipView depend on it. Binding the same Tab to a second slot moves it there, but
        // leaves the first slot with the old views and click listener.
        tab.tabPosition = i
        buttons[i]?.visibility = View.VISIBLE
        buttonImages[i].setImageResource(tab.tabImageResource)
        buttonTexts[i].text = resources.getText(tab.tabTextResource)
        setStyleAtIndex(i)
        buttons[i]?.contentDescription = context.getString(
            R.string.content_description_button_suffix,
            resources.getText(tab.tabTextResource)
        )

        // A false result from onTabSelected vetoes the selection, but the tap metric is still
        // published.
        buttons[i]?.setOnClickListener(
            View.OnClickListener {
                if (tabListener.onTabSelected()) {
                    selectTab(tab)
                }
                recordOnClickMetric(tab)
            }
        )
    }

    fun setupToolTipView() {
        // Stays true only if none of the STORE, ALEXA or UPGRADE slots is visible. getOrNull
        // returns null for a position outside the array, so such a position is treated as hidden.
        // Call this after the tabs are bound and enabled, because it reads their positions and
        // visibility at this moment.
        var isStoreUpsellHidden = true
        (buttons.getOrNull(Tab.STORE.tabPosition))?.let {
            if (it.visibility == View.VISIBLE) {
                isStoreUpsellHidden = false
            }
        }
        (buttons.getOrNull(Tab.ALEXA.tabPosition))?.let {
            if (it.visibility == View.VISIBLE) {
                isStoreUpsellHidden = false
            }
        }
        (buttons.getOrNull(Tab.UPGRADE.tabPosition))?.let {
            if (it.visibility == View.VISIBLE) {
                isStoreUpsellHidden = false
            }
        }
        toolTipView = ToolTipView(
            this.context,
            ToolTipView.ToolTipOrientation.TOP,
            true,
            isStoreUpsellHidden
        )
    }

    fun showToolTip(
        toolTip: String,
        tabIndex: Int
    ) {
        // Any tooltip already showing is dismissed before the new text is bound. Showing is then
        // deferred through waitForLayout instead of happening in this call.
        toolTipView.dismissToolTip()
        toolTipView.bind(toolTip)
        buttons[tabIndex]?.let { attachedView ->
            waitForLayout {
                toolTipView.showToolTipForView(attachedView)
            }
        }
    }

    fun showToolTip(
        toolTip: String,
        view: View
    ) {
        toolTipView.dismissToolTip()
        toolTipView.bind(toolTip)
        waitForLayout {
            toolTipView.showToolTipForView(view)
        }
    }

    /**
     * 1 and 0 are LinearLayout.VERTICAL and HORIZONTAL: icon above label on phones, side by side
     * on tablets. The spacing values are lazy, so they come from whatever style sheet was set when
     * they were first read.
     */
    fun updateView(isTabletMode: Boolean) {
        for (layout in buttons) {
            if (layout != null) {
                layout.orientation = if (!isTabletMode) 1 else 0
                layout.setPadding(0, if (isTabletMode) 0 else microSpace, 0, 0)
            }
        }

        // Shrink every label once a visible label no longer fits its tab
        var foundLongTabText = false
        for (i in buttons.indices) {
            val layout = buttons[i]
            // A label counts as too long when its measured width is greater than its button's
            // width minus miniSpace. For example, with a button 100px wide and miniSpace 8, a
            // label 95px wide gives 95 > 92, so every label is shrunk. GONE slots are skipped. The
            // widths come from the last measure pass.
            if (layout == null || layout.visibility != View.GONE) {
                if (buttonTexts[i].measuredWidth > (
                    (
                        buttons[i]?.measuredWidth
                            ?: 0
                        ) - miniSpace
                    )
                ) {
                    foundLongTabText = true
                    break
                }
            }
        }

        for (textView in buttonTexts) {
            textView.setPadding(
                if (isTabletMode) miniSpace else 0,
                if (isTabletMode) 0 else microSpace,
                0,
                if (isTabletMode) 0 else microSpace
            )
            // The 10sp size is never undone, so after one pass finds a long label, the labels stay
            // small on every later call.
            if (foundLongTabText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
            }
        }

        for (imageView in buttonImages) {
            imageView.setPadding(
                if (isTabletMode) 0 else mediumSpace,
                if (isTabletMode) smallSpace else microSpace,
                if (isTabletMode) 0 else mediumSpace,
                if (isTabletMode) smallSpace else 0
            )
        }
    }

    companion object {
        private val TAG = TabBar::class.java.simpleName
    }

    /**
     * Read once. The value is 0 if no style sheet was set by the first read, and a later setStyle
     * does not change it.
     */
    private val microSpace by lazy {
        styleSheet?.getSpacerInPixels(SpacerKey.MICRO) ?: 0
    }

    private val miniSpace by lazy {
        styleSheet?.getSpacerInPixels(SpacerKey.MINI) ?: 0
    }

    private val smallSpace by lazy {
        styleSheet?.getSpacerInPixels(SpacerKey.SMALL) ?: 0
    }

    private val mediumSpace by lazy {
        styleSheet?.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
    }

    /**
     * Falls back to resource colors when no style sheet was set by the first read, and keeps that
     * value for the life of the view.
     */
    private val selectedColor by lazy {
        styleSheet?.getColor(ColorKey.COLOR_ACCENT) ?: resources.getColor(R.color.cyan_accent)
    }

    private val unselectedColor by lazy {
        styleSheet?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)
            ?: resources.getColor(R.color.primary_glass_4)
    }
}
