/*
 * Builds one vertical podcast tile inside a RelativeLayout: construction inflates the layout, then
 * applies style-sheet fonts and default text margins. bind copies a PodcastTileModel into the
 * children, covering the label, title, subtitle (or the remaining duration when there is no
 * subtitle), the play overlay, the progress bar and the artwork. On every bind it computes a
 * square size from screen width and dimension resources, and applies that size to the artwork, the
 * progress bar and the text widths. A single click listener from the factory serves both the whole
 * tile and the play button.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.PodcastTileModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.RoundedCornersTransformation
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.squareup.picasso.Picasso

/**
 * Custom View to hold the item for vertical tile view
 */
class PodcastTileView(
    context: Context,
    val styleSheet: StyleSheet
) : RelativeLayout(context) {

    /**
     * These spacer values are read once and may be null, and they are passed unchanged to
     * setTextMargins.
     */
    private val nanoSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)

    private val artworkFrameView by lazy { findViewById<ImageView>(R.id.vertical_item_image) }
    private val labelTextView by lazy { findViewById<TextView>(R.id.vertical_item_label) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.vertical_item_primary_text) }
    private val subtitleTextView by lazy { findViewById<TextView>(R.id.vertical_item_secondary_text) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.vertical_item_horizontal_progress_bar) }
    private val playButton by lazy { findViewById<ImageButton>(R.id.vertical_item_play_button) }

    /**
     * This is the number of tiles the usable screen width is split among in
     * getVerticalItemDimension.
     */
    private var visibleVerticalItemCount: Int = context.resources.getInteger(R.integer.podcast_vertical_item_count)

    init {
        View.inflate(context, R.layout.dmmviewlibrary_podcast_tile_layout, this)
        initViewStyling()
        initViewMargins()
    }

    private fun getVerticalItemDimension(context: Context): Int {
        val resources = context.resources
        // Usable width is the screen width minus 3 × spacer_36, one podcast_gutter per visible
        // tile, podcast_margin and one extra gutter. For example, with a width of 1080, spacer_36
        // of 36, a count of 3, a gutter of 12 and a margin of 24, the result is 1080 − (108 + 36 +
        // 24 + 12) = 900.
        val screenDimensions =
            resources.displayMetrics.widthPixels - (resources.getDimensionPixelSize(R.dimen.spacer_36) * 3 + visibleVerticalItemCount * resources.getDimensionPixelSize(
                R.dimen.podcast_gutter
            ) + resources.getDimensionPixelSize(R.dimen.podcast_margin) + resources.getDimensionPixelSize(R.dimen.podcast_gutter))

        // Integer division truncates, so 900 / 3 gives 300 and 901 / 3 also gives 300.
        var dimension = screenDimensions / visibleVerticalItemCount

        val shovelerWidth = resources.getDimensionPixelSize(R.dimen.shoveler_width)

        // The result never falls below shoveler_width, so if shoveler_width were 320, the 300
        // above would become 320.
        if (dimension < shovelerWidth) {
            dimension = shovelerWidth
        }

        return dimension
    }

    /**
     * Initialize spacer values using tokens from style sheet
     */
    private fun initViewMargins() {
        // By default the title carries the top smallSpace because it is the first text. bind moves
        // that top spacing to the label whenever the model's label is non-null.
        setTextMargins(
            textView = titleTextView,
            start = 0,
            top = smallSpace,
            end = 0,
            bottom = nanoSpace
        )

        setTextMargins(
            textView = subtitleTextView,
            start = 0,
            top = 0,
            end = 0,
            bottom = nanoSpace
        )
    }

    /**
     * Initialize text views with font styles from style sheet
     */
    private fun initViewStyling() {
        // A font is applied only where the style sheet supplies one.
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(labelTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subtitleTextView, it)
        }
    }

    /**
     *  Helper function to set margins of given TextView
     */
    private fun setTextMargins(
        textView: TextView,
        start: Int?,
        top: Int?,
        end: Int?,
        bottom: Int?
    ) {
        LayoutParamUtils.setLayoutMargins(
            view = textView,
            width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            start = start,
            top = top,
            end = end,
            bottom = bottom
        )
    }

    fun bind(
        model: PodcastTileModel,
        lifecycleOwner: LifecycleOwner,
        clickListenerFactory: ClickListenerFactory
    ) {
        // The tile and the play button share this one listener, so both clicks report the same
        // model metadata.
        val clickListener = clickListenerFactory.create(model.metadata)
        setOnClickListener(clickListener)

        val label = model.label
        if (label == null) {
            labelTextView.visibility = View.GONE
        } else {
            labelTextView.text = label
            labelTextView.visibility = if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
            // This branch runs for any non-null label, including an empty one. For an empty label,
            // the label itself is hidden, yet the title's top margin is still set to 0.
            setTextMargins(
                textView = labelTextView,
                start = 0,
                top = smallSpace,
                end = 0,
                bottom = nanoSpace
            )
            setTextMargins(
                textView = titleTextView,
                start = 0,
                top = 0,
                end = 0,
                bottom = nanoSpace
            )
        }

        val title = model.title
        if (title == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
            titleTextView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        }

        // A non-null subTitle always takes priority, and even an empty subTitle hides the view
        // instead of falling back. remainingDurationText is used only when subTitle is null.
        if (model.subTitle != null) {
            val subTitle = model.subTitle
            subtitleTextView.text = subTitle
            subtitleTextView.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        } else {
            val remainingDuration = model.remainingDurationText
            if (remainingDuration == null) {
                subtitleTextView.visibility = View.GONE
            } else {
                subtitleTextView.text = remainingDuration
                subtitleTextView.visibility = if (TextUtils.isEmpty(remainingDuration)) View.GONE else View.VISIBLE
            }
        }

        // The play button gets the listener only when it is shown.
        if (model.showPlayOverlay) {
            playButton.visibility = View.VISIBLE
            playButton.setOnClickListener(clickListener)
        } else {
            playButton.visibility = View.GONE
        }

        val progress = model.progress
        val totalDuration = model.totalDurationMilliseconds
        // The bar appears only when both progress and total duration are present.
        if (progress == null || totalDuration == null) {
            progressBar.visibility = View.GONE
        } else {
            // max is set before progress because ProgressBar clamps progress to the current max,
            // and setting it afterwards could cut the value short.
            progressBar.max = totalDuration
            progressBar.progress = progress
            progressBar.visibility = View.VISIBLE
        }

        // The size is recomputed on every bind instead of being cached.
        val verticalItemDimension = getVerticalItemDimension(context)

        // The artwork's existing layout params are changed in place to a square of the computed
        // size.
        val lp = artworkFrameView.layoutParams
        lp.height = verticalItemDimension
        lp.width = verticalItemDimension

        // The progress bar, title and subtitle all use the artwork width, which keeps them aligned
        // under the image.
        progressBar.layoutParams.width = verticalItemDimension
        titleTextView.layoutParams.width = verticalItemDimension
        subtitleTextView.layoutParams.width = verticalItemDimension

        // Picasso resizes to the same computed square and rounds the corners with a radius of
        // spacer_8 pixels.
        val corners = resources.getDimensionPixelSize(R.dimen.spacer_8)

        Picasso.get()
            .load(model.imageUrl)
            .resize(verticalItemDimension, verticalItemDimension)
            .transform(RoundedCornersTransformation(corners.toFloat()))
            .centerCrop()
            .into(artworkFrameView)
    }

    /**
     * This override only dims the tile, drawing it at 30% opacity when disabled and at full
     * opacity when enabled. The click listeners set in bind are left in place.
     */
    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) {
            1.0f
        } else {
            0.3f
        }
    }

    companion object
}
