package com.amazon.mp3.bottomnavbar

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.bottomnavbar.tabbar.Tab
import com.amazon.mp3.bottomnavbar.tabbar.TabBar
import com.amazon.mp3.bottomnavbar.tabbar.TabListener
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import org.apache.commons.lang3.Validate

/**
 * This component is a top level component, and it will manage some subcomponents and tabs
 * inside.
 */
class BottomNavigationBar : RelativeLayout
{
    // Stays null until the style sheet LiveData first emits. Until then, updateView skips its
    // screen-size update.
    private var styleSheet: StyleSheet? = null
    private val rightView: FrameLayout?
    private val tabBar: TabBar
    private val windowManager: WindowManager

    companion object
    {
        /**
         * Constructs a new BottomNavigationBar and attaches it to root
         *
         * @param activity cannot be null
         * @param root cannot be null
         * @param isDisableAlexa Flag to disable Alexa tab
         * @return an instance of the BottomNavigationBar
         */
        fun attach(activity: FragmentActivity, root: ViewGroup, isDisableAlexa: Boolean): BottomNavigationBar
        {
            Validate.notNull(activity)
            Validate.notNull(root)

            // Passing true attaches the inflated layout to root. The returned view is root itself,
            // and the children are looked up from it.
            val rootView = LayoutInflater.from(activity).inflate(R.layout.bottom_nav_bar, root, true)
            return BottomNavigationBar(activity, rootView, isDisableAlexa)
        }
    }

    /**
     * Creates a new BottomNavigationBar
     *
     * @param context   activity for to which the tab is being added to
     * @param rootView  view to which the tab is added to
     * @param isDisableAlexa should disable Alexa tab
     */
    constructor(context: FragmentActivity, rootView: View, isDisableAlexa: Boolean) : super(context)
    {
        // The window manager is kept for the lifetime of this view and comes from the hosting
        // activity.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        Validate.notNull(rootView)
        // The right view is optional in the layout. A safe cast leaves it null when the view is
        // absent or is not a FrameLayout.
        rightView = rootView.findViewById<View>(R.id.right_view) as? FrameLayout
        tabBar = rootView.findViewById(R.id.tab_bar)

        if (isDisableAlexa)
        {
            // The Alexa tab is disabled before any style is applied, so later style updates act on
            // the reduced set of tabs.
            tabBar.disableAlexaTab()
        }

        // observe on a live data to get style changes
        val styleSheetLiveData = StyleSheetProvider.getStyleSheet()
        // The observer is tied to the activity lifecycle, so style updates stop when the activity
        // is destroyed. A new style sheet is applied to the tab bar on every emission.
        styleSheetLiveData.observe(context) { newStyleSheet ->
            // styles have loaded, set the style sheet here
            styleSheet = newStyleSheet
            tabBar.setStyle(newStyleSheet)
        }
    }

    /**
     * Disables the persistent upsell tab
     */
    fun disablePersistentUpsellTab()
    {
        tabBar.disablePersistentUpsellTab()
    }

    /**
     * Returns the right most view of the bottom navigation bar.
     */
    fun getRightView(): View?
    {
        return rightView;
    }

    /**
     * Forward request to tab bar
     */
    fun getToolTipDismissState(): Boolean?
    {
        return tabBar.getToolTipDismissState()
    }

    /**
     * Selects the previously selected tab again
     */
    fun selectPreviousTab()
    {
        tabBar.selectPreviousTab()
    }

    /**
     * Selects the tab to be the active tab
     *
     * @param tab the tab to select
     */
    fun setActiveTab(tab: Tab?)
    {
        tabBar.selectTab(tab)
    }

    /**
     * Setup the tabbutton to the specified tab
     *
     * @param tab       configuration that this tab will start with
     * @param listener  event listener for when a tab is selected or reselected
     * @param index     index of the tab
     */
    fun setButton(tab: Tab, listener: TabListener, index: Int)
    {
        Validate.notNull(tab)
        Validate.notNull(listener)
        tabBar.setupTabButton(tab, listener, index)
    }

    /**
     * Toggle the enable state of the tab
     *
     * @param tab       the tab to effect
     * @param isEnabled set the tab enabled or disabled
     */
    fun setTabEnabled(tab: Tab, isEnabled: Boolean)
    {
        tabBar.setTabEnabled(tab, isEnabled)
    }

    /**
     * Forward request to tab bar
     */
    fun setupToolTipView()
    {
        tabBar.setupToolTipView()
    }

    /**
     * Show or hide the bottom navigation bar
     *
     * @param shouldShow false if navbar is hidden
     */
    fun showBottomBar(shouldShow: Boolean)
    {
        // GONE hides only the tab bar and frees its layout space. The right view is not affected.
        tabBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Forward request to tab bar
     */
    fun showToolTip(toolTip: String, tabIndex: Int)
    {
        val density = context.resources.displayMetrics.densityDpi
        // On low and medium density screens the tooltip is anchored to the whole tab bar instead
        // of to the tab at tabIndex.
        if(density == DisplayMetrics.DENSITY_LOW || density == DisplayMetrics.DENSITY_MEDIUM)
            tabBar.showToolTip(toolTip, tabBar)
        else
            tabBar.showToolTip(toolTip, tabIndex)
    }

    /**
     * Notify that the state of the bottom navigation bar is changing and that it should update itself
     */
    fun updateView()
    {
        // The screen size is based on the tab bar's current width, which is 0 before the first
        // layout.
        val screenSize = styleSheet?.getScreenSizeKey(tabBar.width)
        if (screenSize != null)
        {
            // Only sizes larger than MEDIUM count as a large screen, so MEDIUM itself uses the
            // regular layout.
            val isLargeScreen = screenSize > ScreenSizeKey.MEDIUM
            tabBar.updateView(isLargeScreen)
        }
        // The tab bar is measured even when no style sheet has loaded, so its size reflects any
        // visibility or tab changes made before this call.
        tabBar.measure(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT)
    }
}
