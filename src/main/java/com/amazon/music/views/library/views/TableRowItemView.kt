/*
 * Abstract base for a table row in the library: subclasses supply the layout, text and action
 * icons, and this class handles the pressed and deeplink backgrounds, the enabled state, the badge
 * row, the action icons and the size class. Setting displayState calls onDisplayStateUpdated,
 * which swaps the background and then sets isEnabled. The setEnabled override passes that flag on
 * to the row button and the overflow icon. init derives sizeClass from the screen width key and
 * runs again on each configuration change. Badges are built from the style sheet's tag builder and
 * appended to the badge container.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.DisplayState
import com.amazon.music.views.library.providers.NestedContentView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * The generalized row item that is supposed to be used by the underlying table based views
 * in the library
 *
 * It can be abstracted to have the following attributes by subclasses
 * 1. Explicit / Clean icon
 * 2. Offline / Download icon
 * 3. Primary Text
 * 4. Secondary text line 1
 * 5. Secondary text line 2
 * 6. Row index
 * 7. Tertiary text
 * 8. Quaternary text
 */
abstract class TableRowItemView(context: Context, protected val styleSheet: StyleSheet) : LibraryAddableView(context), NestedContentView {

    /**
     * Looked up lazily on first access, so it must not be read before the subclass has inflated a
     * layout that contains layout_root.
     */
    internal val rootView by lazy { findViewById<ConstraintLayout>(R.id.layout_root) }

    /**
     * Width buckets chosen by widgetSizeClass; SMALL covers XSMALL, SMALL and MEDIUM screens.
     */
    enum class SIZE {
        SMALL,
        MEDIUM,
        LARGE,
        XLARGE
    }

    init {
        // Full width and content height, so the row fills the RecyclerView's width and grows with
        // its text.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Null until init runs, and recomputed by init on every configuration change.
     */
    var sizeClass: SIZE? = null

    /**
     * Expose a public property that the calling views can set / reset dynamically for TableRowItemView
     * to recognize what to display.
     */
    var displayState: DisplayState = DisplayState.NORMAL
        set(value) {
            // The field is stored before the callback, so an override that reads displayState sees
            // the new value.
            field = value
            onDisplayStateUpdated(value)
        }

    abstract fun initExplicitIcon(isShown: Boolean)
    abstract fun initDownloadIndicator()

    abstract val missingSDCardIcon: BaseButton
    abstract val downloadButtonIcon: BaseButton
    /**
     * Created with the row itself, unlike the abstract icons, which subclasses provide.
     */
    val downloadIndicatorView = DownloadIndicatorView(context, styleSheet)
    abstract val overflowIcon: BaseButton
    abstract val downloadButtonContainer: FrameLayout
    /**
     * Icon size key used for the action icons of the row item.
     */
    protected val actionIconSizeKey = IconSizeKey.SMALL
    /**
     * Shared by showDownloadButton and showOverflowButton, each of which sets its own icon on it
     * right before applyStyle.
     */
    private val iconButtonBuilder by lazy { styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY) }

    /**
     * The first read gives the badge container a MICRO top margin; later reads return the same
     * view without touching the margin again.
     */
    private val badgingContainer: LinearLayout by lazy {
        val badgeContainer = findViewById<LinearLayout>(R.id.badge_container)
        badgeContainer?.setContentMargins(top = styleSheet.getSpacerInPixels(SpacerKey.MICRO))
        badgeContainer
    }

    /**
     * Nullable lookup, so every use goes through a safe call.
     */
    private val upsellBadge by lazy { findViewById<ImageView?>(R.id.upsell_badge) }

