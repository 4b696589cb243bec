/*
 * A circular download button for a library header that restyles itself whenever downloadState is
 * assigned. The setter calls updateDownloadState, which sets the view id, the label text and
 * visibility, then hands an icon resource to updateButton. updateButton either styles an icon
 * button (glass, or primary when isSonicRushEnabled) or delegates to updateTextButton for an
 * outlined text button with icon. While downloading in icon mode, onDraw paints a progress ring
 * over the button. isTextButton and isSonicRushEnabled are read only when the state changes, so
 * set them before assigning downloadState.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Custom view used to display the download header action.
 *
 * @param context used to access the resources.
 * @param styleSheet object used to define all the custom style parameters of this View.
 * @param isTextButton parameter used to control which style is used for the button
 */
class DownloadHeaderActionView(
    context: Context,
    private val styleSheet: StyleSheet,
    private var isTextButton: Boolean = false,
) : BaseButton(context) {
    private val defaultColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY) ?: R.color.white
    private val secondaryColor = styleSheet.getColor(ColorKey.COLOR_SECONDARY) ?: R.color.black
    private val accentColor = styleSheet.getColor(ColorKey.COLOR_ACCENT) ?: R.color.blue_accent
    private val errorColor = styleSheet.getColor(ColorKey.COLOR_ERROR) ?: R.color.error_red
    /**
     * Falls back to the plain primary color when the style sheet has no glass-3 variant of it.
     */
    private val primaryGlass3 = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3) ?: defaultColor
    private val accentGlass3 = styleSheet.getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_3) ?: accentColor
    /**
     * State list for the outline border: the third of the four entries is the primary color, the
     * others its glass-3 tint.
     */
    private val glassOutlineBorderColorList = ColorUtil.getColorStateList(
        primaryGlass3,
        primaryGlass3,
        defaultColor,
        primaryGlass3,
    )
    /**
     * Stateful style passed to the outline button's copy once the item is downloaded: secondary
     * color over an accent background.
     */
    private val downloadStyle = StatefulStyle(
        color = secondaryColor,
        backgroundColor = accentColor,
        glassColor = accentGlass3,
    )
    /**
     * The same width is used for both ring paints and for the inset in displayProgress.
     */
    private val paintStrokeWidth = resources.getDimension(R.dimen.spacer_2)
    private val iconBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
    private val iconBuilderSR = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
    private val textButtonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.GLASS_OUTLINE)
    private val rect: RectF = RectF()
    private val progressPaint: Paint = Paint()
    private val progressBackgroundPaint: Paint = Paint()
    /**
     * Label for the text button; updateDownloadState sets it before updateButton runs, because
     * updateTextButton reads it.
     */
    var downloadText = ""
    var isSonicRushEnabled = false
    var downloadState = DownloadStateModel.DownloadState.NO_STATE
        set(value) {
            field = value
            updateDownloadState(value)
        }

    /**
     * Progress of the download action; set as a percentage, stored as the sweep angle in degrees.
     */
    var progress = 0f
        set(value) {
            // Clamps the percentage and converts it to a sweep angle, so reading the property
            // returns degrees, not percent: 50 gives 180, 150 gives 360, -5 gives 0.
            field = value.coerceIn(0f, 100f) * 3.6f
            invalidate()
        }

    init {
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = paintStrokeWidth
        progressPaint.isAntiAlias = true

        progressBackgroundPaint.style = Paint.Style.STROKE
        progressBackgroundPaint.strokeWidth = paintStrokeWidth
        // Faint full circle drawn under the progress arc as its track.
        progressBackgroundPaint.color = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2) ?: Color.TRANSPARENT
        progressBackgroundPaint.isAntiAlias = true

        // Clears the will-not-draw flag so onDraw is called and the ring can be painted.
        setWillNotDraw(false)
    }

    private fun displayProgress(canvas: Canvas?) {
        // Insets the oval by half the stroke so the stroke, which is centred on the oval's edge,
        // stays inside the view's bounds.
        val margin = paintStrokeWidth / 2
        rect.left = margin
        rect.top = margin
        rect.right = measuredWidth - margin
        rect.bottom = measuredHeight - margin
        // Reads the state at draw time, so the ring turns red when downloadState is
        // ERROR_DOWNLOADING.
        progressPaint.color = if (downloadState == DownloadState.ERROR_DOWNLOADING) errorColor else accentColor
        canvas?.drawArc(rect, 0.0f, 360.0f, false, progressBackgroundPaint)
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by the stored angle.
        canvas?.drawArc(rect, -90.0f, progress, false, progressPaint)
    }

    /**
     * Copies the chosen icon style with the icon color as text color and tint; returns null when
     * the style or its stateful style is missing.
     */
    private fun getGlassIconStyleWithCustomizedIconColor(iconColor: Int): ButtonStyle? {
        val style = if (isSonicRushEnabled) {
            styleSheet.getIconStyle(IconStyleKey.PRIMARY)
        } else {
            styleSheet.getIconStyle(IconStyleKey.GLASS)
        }
        // This nullable local shadows the field of the same name; when it is null, the pressed
        // background falls back to the icon color.
        val primaryGlass3 = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
        val customStatefulStyle = style?.statefulStyle?.copy(
            color = iconColor,
            iconTint = iconColor,
            pressedBackgroundColor = primaryGlass3 ?: iconColor,
        )
        return customStatefulStyle?.let { style?.copy(statefulStyle = it) }
    }

    private fun getTextButtonStyle(downloaded: Boolean): ButtonStyle? {
        val buttonStyle = styleSheet.getButtonStyle(ButtonStyleKey.GLASS_OUTLINE)
        // Non-downloaded states use the outline style as the style sheet gives it.
        if (!downloaded) {
            return buttonStyle
        }

        // Downloaded state: tints the icon with the text color, keeps the selected background
        // equal to the normal background, and uses glass-3 when pressed.
        val customStatefulStyle = buttonStyle?.statefulStyle
            ?.let {
                it.copy(
                    iconTint = it.color,
                    pressedBackgroundColor = primaryGlass3,
                    selectedBackgroundColor = it.backgroundColor,
                )
            }

        // Passes the customised stateful style, downloadStyle and the border state list to copy by
        // position.
        return customStatefulStyle?.let { statefulStyle ->
            buttonStyle?.copy(statefulStyle, downloadStyle, glassOutlineBorderColorList)
        }
    }

    private fun updateButton(iconRes: Int, iconColor: Int? = defaultColor, downloaded: Boolean = false) {
        // Text mode ignores iconColor.
        if (isTextButton) {
            updateTextButton(iconRes, downloaded)
            return
        }

        val drawable = AppCompatResources.getDrawable(context, iconRes)
        // Sonic Rush swaps in the primary-style builder; getGlassIconStyleWithCustomizedIconColor
        // makes the same choice for the style.
        val builder = when (isSonicRushEnabled) {
            true -> iconBuilderSR
            else -> iconBuilder
        }
        drawable?.let { builder?.withIcon(it) }
        // A null iconColor skips withStyle, so applyStyle runs without a newly chosen style.
        iconColor?.let {
            val buttonStyle = getGlassIconStyleWithCustomizedIconColor(it)
            buttonStyle?.let { style ->
                builder?.withStyle(style)
            }
        }
        builder?.applyStyle(this)
    }

    private fun updateButtonId(state: DownloadState) {
        when (state) {
            // Only the downloaded state gets the DownloadProgress id; every other state, including
            // hidden ones, gets DownloadButton.
            DownloadState.DOWNLOADED -> id = R.id.DownloadProgress
            else -> id = R.id.DownloadButton
        }
    }

    private fun updateDownloadState(state: DownloadState) {
        updateButtonId(state)
        // Made visible first, then hidden again in the fallback branch for states not listed here,
        // such as NO_STATE; INVISIBLE keeps the view's layout space.
        visibility = View.VISIBLE
        when (state) {
            DownloadState.AVAILABLE_FOR_DOWNLOAD -> {
                downloadText = context.getString(R.string.download)
                updateButton(R.drawable.ic_action_download)
            }
            DownloadState.DOWNLOADING -> {
                downloadText = context.getString(R.string.downloading)
                updateButton(R.drawable.ic_action_cancel)
            }
            DownloadState.DOWNLOADED -> {
                downloadText = context.getString(R.string.downloaded)
                updateButton(
                    iconRes = if (isTextButton) R.drawable.ic_other_arrowdown else R.drawable.ic_action_downloadcomplete,
                    iconColor = accentColor,
                    downloaded = true,
                )
            }
            DownloadState.ERROR_SYNC -> {
                downloadText = context.getString(R.string.error)
                updateButton(R.drawable.ic_navigation_refresh, errorColor)
            }
            // The icon keeps the default color; the error shows only through the red ring drawn in
            // onDraw.
            DownloadState.ERROR_DOWNLOADING -> {
                downloadText = context.getString(R.string.error)
                updateButton(R.drawable.ic_action_download)
            }
            DownloadState.ERROR_DOWNLOAD_RETURN -> {
                downloadText = context.getString(R.string.error)
                updateButton(R.drawable.ic_action_download, errorColor)
            }
            DownloadState.REDOWNLOAD -> {
                downloadText = context.getString(R.string.redownload)
                updateButton(R.drawable.ic_navigation_refresh, accentColor)
            }
            else -> visibility = View.INVISIBLE
        }
    }

    private fun updateTextButton(iconRes: Int, downloaded: Boolean) {
        val drawable = AppCompatResources.getDrawable(context, iconRes)
        // The text is attached only when the drawable resolves, since withText is chained after
        // withIcon.
        drawable?.let { textButtonBuilder?.withIcon(it)?.withText(downloadText) }

        val textButtonStyle = getTextButtonStyle(downloaded)
        textButtonStyle?.let {
            textButtonBuilder?.withStyle(it)
        }
        textButtonBuilder?.applyStyle(this)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The ring is drawn only for icon buttons that are downloading or failed mid-download,
        // after the base button has drawn itself.
        if (!isTextButton && downloadState in arrayOf(DownloadState.DOWNLOADING, DownloadState.ERROR_DOWNLOADING)) displayProgress(
            canvas,
        )
    }

    /**
     * Sets the textButton parameter
     */
    fun setTextButton(isTextButton: Boolean) {
        // Only stores the flag; the button is restyled on the next downloadState assignment, while
        // onDraw reads the new value on the next redraw.
        this.isTextButton = isTextButton
    }
}
