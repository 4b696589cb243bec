/*
 * Builds a toolbar-style action bar from the action_bar_view layout, with a title, a subtitle,
 * back, feed, overflow and profile buttons, a logo, and an optional search bar placed below the
 * bar's inner constraint layout. The init block inflates the layout, looks up the child views,
 * sets the initial texts, configures the buttons, attaches the search bar, subscribes to style
 * sheet updates and finally centers the titles. updateStyle runs again on every style sheet
 * emission and re-applies fonts, the back icon and button margins. The ActionBarDecorator
 * overrides only toggle visibility, margins or height of pieces that already exist. setTitle and
 * setSubtitle both go through setTitles, which also announces title changes to accessibility
 * services.
 */
package com.amazon.mp3.actionbar.view

import android.animation.LayoutTransition
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.AccessibilityUtil
import com.amazon.mp4.R
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.presentation.ActionBarDecorator
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A view for the ActionBar. Sets the title/subtitle and the default action buttons.
 */
open class ActionBarView(
    val activity: FragmentActivity? = null,
    initialTitle: String? = null,
    initialSubtitle: String? = null,
    val showProfileButton: Boolean = false,
    val showOverflowButton: Boolean = false,
    val findSearchBarView: FindSearchBarView? = null
) : ConstraintLayout(activity!!), ActionBarDecorator {
    companion object {
        private val TAG = ActionBarView::class.java.simpleName
        private val logger: Logger = LoggerFactory.getLogger(ActionBarView::class.java.getName())
    }

    private val titleView: TextView
    private val subTitleView: TextView
    private val backButtonView: BaseButton
    private val feedButton: BaseButton
    /**
     * Application display metrics. Their widthPixels sizes both the outer and the inner layout
     * params, so the bar spans the full display width rather than the parent's width.
     */
    private val displayMetrics: DisplayMetrics
    /**
     * Shown or hidden according to showOverflowButton each time setupActionBar runs.
     */
    private val actionButtonOverflow: ActionBarRightButton
    private val logoView: ImageView
    private val actionButtonView: BaseButton
    /**
     * Inner layout R.id.action_bar_layout. The search bar is anchored below it, and
     * setActionBarVisible hides only this layout, so the search bar can stay visible on its own.
     */
    private val constraintLayout: ConstraintLayout

    /**
     * The secondary constructors only forward arguments with defaults. A null activity still fails
     * at the superclass call, which uses activity!!.
     */
    constructor(activity: FragmentActivity?, title: String?) :
        this(activity, title, null, false, false, null)

    constructor(activity: FragmentActivity?, title: String?, subTitle: String?) :
        this(activity, title, subTitle, false, false, null)

    constructor(
        activity: FragmentActivity?,
        title: String?,
        showProfileButton: Boolean,
        showOverflowButton: Boolean
    ) : this(activity, title, null, showProfileButton, showOverflowButton, null)

    constructor(
        activity: FragmentActivity?,
        title: String?,
        showProfileButton: Boolean,
        showOverflowButton: Boolean,
        findSearchBarView: FindSearchBarView?
    ) : this(activity, title, null, showProfileButton, showOverflowButton, findSearchBarView)

    init {
        displayMetrics = context.applicationContext.resources.displayMetrics
        // Inflation has to come before the findViewById calls below. displayMetrics has to be set
        // before setupActionBar reads widthPixels.
        inflate(context, R.layout.action_bar_view, this)
        // Animates children as they are shown or hidden, for example buttons toggled by the
        // visibility setters.
        layoutTransition = LayoutTransition()
        titleView = findViewById(R.id.Title)
        subTitleView = findViewById(R.id.Subtitle)
        backButtonView = findViewById(R.id.Action_Button_Back)
        feedButton = findViewById(R.id.feed_button)
        actionButtonOverflow = findViewById(R.id.Action_Button_Overflow)
        logoView = findViewById(R.id.Logo_Image)
        actionButtonView = findViewById(R.id.action_button)
        constraintLayout = findViewById(R.id.action_bar_layout)
        // Clipping is turned off so that children with negative offsets or margins can draw
        // outside this view's bounds.
        clipChildren = false
        clipToPadding = false
        setTitles(initialTitle, initialSubtitle)
        setupActionBar(showProfileButton)
        // The search bar gets full width, is constrained to the bottom of the inner layout, and
        // has a spacer_20 margin on all four sides.
        if (findSearchBarView != null) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.topToBottom = constraintLayout.id
            val margin = resources.getDimension(R.dimen.spacer_20).toInt()
            layoutParams.setMargins(margin, margin, margin, margin)
            findSearchBarView.layoutParams = layoutParams
            addView(findSearchBarView)
        }
        activity?.let {
            // The activity is the lifecycle owner here. updateStyle runs for each style sheet the
            // provider emits.
            StyleSheetProvider.getStyleSheet().observe(it) { styleSheet -> updateStyle(styleSheet) }
        }
        // This call runs after setTitles, so its horizontal gravity replaces the gravity setTitles
        // chose. Later setTitles calls overwrite it again.
        centerTitle(true)
    }

    /**
     * When true, the titles use wrap-content width, spacer_48 padding on both sides and centered
     * text. When false, width 0 lets the constraints set the width, padding is applied at the end
     * only, and text is start-aligned.
     */
    private fun centerTitle(shouldCenter: Boolean) {
        val padding = resources.getDimension(R.dimen.spacer_48).toInt()
        if (shouldCenter) {
            LayoutParamUtils.setLayoutMargins(
                titleView,
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            )
            LayoutParamUtils.setLayoutMargins(
                subTitleView,
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            )
            titleView.setPaddingRelative(padding, 0, padding, 0)
            subTitleView.setPaddingRelative(padding, 0, padding, 0)
            titleView.gravity = Gravity.CENTER_HORIZONTAL
            titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            subTitleView.gravity = Gravity.CENTER_HORIZONTAL
            subTitleView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        } else {
            LayoutParamUtils.setLayoutMargins(titleView, width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)
            LayoutParamUtils.setLayoutMargins(subTitleView, width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)
            titleView.setPaddingRelative(0, 0, padding, 0)
            subTitleView.setPaddingRelative(0, 0, padding, 0)
            titleView.gravity = Gravity.START
            titleView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            subTitleView.gravity = Gravity.START
            subTitleView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }
    }

    /**
     * Only the horizontal margins come from the arguments. Top and bottom margins are forced to 0
     * and the size is wrap content.
     */
    private fun setIconMargins(baseButton: View, start: Int?, end: Int?) {
        LayoutParamUtils.setLayoutMargins(
            baseButton,
            width = LayoutParams.WRAP_CONTENT,
            height = LayoutParams.WRAP_CONTENT,
            left = start,
            top = 0,
            right = end,
            bottom = 0
        )
    }

    /**
     * With activity feed support, a profile request only refreshes customer data and never shows
     * the profile button. Without it, the profile button is shown with the avatar when profiles
     * are supported. If showProfileButton is false, the profile button's visibility is left
     * untouched.
     */
    private fun setupActionBar(showProfileButton: Boolean) {
        // The outer params are Toolbar.LayoutParams at display width with wrap-content height. The
        // inner layout matches the parent height.
        layoutParams = Toolbar.LayoutParams(displayMetrics.widthPixels, Toolbar.LayoutParams.WRAP_CONTENT)
        constraintLayout.layoutParams =
            LayoutParams(displayMetrics.widthPixels, LayoutParams.MATCH_PARENT)
        if (showProfileButton && AmazonApplication.getCapabilities().isActivityFeedSupported) {
            if (AmazonApplication.getCapabilities().isCustomerProfileSupported) {
                //Make sure user picture is fresh
                CustomerProfileDetailManager.getInstance().syncCustomerInformation(context)
            }
        } else if (showProfileButton && AmazonApplication.getCapabilities().isCustomerProfileSupported) {
            val actionButtonProfile = findViewById<View>(R.id.Action_Button_Profile) as ActionBarRightButton
            val profileButton = actionButtonProfile
            val profileImageView = profileButton.findViewById<ImageView>(R.id.Profile)
            CustomerProfileDetailManager.getInstance().loadAvatarImage(context, profileImageView)
            updateButtonVisibility(profileButton, true)
        }
        // This uses the constructor's showOverflowButton, not a parameter, so refresh cannot
        // change overflow visibility.
        updateButtonVisibility(actionButtonOverflow, showOverflowButton)
        // The listener removes itself on the first global layout, so it acts once per
        // setupActionBar call. If the overflow button is shown, the bar's x is reset to 0.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (showOverflowButton) {
                    x = 0F
                }
            }
        })
    }

    /**
     * If both titles are non-null, they are compared ignoring case, so "Home" to "HOME" reports no
     * change. Otherwise a change is reported unless both are null: null to "A" is a change, null
     * to null is not.
     */
    private fun titleChanged(origTitle: String?, newTitle: String?): Boolean {
        if (origTitle != null && newTitle != null) {
            return !origTitle.equals(newTitle, ignoreCase = true)
        }
        return origTitle != newTitle
    }

    /**
     * A null value is treated the same as false, so the button is hidden.
     */
    private fun updateButtonVisibility(button: ActionBarRightButton, shouldVisible: Boolean?) {
        if (shouldVisible != null && shouldVisible) {
            button.visibility = VISIBLE
        } else {
            button.visibility = GONE
        }
    }

    /**
     * Each style lookup may return null. In that case the matching font or icon is left as it was.
     * The MICRO spacer becomes the start and end margin of the overflow and feed buttons.
     */
    private fun updateStyle(styleSheet: StyleSheet) {
        val actionButtonSpacing = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
        val styledHeadlineFont = styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)
        styledHeadlineFont?.let { font -> FontUtil.applyFontStyle(titleView, font) }
        val styledSubtitleFont = styleSheet.getFontStyle(FontStyleKey.TERTIARY)
        styledSubtitleFont?.let { font -> FontUtil.applyFontStyle(subTitleView, font) }
        actionButtonOverflow.initButtonStyle(styleSheet)
        val styledBackIconBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        styledBackIconBuilder?.let { builder ->
            builder.withIcon(resources.getDrawable(R.drawable.ic_navigation_goback))?.applyStyle(backButtonView)
        }
        setIconMargins(actionButtonOverflow, actionButtonSpacing, actionButtonSpacing)
        setIconMargins(feedButton, actionButtonSpacing, actionButtonSpacing)
    }

    /**
     * Replaces the layout params with fresh full-width, wrap-content ones, which drops any height
     * set by resetHeight. A top margin is added only if actionBarSize resolves and a search bar
     * exists. For example, a 168 px bar height and a 144 px spacer_48 give a margin of (168-144)/2
     * = 12 px. Integer division truncates odd differences.
     */
    override fun addTopMargin() {
        val params = Toolbar.LayoutParams(displayMetrics.widthPixels, Toolbar.LayoutParams.WRAP_CONTENT)
        val tv = TypedValue()
        val found = activity
            ?.theme
            ?.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        if (found != null && found && findSearchBarView != null) {
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            val paddingVertical = resources.getDimension(R.dimen.spacer_48).toInt()
            params.setMargins(
                0,
                (actionBarHeight - paddingVertical) / 2,
                0,
                0
            )
        }
        layoutParams = params
    }

    override val actionButton: BaseButton
        get() = actionButtonView

    override val backButton: BaseButton
        get() = backButtonView

    override val searchBar: View?
        get() = findSearchBarView

    fun getSubtitle(): String? {
        return subTitleView.text?.toString()
    }

    fun getTitle(): String? {
        return titleView.text?.toString()
    }

    /**
     * Passes the profile capability as showProfileButton instead of the constructor's flag, and
     * each call adds another one-shot layout listener.
     */
    fun refresh() {
        setupActionBar(AmazonApplication.getCapabilities().isCustomerProfileSupported)
    }

    /**
     * Sets the height to the action_bar_height dimension. If the context or its resources are
     * unavailable, the current height is kept. Assigning layoutParams again triggers a new layout
     * pass.
     */
    fun resetHeight() {
        layoutParams
            ?.also {
                it.height = context
                    ?.let { context -> context.resources?.getDimension(R.dimen.action_bar_height)?.toInt() }
                    ?: run { it.height }
            }
            .run {
                layoutParams = this
            }
    }

    override fun setActionBarVisible(value: Boolean) {
        constraintLayout.visibility = if (value) VISIBLE else GONE
    }

    /**
     * A hidden back button is also made unclickable and disabled.
     */
    override fun setBackButtonVisible(value: Boolean) {
        backButtonView.visibility = if (value) VISIBLE else GONE
        backButtonView.isClickable = value
        backButtonView.isEnabled = value
    }

    override fun setFeedButtonVisible(value: Boolean) {
        feedButton.visibility = if (value) VISIBLE else GONE
    }

    /**
     * The logo and the texts are mutually exclusive. Turning the logo on hides the subtitle even
     * when it has text, and a later setTitles with a non-empty subtitle shows the subtitle again.
     */
    override fun setLogoVisible(value: Boolean) {
        titleView.visibility = if (value) GONE else VISIBLE
        subTitleView.visibility = if (value) GONE else VISIBLE
        logoView.visibility = if (value) VISIBLE else GONE
    }

    /**
     * Does nothing without a search bar. A non-null bottom value is also applied as this view's
     * bottom padding, and the other padding sides are set to 0.
     */
    override fun setSearchBarMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
        findSearchBarView?.let { view ->
            LayoutParamUtils.setLayoutMargins(
                view, width = LayoutParams.MATCH_PARENT,
                height = LayoutParams.WRAP_CONTENT, left = start, top = top, right = end, bottom = bottom
            )
            bottom?.let { value -> setPadding(0, 0, 0, value) }
        }
    }

    /**
     * Keeps the current title by reading it back from the view.
     */
    fun setSubtitle(value: String?) {
        setTitles(getTitle(), value)
    }

    /**
     * Keeps the current subtitle by reading it back from the view.
     */
    override fun setTitle(value: String?) {
        setTitles(value, getSubtitle())
    }

    fun setTitles(title: String?, subtitle: String?) {
        // The old text is captured before it is overwritten so that titleChanged can compare
        // against it.
        val previousTitle = titleView.text?.toString()
        titleView.text = title
        // A null or empty subtitle hides the subtitle view but leaves its previous text in place,
        // which getSubtitle still returns.
        if (subtitle.isNullOrEmpty()) {
            titleView.gravity = Gravity.CENTER_VERTICAL
            subTitleView.visibility = GONE
        } else {
            titleView.gravity = Gravity.NO_GRAVITY
            subTitleView.visibility = VISIBLE
            subTitleView.text = subtitle
        }
        // A focus event is sent only when accessibility is enabled and the title really changed,
        // so repeating the same title, or a case-only change, stays silent.
        if (AccessibilityUtil.isAccessibilityEnabled(context) && titleChanged(previousTitle, title)) {
            titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