    /**
     * The method that gets called when display state is set for the given TableRowItemView. Child classes can call super
     * and choose to set their own display drawables for disabled state, empty states, etc.
     */
    open fun onDisplayStateUpdated(displayState: DisplayState) {
        // Only DISABLED yields false. DEEPLINK tints the resting background with the accent color
        // at GLASS_1; if the style sheet has no such color, the previous background stays. Every
        // other state, NORMAL included, gets a transparent background.
        val enabled = when (displayState) {
            DisplayState.DISABLED -> {
                background = getBackgroundDrawable(Color.TRANSPARENT)
                false
            }
            DisplayState.DEEPLINK -> {
                val backgroundColor = styleSheet.getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_1)
                backgroundColor?.let {
                    background = getBackgroundDrawable(backgroundColor)
                }
                true
            }
            else -> {
                background = getBackgroundDrawable(Color.TRANSPARENT)
                true
            }
        }
        // Assigned last, so the setEnabled override below also updates the row button and the
        // overflow icon.
        isEnabled = enabled
    }

    private fun getBackgroundDrawable(backgroundColor: Int): StateListDrawable {
        // The pressed entry is added first because StateListDrawable picks the first entry that
        // matches, and the empty state set matches everything. In the reverse order the pressed
        // tint would never show. Example: when pressed the row shows COLOR_PRIMARY at GLASS_3,
        // otherwise backgroundColor. If the style sheet lacks that color, only the resting color
        // is used.
        val stateListDrawable = StateListDrawable()
        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)?.let {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(it))
        }
        stateListDrawable.addState(intArrayOf(), ColorDrawable(backgroundColor))

        return stateListDrawable
    }

    abstract fun setText(
        rowNumber: String?,
        primaryText: String,
        secondaryText1: String?,
        secondaryText2: String?,
        date: String?,
        time: String?
    )

    /**
     * Keeps the child controls in step with the row. lyricsBadge and the audio badges instead copy
     * isEnabled once, when they are added.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        rowButtonClickedImageView?.isEnabled = enabled
        rowButtonView.isEnabled = enabled
        overflowIcon.isEnabled = enabled
    }

    /**
     * An override should call super so that sizeClass is set.
     */
    open fun init() {
        sizeClass = widgetSizeClass
    }

    /**
     * Determine the widget size class based on the screen size.
     */
    private val widgetSizeClass: TableRowItemView.SIZE
        get() = when (styleSheet.getWidthScreenSizeKey(context)) {
            // Example: a LARGE width key gives SIZE.MEDIUM, and XLARGE3 gives SIZE.XLARGE. The
            // when has no else branch, so each ScreenSizeKey needs a mapping here.
            ScreenSizeKey.XSMALL, ScreenSizeKey.SMALL, ScreenSizeKey.MEDIUM -> SIZE.SMALL
            ScreenSizeKey.LARGE, ScreenSizeKey.XLARGE -> SIZE.MEDIUM
            ScreenSizeKey.XLARGE2 -> SIZE.LARGE
            ScreenSizeKey.XLARGE3, ScreenSizeKey.XLARGE4 -> SIZE.XLARGE
        }

    /**
     * Initialization of different individual components of the View that need to be handled with their individual sizes.
     */

    protected fun initMissingSDCardIcon() {
        // Returns early and leaves the icon unstyled when the style sheet has no icon size for the
        // SMALL key or the drawable can't be loaded.
        val font = styleSheet.getIconSize(actionIconSizeKey) ?: return
        val drawable = AppCompatResources.getDrawable(context, R.drawable.sd_card_missing) ?: return
        BaseButton.StyleBuilder().withSize(font).withIcon(drawable).applyStyle(missingSDCardIcon)
    }

    /**
     * With badges, the primary text container's bottom constraint is cleared. Without badges, its
     * bottom is tied to the parent's bottom.
     */
    fun updateTextConstraints(hasBadges: Boolean) {
        if (hasBadges) {
            topAlignPrimaryTextContainer()
        } else {
            centerAlignPrimaryTextContainter()
        }
    }

    private fun centerAlignPrimaryTextContainter() {
        val layout = findViewById<ConstraintLayout>(R.id.layout_root)
        // Cloning copies the layout's current constraints, so applying the set changes only the
        // one edge.
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.connect(R.id.primary_text_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,0)
        constraintSet.applyTo(layout)
    }

    private fun topAlignPrimaryTextContainer() {
        val layout = findViewById<ConstraintLayout>(R.id.layout_root)
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.clear(R.id.primary_text_container, ConstraintSet.BOTTOM)
        constraintSet.applyTo(layout)
    }

    /**
     * Builds four icon builders, for add, cloud done, favorite off and favorite on, each from a
     * fresh style sheet builder, and then styles them through initRowButtonStyling.
     */
    protected fun initRowButton() {
        //Initialize + and cloud icon drawables for the action
        val addIcon = AppCompatResources.getDrawable(context, R.drawable.ic_action_add)
        // The trailing let assigns whatever the safe-call chain produced, so a missing drawable or
        // builder sets the property to null.
        addIcon?.let {
            styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)?.withIcon(addIcon)
        }.let { button ->
            rowButtonIconBuilder = button
        }

        val cloudDone = AppCompatResources.getDrawable(context, R.drawable.ic_cloud_done)
        cloudDone?.let {
            styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)?.withIcon(cloudDone)
        }.let { button ->
            rowButtonClickedIconBuilder = button
        }

        //Initialize the like / dislike icon drawables
        val favoriteOff = AppCompatResources.getDrawable(context, R.drawable.ic_action_favorite_svg)
        favoriteOff?.let {
            styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)?.withIcon(favoriteOff)
        }.let { button ->
            likesButtonIconBuilder = button
        }

        //Initialize the likes filled in state with cyan colored drawable
        val favoriteOn = AppCompatResources.getDrawable(context, R.drawable.ic_action_favoriteon_svg)
        favoriteOn?.let {
            // The cyan filter is applied to the drawable before it goes to the builder, so only
            // the liked-state icon is tinted.
            favoriteOn.setColorFilter(resources.getColor(R.color.cyan_accent), PorterDuff.Mode.MULTIPLY)
            styleSheet.getIconBuilder(actionIconSizeKey, IconStyleKey.PRIMARY)?.withIcon(favoriteOn)
        }.let { button ->
            likesButtonClickedIconBuilder = button
        }

        //Apply style for the like and the "+" / cloud done icons.
        initRowButtonStyling()
    }

    /**
     * Appends the lyrics badge after any badges already in the container and copies the row's
     * current enabled state to it.
     */
    fun initLyricsBadge() {
        lyricsBadge?.setContentMargins(right = styleSheet.getSpacerInPixels(SpacerKey.MICRO))
        badgingContainer.addView(lyricsBadge)
        lyricsBadge?.isEnabled = this.isEnabled
        lyricsBadge?.id = R.id.LyricsView
    }

    /**
     * Built during construction, so the lyrics string and tag builder are resolved once per row.
     * It is null if the style sheet has no SMALL GLASS_PRIMARY tag builder.
     */
    protected val lyricsBadge: BaseButton? = getBadge(context.resources.getString(R.string.dmusic_lyrics_listview_badge))

    /**
     * Kept as a builder rather than a built view, so the explicit tag can be applied where a
     * subclass needs it.
     */
    protected val explicitBadgeBuilder: BaseButton.StyleBuilder? = getBadgeBuilder("E")

    /**
     * Null or empty text returns without touching the container. Otherwise a tag badge is built,
     * passed with its text to AudioBadgeCreationHelper, given a MICRO right margin and appended.
     */
    fun initSpatialAudioQualityBadge(badgeText: String?) {
        val badge: BaseButton?
        if (TextUtils.isEmpty(badgeText)) return
        else {
            badge = badgeText?.let {
                getBadge(badgeText)?.apply {
                    val audioHelper = AudioBadgeCreationHelper(styleSheet, this@TableRowItemView.context)
                    audioHelper.setSpatialBadgeText(badgeText, this)
                    this.setContentMargins(right = styleSheet.getSpacerInPixels(SpacerKey.MICRO))
                }
            }
        }
        badgingContainer.addView(badge)
        badge?.isEnabled = this.isEnabled
        badge?.id = R.id.ImmersiveBadge
    }

    fun initStereoAudioQualityBadge(badgeText: String?) {
        val stereoAudioQualityBadge: BaseButton?
        if (TextUtils.isEmpty(badgeText)) {
            // Clear any existing badges when there is no badge text
            badgingContainer.removeAllViews()
            return
        } else {
            stereoAudioQualityBadge = badgeText?.let {
                getBadge(badgeText)?.apply { this?.setContentMargins(right = styleSheet.getSpacerInPixels(SpacerKey.MICRO)) }
            }
        }
        badgingContainer.addView(stereoAudioQualityBadge)
        stereoAudioQualityBadge?.isEnabled = this.isEnabled
        stereoAudioQualityBadge?.id = R.id.AudioQualityBadge
    }

    /**
     * Only null text returns null; an empty string still gets a builder.
     */
    private fun getBadgeBuilder(badgeText: String?): BaseButton.StyleBuilder? {
        if (badgeText == null) {
            return null
        }

        return styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
            ?.withText(badgeText)
    }

    protected fun getBadge(badgeText: String?): BaseButton? {
        return getBadgeBuilder(badgeText)?.build(context)
    }

    /**
     * Show / Hide relevant interactive icons of the row item view
     */
    open fun showSDCardIcon(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden icon frees its space.
        missingSDCardIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showDownloadButton(show: Boolean) {
        if (show) {
            // Hides the row button first; the download container is not yet visible here, so the
            // override passes false straight through.
            showRowButton(false)
            iconButtonBuilder?.let {
                AppCompatResources.getDrawable(context, R.drawable.ic_action_download)?.let { it1 -> it.withIcon(it1) }
                it.applyStyle(downloadButtonIcon)
            }
            downloadButtonIcon.visibility = View.VISIBLE
            downloadButtonContainer.visibility = View.VISIBLE
        } else {
            downloadButtonContainer.visibility = View.GONE
            downloadButtonIcon.visibility = View.GONE
        }
    }

    /**
     * The icon is restyled only when shown; hiding just changes visibility.
     */
    fun showOverflowButton(show: Boolean) {
        if (show) {
            iconButtonBuilder?.apply {
                AppCompatResources.getDrawable(context, R.drawable.ic_action_more)?.let { this.withIcon(it) }
                this.applyStyle(overflowIcon)
            }
        }
        overflowIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showRowButton(show: Boolean) {
        // Example: show = true while the download container is VISIBLE gives super false, so this
        // call does not show the row button beside the download button.
        super.showRowButton(show && downloadButtonContainer.visibility != View.VISIBLE)
    }

    override fun disableRowButtonIcon() {
        // INVISIBLE keeps the space, so the row's layout doesn't shift when the icon is disabled.
        rowButtonView.visibility = View.INVISIBLE
        rowButtonContainerView.visibility = View.INVISIBLE
    }

    /**
     * Swaps the row icon for the inline add variant and restyles it at once;
     * resetRowIconForFormerSuggestions restores ic_action_add the same way. A missing drawable or
     * builder sets rowButtonIconBuilder to null before the restyle.
     */
    fun updateRowIconForSuggestions() {
        AppCompatResources.getDrawable(context, R.drawable.ic_add_inline)
            ?.let {
                styleSheet
                    .getIconBuilder(
                        actionIconSizeKey,
                        IconStyleKey.PRIMARY
                    )
                    ?.withIcon(it)
            }
            .also {
                rowButtonIconBuilder = it
                restyleRowButtonIcon()
            }
    }

    fun resetRowIconForFormerSuggestions() {
        AppCompatResources.getDrawable(context, R.drawable.ic_action_add)
            ?.let {
                styleSheet
                    .getIconBuilder(
                        actionIconSizeKey,
                        IconStyleKey.PRIMARY
                    )
                    ?.withIcon(it)
            }
            .also {
                rowButtonIconBuilder = it
                restyleRowButtonIcon()
            }
    }

    fun showUpsellBadge(upsellBadgeResource: Int) {
        // Nothing changes if the resource can't be loaded. Otherwise the badge replaces the row
        // button, its container and the overflow icon, which are all set to GONE.
        AppCompatResources.getDrawable(context, upsellBadgeResource)?.let { icon ->
            upsellBadge?.setImageDrawable(icon)
            upsellBadge?.visibility = View.VISIBLE
            rowButtonContainerView.visibility = View.GONE
            rowButtonView.visibility = View.GONE
            overflowIcon.visibility = View.GONE
        }
    }

    fun hideUpsellBadge() {
        // Restores only the overflow icon; the row button and its container stay GONE until
        // something else shows them.
        upsellBadge?.visibility = View.GONE
        overflowIcon.visibility = View.VISIBLE
    }

    fun setMissingSDCardIconClickListener(onClickListener: View.OnClickListener) {
        missingSDCardIcon.setOnClickListener(onClickListener)
    }

    fun setDownloadButtonOnClickListener(onClickListener: View.OnClickListener) {
        downloadButtonIcon.setOnClickListener(onClickListener)
    }

    fun setOverflowOnClickListener(onClickListener: View.OnClickListener) {
        overflowIcon.setOnClickListener(onClickListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Calling init recomputes sizeClass, because the width key can change after a rotation or
        // resize.
        super.onConfigurationChanged(newConfig)
        init()
    }

    /**
     * Sets the given margins on the layout params of the view, creating wrap-content params if it has none.
     */
    private fun View.setContentMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ) {
        // Existing params are cast to MarginLayoutParams. If there are none, wrap-content
        // ConstraintLayout params are created and attached. A null argument leaves that margin as
        // it was.
        val mParams = (layoutParams as ViewGroup.MarginLayoutParams?)
            ?: ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also { layoutParams = it }
        left?.let { mParams.leftMargin = it }
        right?.let { mParams.rightMargin = it }
        top?.let { mParams.topMargin = it }
        bottom?.let { mParams.bottomMargin = it }
    }

    companion object {
        /**
         * Given a FontStyle and a StyleSheet, apply the font style to given text view
         */
        fun applyFontStyle(
            styleSheet: StyleSheet,
            textView: TextView,
            fontStyleKey: FontStyleKey,
            textSize: Int? = null
        ) {
            // Returns without change when the key has no font style. A textSize replaces only the
            // font size, in a copy, so the style sheet's own style is left as it is.
            var fontStyle = styleSheet.getFontStyle(fontStyleKey) ?: return
            textSize?.let { fontStyle = fontStyle.copy(fontSize = FontSize(textSize)) }
            val disabled = getDisabledColorForFontStyle(styleSheet, fontStyleKey)
            FontUtil.applyFontStyle(textView, fontStyle)
            // The disabled color goes in as the last argument of the color state list; keys other
            // than PRIMARY, SECONDARY and INDEX pass null there.
            textView.setTextColor(ColorUtil.getColorStateList(fontStyle.color, null, null, disabled))
        }

        private fun getDisabledColorForFontStyle(styleSheet: StyleSheet, key: FontStyleKey?): Int? =
        when (key) {
            // PRIMARY text uses the primary color at GLASS_3 alpha when disabled; SECONDARY and
            // INDEX use GLASS_2.
            FontStyleKey.PRIMARY -> styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
            FontStyleKey.SECONDARY, FontStyleKey.INDEX -> styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)
            else -> null
        }
    }
}
