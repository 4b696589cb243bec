/*
 * Builds one horizontal podcast row by inflating its layout into this ConstraintLayout, then
 * applying style-sheet fonts and spacer margins during construction. Child views are looked up
 * lazily by id, so the inflate in init has to happen before styling or margins touch them. After
 * construction, callers fill the row through the setters: text setters hide their view on null or
 * empty input, setPodcastImage loads square rounded artwork with Picasso, and updateViewWidth
 * fixes the row's own width and centres it.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.RoundedCornersTransformation
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.squareup.picasso.Picasso

/**
 * Custom View to hold the item for horizontal tile view
 */
class PodcastHorizontalTileView(
    context: Context,
    val styleSheet: StyleSheet
) : ConstraintLayout(context) {
    /**
     * Each child is looked up once, on first use, and the result is cached, so these lookups
     * depend on the inflate in init having already run.
     */
    private val artworkFrameView by lazy { findViewById<ImageView>(R.id.podcast_row_item_image) }
    private val numberTextView by lazy { findViewById<TextView>(R.id.podcast_row_item_index) }
    private val textContainer by lazy { findViewById<LinearLayout>(R.id.podcast_row_item_text) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.podcast_row_item_primary_text) }
    private val subtitleTextView by lazy { findViewById<TextView>(R.id.podcast_row_item_secondary_text) }
    private val playButton by lazy { findViewById<ImageView>(R.id.podcast_row_item_play_button) }

    /**
     * Spacer sizes are read once at construction and may be null, and they are passed to
     * LayoutParamUtils exactly as received.
     */
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace : Int? = styleSheet.getSpacerInPixels(SpacerKey.BASE)

    init {
        // Inflating first is required because initViewStyling and initViewMargins both reach the
        // lazily found children.
        View.inflate(context, R.layout.dmmviewlibrary_podcast_horizontal_tile_layout, this)
        initViewStyling()
        initViewMargins()
    }

    /**
     * Initialize spacer values using tokens from style sheet
     */
    private fun initViewMargins() {
        // A width of 0 on a ConstraintLayout child means match-constraints, so the text container
        // stretches between its constraints, with baseSpace at the start and smallSpace at the
        // end.
        LayoutParamUtils.setLayoutMargins(
            view = textContainer,
            width = 0,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            start = baseSpace,
            top = 0,
            end = smallSpace,
            bottom = 0
        )
        // The index text gets only an end margin of baseSpace, and its other sides are set to 0.
        setTextMargins(numberTextView, 0, 0, baseSpace, 0)
    }

    /**
     * Initialize text views with font styles from style sheet
     */
    private fun initViewStyling() {
        // Each font style is applied only when the style sheet returns one; otherwise the layout's
        // own text styling stays.
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subtitleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.INDEX)?.let {
            FontUtil.applyFontStyle(numberTextView, it)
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

    fun setImageOnClickListener(clickListener: OnClickListener) {
        artworkFrameView.setOnClickListener(clickListener)
    }

    /**
     * A null, zero or negative number hides the index, so 0 sets the text "0" but leaves the view
     * GONE, while 3 shows "3".
     */
    fun setNumber(number: Int?) {
        if (number == null) {
            numberTextView.visibility = View.GONE
        } else {
            numberTextView.text = number.toString()
            numberTextView.visibility = if (number > 0) View.VISIBLE else View.GONE
        }
    }

    fun setPodcastImage(imageUrl: String) {
        // getDimension returns float pixels, which toInt truncates, and the artwork is then
        // resized to that square, centre-cropped, and given corners with a radius of spacer_6
        // pixels.
        val dimension =
            context.resources.getDimension(R.dimen.artwork_default_dimen).toInt()
        val corners = resources.getDimensionPixelSize(R.dimen.spacer_6)

        Picasso.get()
            .load(imageUrl)
            .resize(dimension, dimension)
            .transform(RoundedCornersTransformation(corners.toFloat()))
            .centerCrop()
            .into(artworkFrameView)
    }

    /**
     * Both null and "" hide the subtitle, and any other string is shown.
     */
    fun setSubTitle(subTitle: String?) {
        if (subTitle == null) {
            subtitleTextView.visibility = View.GONE
        } else {
            subtitleTextView.text = subTitle
            subtitleTextView.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        }
    }

    /**
     * This follows the same rule as setSubTitle, so null or empty hides the title.
     */
    fun setTitle(title: String?) {
        if (title == null) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
            titleTextView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        }
    }

    fun showPlayOverlay(show: Boolean) {
        // GONE rather than INVISIBLE is used so the hidden button takes no layout space.
        playButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateViewWidth(viewWidth: Int) {
        // The row's own layout params are replaced with a fixed width of viewWidth, horizontal
        // centring and zero margins.
        LayoutParamUtils.setLayoutMargins(
            view = this,
            width = viewWidth,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            horizontalCenter = true,
            start = 0,
            top = 0,
            end = 0,
            bottom = 0
        )
        // When smallSpace is null, padding is left untouched. Otherwise top and bottom padding
        // become smallSpace and horizontal padding is reset to 0.
        smallSpace?.let { padding ->
            setPadding(0, padding, 0, padding)
        }
    }
}
