/*
 * Builds a toolbar content view by inflating a fixed layout, finding its child views once in the
 * init block, and then switching which of them are visible through public show, hide and set
 * methods. When an activity is given, a style sheet stream is subscribed. Each sheet it emits
 * restyles fonts, icons and spacing and rebuilds the cached artwork provider. The subscription
 * ends on detach. Scrolling a list that uses onScrollListener drives updateBackgroundOpacity,
 * which fades the host toolbar's background in and fades the back and action button shadows out by
 * the opposite amount. Opacity is saved on detach and restored on the next attach, and the toolbar
 * background is transparent in between.
 */
package com.amazon.mp3.actionbar.view

import android.animation.LayoutTransition
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.casting.CastingBaseButton
import com.amazon.mp3.casting.CastingButtonHelper
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.providers.DefaultCachedArtworkProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.AccessibilityUtil
import com.amazon.mp4.R
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage
import com.squareup.picasso.Picasso

import org.slf4j.LoggerFactory

import rx.Subscription

/**
 * Action bar view with title, subtitle, album artwork, ingress buttons and an optional search bar.
 */
open class BauhausActionBarView(
        val activity: FragmentActivity? = null,
        title: String? = null,
        subTitle: String? = null,
        val showProfileButton: Boolean? = false,
        val showOverflowButton: Boolean? = false,
        val findSearchBarView: FindSearchBarView? = null) : LinearLayout(activity), TranslucentActionBarDecorator {

    /**
     * Passes no subtitle, false for both button flags and no search bar.
     */
    constructor(activity: FragmentActivity?, title: String?) :
            this(activity, title, null, false, false, null)

    /**
     * Keeps the caller's button flags but passes no subtitle and no search bar.
     */
    constructor(activity: FragmentActivity?, title: String?, showProfileButton: Boolean?, showOverflowButton: Boolean?) :
            this(activity, title, null, showProfileButton, showOverflowButton, null)

    /**
     * Passes a search bar, which the init block appends below the main row with spacer_20 margins
     * on every side.
     */
    constructor(activity: FragmentActivity?, title: String?, showProfileButton: Boolean?, showOverflowButton: Boolean?,
                findSearchBarView: FindSearchBarView?) :
            this(activity, title, null, showProfileButton, showOverflowButton, findSearchBarView)

    /**
     * Shows a subtitle, with both button flags false and no search bar.
     */
    constructor(activity: FragmentActivity?, title: String?, subTitle: String?) :
            this(activity, title, subTitle, false, false, null)

    /**
     * The host activity's toolbar, found by R.id.toolbar in the init block. It is null when no
     * activity is given or the activity has no such view, and then opacity changes only reach the
     * button shadows.
     */
    private var toolbar: Toolbar? = null
    /**
     * Opacity saved in onDetachedFromWindow, then reapplied and cleared in onAttachedToWindow.
     * Null means nothing is pending.
     */
    private var lastOpacity: Float? = null
    /**
     * Screen metrics from the application resources. Their widthPixels sets the width of this view
     * and of the main row whenever their layout params are built.
     */
    private val displayMetrics = context.applicationContext.resources.displayMetrics
    /**
     * Style sheet subscription, created only when an activity is given and unsubscribed in
     * onDetachedFromWindow.
     */
    private var subscription: Subscription? = null
    private var castingButtonHelper: CastingButtonHelper? = null

    /**
     * Its visibility picks the starting opacity in updateBackgroundOpacity: 1.0 when shown, 0.85
     * otherwise.
     */
    private val headerNavigationView: androidx.recyclerview.widget.RecyclerView
    /**
     * Whether the back and action buttons carry the shadow drawable. It changes only through
     * setButtonBackgroundEnabled, which redraws the buttons when the value differs.
     */
    private var enableButtonBackgrounds = false

    /**
     * Kept so getOnCenterClickListener can return the listener shared by the center text and the
     * artwork.
     */
    private var onCenterClickListener: View.OnClickListener? = null

    /**
     * Recomputed in onConfigurationChanged. It is the scroll distance, past the fade offset, over
     * which the fade runs from transparent to the start opacity.
     */
    private var actionBarHeight: Int = getActionBarHeight(context.resources)
    // height that the ActionBar will be at full opacity
    private var actionBarFadeOffset: Int = resources.getDimensionPixelSize(R.dimen.action_bar_fade_offset)
    // offset at which the opacity will begin to change

    private val titleView: TextView
    private val subTitleView: TextView
    private val backButtonView: BaseButton
    private val feedButton: BaseButton
    /**
     * Shown only when showOverflowButton is true. Otherwise showContextMenuOverflowButton hides it
     * and drives contextMenuOverflowButton instead.
     */
    private val actionButtonOverflow: ActionBarRightButton
    private val logoView: ImageView
    private val actionButtonView: BaseButton

    /**
     * The main row. Hiding it through hideActionBar or setActionBarVisible leaves the search bar
     * and any views added below it in place.
     */
    private val constraintLayout: ConstraintLayout

    private val leftButtonContainer: FrameLayout
    private val albumImageView: BaseImage

    /**
     * Hidden until showIngressButtons sets their text and shows them. Their taps go to the two
     * listeners below.
     */
    private val musicIngressButton: TextView
    private val podcastIngressButton: TextView

    /**
     * Holds the title, subtitle and logo. The show and hide methods keep it and albumImageView
     * from being visible at the same time.
     */
    private val centerTextContainer: RelativeLayout
    private val rightButtonContainer: FrameLayout
    private val contextMenuOverflowButton: BaseButton
    private val castingButton: CastingBaseButton
    /**
     * Made visible only in the setupActionBar branch where the profile is supported without the
     * activity feed.
     */
    private val actionButtonProfile: ActionBarRightButton

    // keep track of the artwork currently displayed
    private var artworkUri: String? = null

    /**
     * Picasso-backed loader used by showAlbumImage to load artwork from a URI string.
     */
    private val imageLoader: ImageLoader = PicassoImageLoader.builder(context, Picasso.get()).build()
    /**
     * Rebuilt from each new style sheet. Until the first sheet arrives, or when no activity was
     * given, showCachedImage hides the artwork instead of loading it.
     */
    private var cacheArtworkProvider: CachedArtworkProvider? = null

    /**
     * Attach this to a scrolling list so the toolbar background follows the list's scroll
     * position.
     */
    val onScrollListener: androidx.recyclerview.widget.RecyclerView.OnScrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // only change opacity while the list is visible
            if (recyclerView.visibility != View.VISIBLE)
                return

            // The list's own scroll offset and first visible position drive the opacity.
            updateBackgroundOpacity(recyclerView)
        }
    }

    /**
     * Builds a brush fragment for the home-music page and hands it to the activity's fragment
     * controller. It then records a tap on the browse home page with the current time.
     */
    private val musicIngressOnClickListener = View.OnClickListener {
        val fragment = BrushFragmentNavigation.Builder("home-music").createFragment()
        (activity as MusicHomeActivity).getFragmentController().changeScreenFragment(fragment, true, true)
        MetricsHolder.getManager().handleEvent(UiClickEvent.builder(ActionType.GO_MUSIC_HOME)
                .withInteractionType(InteractionType.TAP)
                .withPageType(PageType.BROWSE_HOME)
                .withEventTime(System.currentTimeMillis())
                .build())
    }

    /**
     * Routes the podcast home deep link through handleDeepLink and logs the same URL in the click
     * metric.
     */
    private val podcastIngressOnClickListener = View.OnClickListener {
        val url = Deeplinks.podcastHomeForBrowseHome()
        handleDeepLink(url)
        MetricsHolder.getManager().handleEvent(UiClickEvent.builder(ActionType.GO_PODCASTS_HOME)
                .withInteractionType(InteractionType.TAP)
                .withPageType(PageType.BROWSE_HOME)
                .withUrl(url)
                .withEventTime(System.currentTimeMillis())
                .build())
    }

    /**
     * Inflation must come first, because every findViewById below reads the inflated layout and
     * the non-null vals must be assigned here before any method touches them.
     */
    init {
        View.inflate(context, R.layout.bauhaus_action_bar_view, this)

        orientation = VERTICAL
        // Animates children appearing and disappearing, such as the search bar, views added below
        // the row, and visibility changes inside the row.
        layoutTransition = LayoutTransition()

        titleView = findViewById(R.id.Title)
        subTitleView = findViewById(R.id.Subtitle)
        backButtonView = findViewById(R.id.Action_Button_Back)
        feedButton = findViewById(R.id.feed_button)
        actionButtonOverflow = findViewById(R.id.Action_Button_Overflow)
        logoView = findViewById(R.id.Logo_Image)
        actionButtonView = findViewById(R.id.action_button)
        constraintLayout = findViewById(R.id.action_bar_layout)
        leftButtonContainer = findViewById(R.id.left_button_container)
        albumImageView = findViewById(R.id.album_artwork)
        musicIngressButton = findViewById(R.id.music_ingress_button)
        podcastIngressButton = findViewById(R.id.podcast_ingress_button)
        headerNavigationView = findViewById(R.id.headerNavigationView)
        centerTextContainer = findViewById(R.id.center_text_container)
        rightButtonContainer = findViewById(R.id.right_button_container)
        contextMenuOverflowButton = findViewById(R.id.context_menu_overflow_button)
        castingButton = findViewById(R.id.casting_button)
        actionButtonProfile = findViewById(R.id.Action_Button_Profile)
        // Looked up on the activity, not inside this view, since this view sits within that
        // toolbar.
        toolbar = activity?.findViewById(R.id.toolbar)

        // Lets children such as shadowed buttons draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        // Runs before any style sheet arrives, so titles and button visibility start with the
        // layout's default styling.
        setTitles(title, subTitle)
        setupActionBar(showProfileButton)

        // With vertical orientation, adding the search bar after the inflated content places it
        // below the main row at full width.
        if (findSearchBarView != null) {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val spacing = resources.getDimension(R.dimen.spacer_20).toInt()
            params.setMargins(spacing, spacing, spacing, spacing)
            findSearchBarView.setLayoutParams(params)
            addView(findSearchBarView)
        }

        if (activity != null) {
            // The callback runs for each sheet emitted, restyling the views and replacing the
            // artwork provider each time.
            subscription = StyleSheetProvider.getStyleSheetObservable().subscribe {
                styleSheet ->
                updateStyle(styleSheet)
                cacheArtworkProvider = DefaultCachedArtworkProvider(activity, styleSheet)
            }
        }

        musicIngressButton.setOnClickListener(musicIngressOnClickListener)
        podcastIngressButton.setOnClickListener(podcastIngressOnClickListener)
        // Mutating the background gives this toolbar its own drawable state, so the alpha changes
        // made in applyBackgroundOpacity do not reach other views that share the same drawable.
        toolbar?.let {
            it.background?.mutate()
        }
    }

    /**
     * Null sizes become WRAP_CONTENT and null margins become 0, so each call resets every margin
     * it is not given. For example, setViewMargins(castingButton, right = 4) yields wrap-content
     * with margins 0, 0, 4, 0.
     */
    private fun setViewMargins(view: View,
                               width: Int? = null,
                               height: Int? = null,
                               left: Int? = null,
                               top: Int? = null,
                               right: Int? = null,
                               bottom: Int? = null) {
        LayoutParamUtils.setLayoutMargins(view,
                width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                height ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                null,
                left ?: 0,
                top ?: 0,
                right ?: 0,
                bottom ?: 0)
    }

    /**
     * On XSMALL-width screens the side padding drops from the small spacer to the micro spacer, so
     * small 8 and micro 4 give 4 px left and right. Missing spacers count as 0.
     */
    private fun initViewSpacing(styleSheet: StyleSheet) {
        val microSize = styleSheet.getSpacerInPixels(SpacerKey.MICRO) ?: 0
        var smallSize = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        val screenSize = styleSheet.getWidthScreenSizeKey()

        if (screenSize == ScreenSizeKey.XSMALL) {
            smallSize = microSize
        }

        // Only the left and right padding change. Top and bottom keep the layout's values.
        constraintLayout.setPadding(smallSize,
                constraintLayout.paddingTop,
                smallSize,
                constraintLayout.paddingBottom)

        // reduce spacing after the left button, casting button and profile button
        setViewMargins(leftButtonContainer, right = microSize)
        setViewMargins(castingButton, right = microSize)
        setViewMargins(actionButtonProfile, right = microSize)

        // The right container is sized to the medium icon only when the sheet defines one.
        val rightButtonSize: ButtonSize? = styleSheet.getIconSize(IconSizeKey.MEDIUM)
        if (rightButtonSize != null) {
            // The fourth argument is the left margin, so the container sits microSize away from
            // its left neighbour.
            setViewMargins(rightButtonContainer,
                    rightButtonSize.width,
                    rightButtonSize.height,
                    microSize)
        }

        if (screenSize == ScreenSizeKey.XSMALL) {
            // add small margins above the title and below the subtitle
            setViewMargins(titleView, top = microSize)
            setViewMargins(subTitleView, bottom = microSize)
        }
    }

    /**
     * Called only when the flag actually changes. It removes the shadow drawables when backgrounds
     * are disabled and installs new shadow drawables when they are enabled.
     */
    private fun resetButtonShadows() {
        if (!isButtonBackgroundEnabled()) {
            backButtonView.background = null
            actionButtonView.background = null
        } else if (isButtonBackgroundEnabled()) {
            backButtonView.background = ContextCompat.getDrawable(context, R.drawable.action_bar_button_shadow)
            actionButtonView.background = ContextCompat.getDrawable(context, R.drawable.action_bar_button_shadow)
        }
    }

    // Set initial alignment
    private fun setupActionBar(showProfileButton: Boolean?) {
        // This view gets Toolbar.LayoutParams and the row gets LinearLayout params, both fixed to
        // the screen width read at construction time.
        layoutParams = Toolbar.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        val actionBarParams = LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
        constraintLayout.layoutParams = actionBarParams

        // With feed and profile support, only the customer information is synced and the profile
        // button keeps its layout visibility. With profile support alone, the avatar is loaded
        // into the Profile image and the button is shown. Null or false skips both.
        if (showProfileButton != null) {
            if (showProfileButton && AmazonApplication.getCapabilities().isActivityFeedSupported()
                    && AmazonApplication.getCapabilities().isCustomerProfileSupported()) {
                CustomerProfileDetailManager.getInstance().syncCustomerInformation(context)
            } else if (showProfileButton && AmazonApplication.getCapabilities().isCustomerProfileSupported()) {
                CustomerProfileDetailManager.getInstance().loadAvatarImage(context,
                        actionButtonProfile.findViewById(R.id.Profile))
                actionButtonProfile.visibility = View.VISIBLE
            }
        }
        // A null flag counts as false.
        actionButtonOverflow.visibility = if (showOverflowButton ?: false) View.VISIBLE else View.GONE
        // One-shot listener: it removes itself on the first layout pass. When the overflow button
        // is shown, it then sets this view's x position to 0.
        viewTreeObserver.addOnGlobalLayoutListener ( object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (showOverflowButton ?: false) {
                    x = 0f
                }
            }
        })
    }

    /**
     * Compares case-insensitively when both titles are non-null. Otherwise a change means exactly
     * one of them is null. For example, "Home" to "HOME" is no change, null to "Home" is a change,
     * and null to null is not.
     */
    private fun titleChanged(origTitle: String?, newTitle: String?): Boolean {
        return if (origTitle != null && newTitle != null) {
            !newTitle.equals(origTitle, ignoreCase = true)
        } else {
            origTitle != newTitle
        }
    }

    /**
     * Each style lookup is optional, and a missing font, icon builder or corner size leaves that
     * view as it was. Spacing is applied last through initViewSpacing.
     */
    private fun updateStyle(styleSheet: StyleSheet) {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let { fontStyle -> FontUtil.applyFontStyle(titleView, fontStyle) }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let { fontStyle -> FontUtil.applyFontStyle(subTitleView, fontStyle) }

        actionButtonOverflow.initButtonStyle(styleSheet)
        castingButton.initStyleSheet(styleSheet)

        // One builder styles both buttons, with its icon swapped before each applyStyle call.
        styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)?.apply {
            withIcon(resources.getDrawable(R.drawable.ic_navigation_goback)).applyStyle(backButtonView)
            withIcon(resources.getDrawable(R.drawable.action_bar_overflow_open)).applyStyle(contextMenuOverflowButton)
        }

        styleSheet.getCornerSize(CornerSizeKey.SMALL)?.let { cornerSize -> albumImageView.applyCornerRadius(cornerSize)}

        initViewSpacing(styleSheet)
    }

    /**
     * Resets this view to screen width and wrap content. A top margin is added only when the theme
     * resolves actionBarSize and a search bar exists. The margin is half the gap between
     * actionBarSize and spacer_48, so 56 px and 48 px give a 4 px margin.
     */
    override fun addTopMargin() {
        val layoutParams = Toolbar.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)

        val typedValue = TypedValue()
        val useVibe = activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        if (useVibe == true && findSearchBarView != null) {
            // Integer division: a 7 px gap yields a 3 px margin.
            val actionBarHolder = (TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics) - resources.getDimension(R.dimen.spacer_48).toInt())/2
            layoutParams.setMargins(0, actionBarHolder, 0, 0)
        }

        setLayoutParams(layoutParams)
    }

    /**
     * Public entry point that applies the same layout params and margin calculation as
     * addTopMargin.
     */
    fun addTopMarginToToolBar() {
        val layoutParams = Toolbar.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)

        val typedValue = TypedValue()
        val useVibe = activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        if (useVibe == true && findSearchBarView != null) {
            val actionBarHolder = (TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics) - resources.getDimension(R.dimen.spacer_48).toInt())/2
            layoutParams.setMargins(0, actionBarHolder, 0, 0)
        }

        setLayoutParams(layoutParams)
    }

    /**
     * Add a view below this action bar.
     * @param view [View]
     */
    protected fun addViewBelowActionBar(view: View) {
        // Wraps the view in a new LinearLayout with transitions turned off, so changes inside the
        // wrapper are not animated. The view and the wrapper share one MATCH_PARENT by
        // WRAP_CONTENT params object, and the wrapper is appended after all existing children.
        val parentLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val parentLayout = LinearLayout(context)
        parentLayout.layoutTransition = null
        parentLayout.layoutParams = parentLayoutParams
        view.layoutParams = parentLayoutParams
        parentLayout.addView(view)
        this.addView(parentLayout)
    }

    override val actionButton: BaseButton
        get() = actionButtonView

    fun getActionOverflowButton(): ActionBarRightButton {
        return actionButtonOverflow
    }

    override val backButton: BaseButton
        get() = backButtonView

    /**
     * Reads and writes go through the toolbar background alpha, scaled to 0 to 1.
     */
    override var backgroundOpacity: Float
        get() = readBackgroundOpacity()
        set(value) = applyBackgroundOpacity(value)

    /**
     * Maps an alpha of 0 to 255 onto 0 to 1, so 128 gives about 0.502. With no toolbar or
     * background it reports 1.
     */
    private fun readBackgroundOpacity(): Float {
        val defaultAlpha = 255f
        return (toolbar?.background?.alpha?.toFloat() ?: defaultAlpha) / defaultAlpha
    }

    fun getHeaderNavigationView(): androidx.recyclerview.widget.RecyclerView {
        return headerNavigationView
    }

    fun getOnCenterClickListener(): View.OnClickListener? {
        return onCenterClickListener
    }

    override val searchBar: View?
        get() = findSearchBarView

    open fun getSubtitle(): String? {
        return subTitleView.text?.toString()
    }

    fun getTitle(): TextView {
        return titleView
    }

    open fun getTitleText(): String? {
        return titleView.text?.toString()
    }

    /**
     * Resolves the link with the application context rather than this view's activity.
     */
    fun handleDeepLink(link: String) {
        DeeplinksManager.get(AmazonApplication.getContext()).handleInternal(Uri.parse(link))
    }

    fun hideActionBar() {
        constraintLayout.visibility = View.GONE
    }

    /**
     * Switches the center slot from artwork to the text container.
     */
    fun hideAlbumImage() {
        albumImageView.visibility = View.GONE
        centerTextContainer.visibility = View.VISIBLE
    }

    fun hideFeedButton() {
        feedButton.visibility = View.GONE
    }

    /**
     * Shows the artwork slot without loading an image, unlike showAlbumImage.
     */
    fun hideTitle() {
        albumImageView.visibility = View.VISIBLE
        centerTextContainer.visibility = View.GONE
    }

    open fun isButtonBackgroundEnabled(): Boolean {
        return enableButtonBackgrounds
    }

    /**
     * Returns a boolean indicating the visibility of the header navigation view
     */
    fun isHeaderNavigationViewShown(): Boolean {
        return headerNavigationView.visibility == View.VISIBLE
    }

    /**
     * Restores the opacity saved on detach once, then clears it so a later attach does not reapply
     * it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lastOpacity?.let {
            applyBackgroundOpacity(it)
            lastOpacity = null
        }
    }

    /**
     * Refreshes the fade distance that updateBackgroundOpacity uses.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        actionBarHeight = getActionBarHeight(context.resources)
    }

    /**
     * Saves the toolbar alpha as a 0 to 1 fraction, then forces full transparency, which also
     * gives the button shadows full alpha. The style subscription ends here, and nothing
     * resubscribes it on reattach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        castingButtonHelper?.unregisterListeners()
        lastOpacity = toolbar?.background?.alpha?.div(255.0f)
        applyBackgroundOpacity(0.0f)
        subscription?.unsubscribe()
    }

    /*
    * Shows or hides the back button in the action bar in place of the home button.
     */
    fun requestHomeButtonAsBack(show: Boolean) {
        // Visibility, clickability and enabled state move together, so a hidden button cannot
        // receive clicks.
        backButtonView.visibility = if (show) View.VISIBLE else View.GONE
        backButtonView.isClickable = show
        backButtonView.isEnabled = show
    }

    override fun setActionBarVisible(value: Boolean) {
        constraintLayout.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setBackButtonVisible(value: Boolean) {
        backButtonView.visibility = if (value) View.VISIBLE else View.GONE
        backButtonView.isClickable = value
        backButtonView.isEnabled = value
    }

    /**
     * Clamps to 0 to 1, scales to 0 to 255, and gives the buttons the remainder so their shadows
     * show while the toolbar is clear. For example, 0.4 gives a toolbar alpha of 102 and a button
     * alpha of 153, and 1.7 clamps to 255 and 0.
     */
    private fun applyBackgroundOpacity(value: Float) {
        val range = 255.0f
        val opacityLevel = (value.coerceIn(0f, 1f) * range).toInt()
        toolbar?.background?.alpha = opacityLevel
        backButtonView.background?.alpha = range.toInt() - opacityLevel
        actionButtonView.background?.alpha = range.toInt() - opacityLevel
    }

    /**
     * Equal values are ignored, so the shadow drawables are not recreated needlessly.
     */
    override fun setButtonBackgroundEnabled(value: Boolean) {
        if (value != enableButtonBackgrounds) {
            enableButtonBackgrounds = value
            resetButtonShadows()
        }
    }

    /**
     * Replaces any previous listener on the context menu overflow button.
     */
    fun setContextMenuOverflowOnClickListener(contextMenuOverflowButtonClickListener: View.OnClickListener) {
        contextMenuOverflowButton.setOnClickListener(contextMenuOverflowButtonClickListener)
    }

    override fun setFeedButtonVisible(value: Boolean) {
        feedButton.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * True forces the text container visible and shows only the logo inside it. False shows the
     * title and subtitle again, even if setTitles had hidden an empty one, and leaves the
     * artwork-or-text choice unchanged.
     */
    override fun setLogoVisible(value: Boolean) {
        if (value) {
            albumImageView.visibility = View.GONE
            centerTextContainer.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            subTitleView.visibility = View.GONE
            logoView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.VISIBLE
            subTitleView.visibility = View.VISIBLE
            logoView.visibility = View.GONE
        }
    }

    /**
     * OnClickListener for the center of the action bar
     */
    fun setOnCenterClickListener(value: View.OnClickListener?) {
        // The same listener goes on both center slots, so a tap works whichever slot is showing.
        // Passing null clears both.
        onCenterClickListener = value
        centerTextContainer.setOnClickListener(value)
        albumImageView.setOnClickListener(value)
    }

    /**
     * Does nothing without a search bar. The nullable margins go straight to LayoutParamUtils.
     */
    override fun setSearchBarMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
        findSearchBarView?.apply {
            LayoutParamUtils.setLayoutMargins(
                    this,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    null,
                    start,
                    top,
                    end,
                    bottom
            )
        }
    }

    /**
     * Passes the current title back in so setTitles recomputes gravity and visibility together.
     */
    open fun setSubtitle(value: String?) {
        setTitles(getTitleText(), value)
    }

    /**
     * Passes the current subtitle back in so setting the title does not clear the subtitle.
     */
    override fun setTitle(value: String?) {
        setTitles(value, getSubtitle())
    }

    /**
     * A null or empty title hides the title view without clearing its old text. An empty subtitle
     * centers the title vertically and hides the subtitle. origTitle is read before the update to
     * decide whether accessibility should hear about it, so "Albums" to "albums" sends no event.
     */
    open fun setTitles(title: String?, subtitle: String?) {
        val origTitle = titleView.text?.toString()
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }
        if (subtitle.isNullOrEmpty()) {
            titleView.gravity = Gravity.CENTER_VERTICAL
            subTitleView.visibility = View.GONE
        } else {
            titleView.gravity = Gravity.NO_GRAVITY
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = subtitle
        }
        if (AccessibilityUtil.isAccessibilityEnabled(context) && titleChanged(origTitle, title)) {
            // send a focus event so accessibility services pick up the changed title
            titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * A null colorId falls back to the theme's colorPrimaryDark, and to background_dark_blue only
     * when the theme itself is null. An unset theme attribute yields 0.
     */
    fun setToolBarBackgroundColor(colorId: Int?) {
        var backgroundColor = colorId?.let {
            resources.getColor(it)
        }
        if (backgroundColor == null) {
            // fall back to the theme's colorPrimaryDark
            backgroundColor = context.theme?.let {
                val attrs = it.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimaryDark))
                return@let attrs.getColor(0, 0)
            } ?: resources.getColor(R.color.background_dark_blue)
        }
        toolbar?.setBackgroundColor(backgroundColor)
    }

    fun showActionBar() {
        constraintLayout.visibility = View.VISIBLE
    }

    /**
     * Skips the load when the URI matches the one tracked in artworkUri, but shows the artwork
     * slot either way.
     */
    fun showAlbumImage(uri: String) {
        if (uri != artworkUri) {
            imageLoader.loadImage(uri, albumImageView.image as android.view.View, R.drawable.placeholder_sm)
            artworkUri = uri
        }
        albumImageView.visibility = View.VISIBLE
        centerTextContainer.visibility = View.GONE
    }

    /**
     * The URI is ignored when shouldShow is false.
     */
    fun showAlbumImage(shouldShow: Boolean, uri: String) {
        if (shouldShow) {
            showAlbumImage(uri)
        } else {
            hideAlbumImage()
        }
    }

    /**
     * Loads only when shouldShow is true, metadata is present and a provider already exists. In
     * every other case the text container is shown instead.
     */
    fun showCachedImage(shouldShow: Boolean, metadata: ContentMetadata?) {
        val provider = cacheArtworkProvider
        if (shouldShow && metadata != null && provider != null) {
            provider.loadCachedArtwork(albumImageView.image, metadata)
            albumImageView.visibility = View.VISIBLE
            centerTextContainer.visibility = View.GONE
        } else {
            albumImageView.visibility = View.GONE
            centerTextContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when the overflow button was requested at construction. Otherwise it hides that
     * button and shows or hides the context menu overflow button.
     */
    fun showContextMenuOverflowButton(isShown: Boolean) {
        if (showOverflowButton ?: false) {
            return
        }
        // hide the action bar overflow button
        actionButtonOverflow.visibility = View.GONE
        contextMenuOverflowButton.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * Showing it zeroes the row's side padding, and the top and bottom come from this outer view's
     * padding, not the row's. Hiding it leaves the padding as it is.
     */
    fun showHeaderNavigationView(shouldShow: Boolean) {
        headerNavigationView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow) {
            constraintLayout.setPadding(0, this.paddingTop, 0, this.paddingBottom)
        }
    }

    // show ingress buttons and hide center header
    fun showIngressButtons() {
        // The ingress text is set from string resources on every call.
        centerTextContainer.visibility = View.GONE
        musicIngressButton.text = resources.getString(R.string.dmusic_music_ingress_pill_text)
        podcastIngressButton.text = resources.getString(R.string.dmusic_podcast_ingress_pill_text)
        musicIngressButton.visibility = View.VISIBLE
        podcastIngressButton.visibility = View.VISIBLE
    }

    fun showTitle() {
        albumImageView.visibility = View.GONE
        centerTextContainer.visibility = View.VISIBLE
    }

    /**
     * Looks up both containers by id on every call, hiding the ingress buttons and the center text
     * together.
     */
    fun showToggleView() {
        centerTextContainer.visibility = View.GONE
        val ingressContainer = findViewById<LinearLayout>(R.id.ingress_button_container)
        ingressContainer.visibility = View.GONE
        val toggleViewContainer = findViewById<ConstraintLayout>(R.id.toggle_view_container)
        toggleViewContainer.visibility = View.VISIBLE
    }

    /**
     * Updates the ActionBar background opacity according to RecyclerView scroll.
     */
    override fun updateBackgroundOpacity(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        // Only when the first visible item is position 0, or the layout manager is not linear, is
        // the opacity interpolated. Otherwise the start opacity applies. For example, with fade
        // offset 100, height 200 and scroll 200, offset is 100, completion is 0.5 and opacity is
        // 0.425 without header navigation.
        val manager = recyclerView.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
        val firstPosition = manager?.findFirstVisibleItemPosition()

        // compute opacity level
        val stratOpacity = if (isHeaderNavigationViewShown()) 1.0f else 0.85f
        val endOpacity = 0.0f
        var opacityLevel = stratOpacity

        // Scrolling less than the fade offset gives a negative completion, which
        // applyBackgroundOpacity clamps to 0.
        if (firstPosition == null || firstPosition <= 0) {
            // the start position of the offset (the value loaded from [R.dimen.action_bar_fade_offset])
            val start = actionBarFadeOffset
            // opacity value will start changing when the offset is [start]
            val offset = recyclerView.computeVerticalScrollOffset() - start
            // fraction of the action bar height scrolled past the fade offset
            val completionPercentage = Math.min(actionBarHeight, offset).toFloat() / actionBarHeight
            // interpolate between [endOpacity] and [stratOpacity]
            opacityLevel = (stratOpacity - endOpacity) * completionPercentage + endOpacity
        }

        applyBackgroundOpacity(opacityLevel)
    }

    /**
     * ItemDecoration that offsets the first item of a RecyclerView by a top padding.
     */
    class ContentOffsetItemDecoration(private val topPadding: Int) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

        /**
         * Every item's outRect is overwritten, and only adapter position 0 gets topPadding.
         */
        override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // only place offsets on the first item
            val top = if (parent.getChildAdapterPosition(view) == 0) topPadding else 0
            outRect.set(0, top, 0, 0)
        }
    }

    /**
     * The logger and TAG are shared by every instance.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(BauhausActionBarView::class.java.name)
        private val TAG = BauhausActionBarView::class.java.simpleName

        /**
         * Static for Java callers. It reads action_bar_height in pixels at construction and on
         * configuration change.
         */
        @JvmStatic
        fun getActionBarHeight(resources: android.content.res.Resources): Int {
            return resources.getDimensionPixelSize(R.dimen.action_bar_height)
        }
    }
}
