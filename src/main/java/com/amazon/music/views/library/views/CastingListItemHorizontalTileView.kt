/*
 * A casting list row: a ConstraintLayout that inflates its own layout and styles its text,
 * divider, margins and buttons from the given StyleSheet. Callers then fill it through setters,
 * and each text setter hides its view when given an empty string. setUpDeviceType picks the device
 * icon, and setIsCasting recolours the header and icon for the active device. The disconnect
 * button and loading spinner share one slot that showSpinner switches between. setDisconnectIcon
 * depends on the button builder that initViewStyling stores during construction.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.enums.DeviceTypeEnum
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.DividerStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.Divider

class CastingListItemHorizontalTileView(context: Context, val styleSheet: StyleSheet) : ConstraintLayout(context) {

    /**
     * Each child lookup is lazy and searches the inflated layout, so it only works after init has
     * run inflate; reading these earlier would return null views.
     */
    val artworkFrameLayout by lazy { findViewById<ArtworkFrameView>(R.id.artwork_frame_view) }
    private val headerTitleView by lazy { findViewById<TextView>(R.id.header_title) }
    private val labelTextView by lazy { findViewById<TextView>(R.id.label) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.title) }
    private val subtitleTextView by lazy { findViewById<TextView>(R.id.subtitle) }
    private val detailTextView by lazy { findViewById<TextView>(R.id.recommendation_text) }
    private val tileContainer by lazy { findViewById<ConstraintLayout>(R.id.horizontal_tile_view) }
    private val textContainer by lazy { findViewById<LinearLayout>(R.id.text_container) }
    private val deviceTypeIcon by lazy { findViewById<BaseButton>(R.id.device_type_icon) }
    val disconnectButton by lazy { findViewById<BaseButton>(R.id.disconnect_button) }
    private val divider by lazy { findViewById<Divider>(R.id.divider) }
    private val bottomView by lazy { findViewById<FrameLayout>(R.id.bottom_view) }
    private val loadingView by lazy { findViewById<ProgressBar>(R.id.loading_spinner) }

    /**
     * Any spacer can be null when the style sheet lacks it, and these nullable values are passed
     * straight on as margins to LayoutParamUtils.
     */
    private val nanoSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val microSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val miniSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MINI)
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val mediumSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)

    /**
     * Uses the small icon height when the style sheet defines it, otherwise the spacer_40
     * dimension truncated to an Int; updateViewVisibility uses it as padding.
     */
    private val buttonSize = (styleSheet.getIconSize(IconSizeKey.SMALL)?.height
                ?: resources.getDimension(R.dimen.spacer_40).toInt())

    /**
     * Stored once in initViewStyling and reapplied on every setDisconnectIcon call; when the style
     * sheet returns no builder, the button's styling and text are left untouched.
     */
    private var disconnectButtonBuilder: BaseButton.StyleBuilder? = null

    /**
     * Inflation must come first, because both styling steps read the lazy child views that only
     * exist after the layout is inflated.
     */
    init {
        inflate(context, R.layout.dmmviewlibrary_casting_list_item_horizontal_tile_view, this)
        initViewStyling()
        initViewMargins()
    }

    private fun initViewMargins() {
        // Also gives the row its ripple foreground on API 23 and above.
        updateViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        LayoutParamUtils.setLayoutMargins(textContainer, 0, ViewGroup.LayoutParams.WRAP_CONTENT, left = baseSpace, top = 0, right = smallSpace, bottom = 0)
        labelTextView.setTextMargins(0, 0, 0, nanoSpace)
        detailTextView.setTextMargins(0, 0, 0, nanoSpace)
        deviceTypeIcon.setIconMargins(0, miniSpace, 0, miniSpace)
        // The right margin is micro plus nano spacing only when both exist, otherwise null; for
        // example, nano 4 and micro 8 give a 12 pixel right margin.
        disconnectButton.setDisconnectButtonMargins(0, 0, nanoSpace?.let { nano -> microSpace?.plus(nano) }, 0)
    }

    private fun initViewStyling() {
        // Each font style is applied only when the style sheet returns one, so a missing key
        // leaves the layout's default text appearance.
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.apply {
            FontUtil.applyFontStyle(labelTextView, this)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.apply {
            FontUtil.applyFontStyle(titleTextView, this)
            FontUtil.applyFontStyle(headerTitleView, this)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.apply {
            FontUtil.applyFontStyle(subtitleTextView, this)
        }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.apply {
            FontUtil.applyFontStyle(detailTextView, this)
        }
        disconnectButtonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.OUTLINE)
        // The divider length is the full display width in pixels, not the width of this view.
        styleSheet.getDividerBuilder(DividerStyleKey.DEFAULT)
                ?.withLength(context.resources.displayMetrics.widthPixels.toFloat())
                ?.applyStyle(divider)
    }

    private fun BaseButton.setDisconnectButtonMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = left, top = top, right = right, bottom = bottom)

    private fun BaseButton.setIconMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = left, top = top, right = right, bottom = bottom)

    private fun TextView.setTextMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) =
            LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = left, top = top, right = right, bottom = bottom)

    /**
     * An empty string sets the view to GONE so it takes no space in the text column; any other
     * value shows it.
     */
    fun setDetailsText(detailsText: String) {
        detailTextView.apply {
            text = detailsText
            visibility = if (!TextUtils.isEmpty(detailsText)) View.VISIBLE else View.GONE
        }
    }

    fun setDisconnectIcon(show: Boolean) {
        // The builder is re-applied with the button label every time, before the visibility
        // change.
        disconnectButtonBuilder?.withText(resources.getString(R.string.casting_tile_button_text))?.applyStyle(disconnectButton)
        disconnectButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setHeader(title: String) {
        headerTitleView.apply {
            setText(title)
            visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Copies the PRIMARY font style with only its colour overridden, blue accent while casting and
     * white otherwise, and gives the device icon the matching ACCENT or PRIMARY icon style.
     */
    fun setIsCasting(isCasting: Boolean) {
        val accentColor = resources.getColor(R.color.blue_accent)
        val white = resources.getColor(R.color.white)
        // override header color
        val color = if (isCasting) accentColor else white
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.copy(color = color)?.apply {
            FontUtil.applyFontStyle(headerTitleView, this)
        }
        if (isCasting) deviceTypeIcon.updateState(styleSheet.getIconStyle(IconStyleKey.ACCENT))
        else deviceTypeIcon.updateState(styleSheet.getIconStyle(IconStyleKey.PRIMARY))
    }

    fun setLabel(title: String) {
        labelTextView.apply {
            setText(title)
            visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        }
    }

    fun setSubtitle(subtitle: String) {
        subtitleTextView.apply {
            setText(subtitle)
            visibility = if (!TextUtils.isEmpty(subtitle)) View.VISIBLE else View.GONE
        }
    }

    fun setTitle(title: String) {
        titleTextView.apply {
            setText(title)
            visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        }
    }

    /**
     * PHONE, ECHO, null and any unlisted type share the same icon, COMPUTER and TV share another,
     * and TROUBLESHOOT gets the help icon.
     */
    fun setUpDeviceType(deviceType: DeviceTypeEnum?) {

        val deviceTypeIconId: Int = when (deviceType) {
            DeviceTypeEnum.PHONE -> {
                R.drawable.ic_navigation_alexa
            }
            DeviceTypeEnum.COMPUTER -> {
                R.drawable.ic_vol_type_tv_light
            }
            DeviceTypeEnum.ECHO -> {
                R.drawable.ic_navigation_alexa
            }
            DeviceTypeEnum.TV -> {
                R.drawable.ic_vol_type_tv_light
            }
            DeviceTypeEnum.TROUBLESHOOT -> {
                R.drawable.ic_alerts_help
            }
            else -> {
                R.drawable.ic_navigation_alexa
            }
        }
        // If the drawable can't be loaded, or the style sheet has no icon builder, the previous
        // icon stays in place, yet the icon is still made visible below.
        val icon = AppCompatResources.getDrawable(context, deviceTypeIconId)
        icon?.let {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
                    ?.withIcon(it)
                    ?.applyStyle(deviceTypeIcon)
        }
        deviceTypeIcon.visibility = View.VISIBLE

        // For TROUBLESHOOT the header text is replaced with the troubleshooting string; a later
        // setHeader call would overwrite it.
        if (deviceType == DeviceTypeEnum.TROUBLESHOOT) {
            val string = resources.getString(R.string.casting_device_list_troubleshooting_missing_text)
            setHeader(string)
        }
    }

    /**
     * The spinner and disconnect button are mutually exclusive, so showSpinner(false) makes the
     * disconnect button visible even if setDisconnectIcon(false) hid it earlier.
     */
    fun showSpinner(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
        disconnectButton.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Hiding leaves only the header area, with the artwork and text column removed from layout.
     */
    fun updateViewVisibility(show: Boolean) {
        if (show) {
            artworkFrameLayout.visibility = View.VISIBLE
            textContainer.visibility = View.VISIBLE
        } else {
            artworkFrameLayout.visibility = View.GONE
            textContainer.visibility = View.GONE
        }

        // The value is passed as the second setPadding argument, which is top padding. For
        // example, buttonSize 40 and baseSpace 16 give 56 when shown and 40 when hidden. When show
        // is true, baseSpace must be non-null or the !! throws.
        val bottomPadding = if (show) buttonSize + baseSpace!! else buttonSize
        // The paddings are applied only when smallSpace exists, and in that case mediumSpace must
        // also be non-null for the !! to pass.
        if (smallSpace != null) {
            tileContainer.setPadding(buttonSize, bottomPadding, 0, 0)
            bottomView.setPadding(0, mediumSpace!!, 0, 0)
        }
    }

    /**
     * Sets this row's own width and keeps height as WRAP_CONTENT. View.foreground is only
     * available from API 23, so older devices get no ripple.
     */
    fun updateViewWidth(width: Int) {
        LayoutParamUtils.setLayoutMargins(this, width, ViewGroup.LayoutParams.WRAP_CONTENT, true, 0, 0, 0, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = AppCompatResources.getDrawable(context, R.drawable.ripple)
        }
    }
}
