/*
 * Shows a small download badge that switches between styled icons and a circular progress bar
 * according to a DownloadState. The constructor inflates the layout, configures the progress bar
 * and builds one icon builder per icon state from the StyleSheet. It then renders the initial
 * NO_STATE. After that, setting downloadState re-renders only when the value changes, and setting
 * progress feeds the bar only while the state is DOWNLOADING. initStyleSheet runs before the first
 * render, so the builders exist when states are applied; a builder that stays null is simply
 * skipped.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseButton.StyleBuilder

class DownloadIndicatorView(
    context: Context,
    styleSheet: StyleSheet
) : FrameLayout(context) {
    /**
     * The starting value NO_STATE falls into the else branch of updateViewsForDownloadState, so a
     * new view begins hidden.
     */
    private var mDownloadState = DownloadState.NO_STATE
    var downloadState: DownloadState
        get() = mDownloadState
        set(downloadState) {
            // Skips redundant re-styling; assigning the same state twice leaves the views
            // untouched.
            if (mDownloadState == downloadState) {
                return
            }
            mDownloadState = downloadState
            updateViewsForDownloadState(downloadState)
        }
    /**
     * Last value given to progress, stored even while not downloading.
     */
    private var mProgress = 0
    /**
     * These builders stay null if the drawable or the stylesheet's TINY DOWNLOAD indicator builder
     * is missing, and the matching state then applies no icon style.
     */
    private var downloadSuccessIconBuilder: StyleBuilder? = null
    private var downloadErrorIconBuilder: StyleBuilder? = null
    private var queueIconBuilder: StyleBuilder? = null
    /**
     * Lazy lookups resolve on first use, which is after the layout is inflated in init, so the
     * children exist by then.
     */
    private val mBadgeImageView: BaseButton by lazy {
        findViewById(R.id.download_indicator_image)
    }
    private val mProgressBar: ProgressBar by lazy {
        findViewById(R.id.download_progress_bar)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_download_button_layout, this)
        // ViewGroups skip their own onDraw by default; this turns drawing back on for this layout.
        setWillNotDraw(false)
        // With max at 100, values from the progress setter map directly to percent, e.g. 42 fills
        // 42% of the circle.
        mProgressBar.max = 100
        mProgressBar.progressDrawable = AppCompatResources.getDrawable(context, R.drawable.download_progress_circular)
        mProgressBar.visibility = View.GONE
        // Must run before the first render so updateViewsForDownloadState finds the icon builders
        // filled in.
        initStyleSheet(styleSheet)
        updateViewsForDownloadState(downloadState)
    }

    /**
     * Reuses the DOWNLOAD indicator style and recolours its stateful part with the error color,
     * falling back to red. The background is the error color at GLASS_3 alpha. Returns null when
     * the sheet has no DOWNLOAD indicator style or that style has no stateful style.
     */
    private fun getErrorIndicatorStyle(styleSheet: StyleSheet): ButtonStyle? {
        var indicatorStyle: ButtonStyle? = null
        val indicatorColor: Int = styleSheet.getColor(ColorKey.COLOR_ERROR) ?: Color.RED
        val indicatorBackgroundColor = styleSheet.getColor(
            ColorKey.COLOR_ERROR,
            AlphaKey.GLASS_3
        )
        val statefulStyle = styleSheet.getIndicatorStyle(
            IndicatorStyleKey.DOWNLOAD
        )?.statefulStyle?.copy(
            indicatorColor = indicatorColor,
            indicatorBackgroundColor = indicatorBackgroundColor
        )

        // A second lookup copies the whole DOWNLOAD ButtonStyle with the recoloured stateful part,
        // so null from either lookup yields null.
        statefulStyle?.let { updatedStatefulStyle ->
             indicatorStyle = styleSheet.getIndicatorStyle(
                IndicatorStyleKey.DOWNLOAD
            )?.copy(
                statefulStyle = updatedStatefulStyle
            )
        }
        return indicatorStyle
    }


    /**
     * Builds the queued look from the PLAYBACK indicator style. The icon color is primary at
     * GLASS_3, falling back to white, and primary at GLASS_2 serves as the disabled color. It also
     * adds a matching color state list and a spacer_1 icon margin.
     */
    private fun getQueueIndicatorStyle(styleSheet: StyleSheet): ButtonStyle? {
        var indicatorStyle: ButtonStyle? = null
        //Default color white
        val indicatorColor: Int = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3) ?: Color.WHITE
        val indicatorBackgroundColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)

        // Indicator colors are set to 0, which as an ARGB int is fully transparent, so only the
        // icon colors show.
        val statefulStyle = styleSheet.getIndicatorStyle(
            IndicatorStyleKey.PLAYBACK
        )?.statefulStyle?.copy(
            color = indicatorColor,
            disabledColor = indicatorBackgroundColor,
            indicatorColor = 0,
            indicatorBackgroundColor = 0
        )

        statefulStyle?.let { AppearanceStyle ->
             indicatorStyle = styleSheet.getIndicatorStyle(
                IndicatorStyleKey.PLAYBACK
            )?.copy(
                statefulStyle = AppearanceStyle,
                colorStateList = ColorUtil.getColorStateList(
                    indicatorColor,
                    disabledColor = indicatorBackgroundColor
                ),
                iconMargin = resources.getDimensionPixelSize(R.dimen.spacer_1)
            )
        }
        return indicatorStyle
    }

    /**
     * Initializes download button styles in the view.
     * @param styleSheet StyleSheet to apply in the view
     */
    private fun initStyleSheet(styleSheet: StyleSheet) {
        // Each of the three icons is optional: if its drawable cannot be loaded, its builder stays
        // null.
        val errorIcon = AppCompatResources.getDrawable(context, R.drawable.ic_other_exclamation)
        errorIcon?.let {
            downloadErrorIconBuilder = styleSheet.getIndicatorBuilder(
                IndicatorSizeKey.TINY, IndicatorStyleKey.DOWNLOAD
            )?.withIcon(it)

            val downloadErrorStyle = getErrorIndicatorStyle(styleSheet)
            downloadErrorStyle?.let { buttonStyle ->
                downloadErrorIconBuilder?.withStyle(buttonStyle)
            }

        }
        val doneIcon = AppCompatResources.getDrawable(context, R.drawable.ic_other_arrowdown)
        doneIcon?.let {
            downloadSuccessIconBuilder = styleSheet.getIndicatorBuilder(
                IndicatorSizeKey.TINY, IndicatorStyleKey.DOWNLOAD
            )?.withIcon(it)
        }

        // Queued and downloaded use the same arrow-down drawable; only the queued builder receives
        // the PLAYBACK-derived style, which tells them apart.
        val queuedIcon = AppCompatResources.getDrawable(context, R.drawable.ic_other_arrowdown)
        queuedIcon?.let {
            queueIconBuilder = styleSheet.getIndicatorBuilder(
                IndicatorSizeKey.TINY, IndicatorStyleKey.DOWNLOAD
            )?.withIcon(it)
            getQueueIndicatorStyle(styleSheet)?.let { buttonStyle ->
                queueIconBuilder?.withStyle(buttonStyle)
            }

        }
        // Sizes the progress bar like a TINY indicator; each dimension is overridden only when the
        // sheet defines it.
        styleSheet.getIndicatorSize(IndicatorSizeKey.TINY)?.let {
            mProgressBar.run {
                layoutParams.run {
                    it.width?.let { newWidth -> width = newWidth }
                    it.height?.let { newHeight -> height = newHeight }
                    requestLayout()
                }
            }
        }
    }

    /**
     * Gets the download progress for the download button.
     * @return the download progress
     */
    /**
     * Updates the download button progress with a value between from 0 to 100.
     * @param progress a value from 0 to 100
     */
    var progress: Int
        get() = mProgress
        set(progress) {
            // Unchanged values are ignored.
            if (mProgress == progress) {
                return
            }
            mProgress = progress
            // Only values below 100 while DOWNLOADING reach the bar. For example, 42 shows 42%,
            // while 100 is stored but the bar keeps its previous value.
            if (progress < 100 && isDownloading) {
                mProgressBar.progress = progress
            }
        }

    /**
     * Returns true if the button is currently downloading.
     * @return true if the button is downloading.
     */
    private val isDownloading: Boolean
        get() = mDownloadState == DownloadState.DOWNLOADING

    /**
     * Updates download button views and images based on the download state
     * @param downloadState the download state of the button.
     */
    private fun updateViewsForDownloadState(downloadState: DownloadState) {
        // Resets to "view and badge shown, bar hidden", so each branch changes only what differs
        // from that baseline.
        visibility = VISIBLE
        mBadgeImageView.visibility = VISIBLE
        mProgressBar.visibility = GONE
        when (downloadState) {
            DownloadState.DOWNLOADED ->
                downloadSuccessIconBuilder?.applyStyle(mBadgeImageView)
            // While downloading, only the progress bar is visible, showing whatever progress it
            // last received.
            DownloadState.DOWNLOADING -> {
                mProgressBar.visibility = VISIBLE
                mBadgeImageView.visibility = GONE
                visibility = VISIBLE
            }
            DownloadState.ERROR_DOWNLOADING ->
                downloadErrorIconBuilder?.applyStyle(mBadgeImageView)
            DownloadState.QUEUING ->
                queueIconBuilder?.applyStyle(mBadgeImageView)
            else -> {
                // Any other state, including NO_STATE, hides the view and both children.
                visibility = GONE
                mBadgeImageView.visibility = GONE
                mProgressBar.visibility = GONE
            }
        }
    }

    /**
     * Passes the enabled flag to both children so that styling tied to enabled state follows the
     * parent, such as the queued style's disabled color.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mProgressBar.isEnabled = enabled
        mBadgeImageView.isEnabled = enabled
    }
}
