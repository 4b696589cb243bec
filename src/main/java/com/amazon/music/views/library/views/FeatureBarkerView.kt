package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage

/**
 * Feature Barker component, used to promote key content to the user
 *
 *
 * The FeatureBarker View provides two usage paths: minimal and extended.
 * - The minimal usage implies that setting just the main text should be enough to show
 * to the user the desired content.
 * - The extended usage provides more fields for cases where a longer form description is needed.
 *
 * **XML Tag**
 * <pre>
 * `<com.amazon.music.views.library.views.FeatureBarkerView
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * app:barker_main_text="@string/featured_contents"
 * app:barker_sub_text="@string/lorem_ipsum_sub" />
` *
</pre> *
 *
 * **Listeners**
 *
 * `setArtSquareOnClickListener {}`
 *
 */
class FeatureBarkerView(
    context: Context,
    val styleSheet: StyleSheet,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    val defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mIsEnabled: Boolean = true

    /**
     * ImageView for the background image
     */
    private val barkerBackgroundImageView: BaseImage by lazy {
        findViewById<BaseImage>(R.id.background_image)
    }


    /**
     * TextView for small text located above main text
     */
    private val featuredLabelTextView: TextView by lazy {
        findViewById<TextView>(R.id.label)
    }

    /**
     * TextView for main text view in the middle of feature barker
     */
    private val featuredMainTextView: TextView by lazy {
        findViewById<TextView>(R.id.title)
    }

    /**
     * TextView for sub text under the main feature barker text
     */
    private val featuredSubTextView: TextView by lazy {
        findViewById<TextView>(R.id.subtitle)
    }

    /**
     * TextView of a descriptive marketing text
     */
    private val featuredDetailTextView: TextView by lazy {
        findViewById<TextView>(R.id.recommendation_text)
    }

    /**
     * ArtworkFrameView for the hero square image of the barker
     */
    private val featuredImageView: ArtworkFrameView by lazy {
        findViewById<ArtworkFrameView>(R.id.artwork_frame_view)
    }

    private val explicitTag: BaseButton by lazy {
        findViewById(R.id.explict_tag)
    }

    private var explicitTagBuilder: BaseButton.StyleBuilder? = null

    private val textContainer: LinearLayout by lazy {
        findViewById(R.id.text_container)
    }

    private val disabledMask: View by lazy {
        findViewById(R.id.disabled_mask)
    }

    /**
     * Cached System Spacer Dimensions
     */
    private val nanoSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val microSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val miniSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MINI)
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val largeSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.LARGE)

    init {
        // Must come before any lazy view lookup, since every findViewById needs the inflated
        // children.
        View.inflate(context, R.layout.dmmviewlibrary_feature_barker, this)
        if (!isInEditMode) {
            //disable all users interactions with mask
            disabledMask.setOnClickListener {}
        }
        if (attrs != null) {
            val array: TypedArray = context.theme
                .obtainStyledAttributes(attrs, R.styleable.FeatureBarker, defStyleAttr, defStyleRes)
            try {
                // These setters run during init, so the lazy views resolve here; they depend on
                // the inflate above having already happened.
                setOrHideText(featuredMainTextView, array.getString(R.styleable.FeatureBarker_barker_main_text))
                setOrHideText(featuredSubTextView, array.getString(R.styleable.FeatureBarker_barker_sub_text))
                // Goes through the overridden setEnabled, which only toggles the mask; child views
                // keep their own enabled state.
                isEnabled = array.getBoolean(R.styleable.FeatureBarker_barker_enabled, true)
            } finally {
                array.recycle()
            }
        }

        initViewStyling()
    }

    //region push-down methods
    fun getBackgroundImageView(): BaseImage {
        return barkerBackgroundImageView
    }

    var mainText: CharSequence?
        get() = featuredMainTextView.text
        set(value) {
            setOrHideText(featuredMainTextView, value)
        }


    var subText: CharSequence?
        get() = featuredSubTextView.text
        set(value) {
            setOrHideText(featuredSubTextView, value)
        }

    /**
     * Returns the featured image view
     */
    fun getImageArtView(): ArtworkFrameView {
        return featuredImageView
    }

    /**
     * Sets click listener for the featured image view
     * @param listener OnClickListener which handles all click events on the square.
     */
    fun setArtSquareOnClickListener(listener: View.OnClickListener) {
        featuredImageView.setOnClickListener(listener)
    }

    /**
     * The label text view value
     */
    var labelText: CharSequence?
        get() = featuredLabelTextView.text
        set(value) {
            setOrHideText(featuredLabelTextView, value)
        }

    /**
     * The detail text view value
     */
    var detailText: CharSequence?
        get() = featuredDetailTextView.text
        set(value) {
            setOrHideText(featuredDetailTextView, value)
        }


    //endregion

    /**
     * Initializes the themable font styling for the components.
     */
    private fun initViewStyling() {
        val labelStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.LABEL)
        labelStyle?.let { FontUtil.applyFontStyle(featuredLabelTextView, it) }
        val primaryStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.PRIMARY)
        primaryStyle?.let { FontUtil.applyFontStyle(featuredMainTextView, it) }
        val secondaryStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.SECONDARY)
        secondaryStyle?.let { FontUtil.applyFontStyle(featuredSubTextView, it) }
        val tertiaryStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.TERTIARY)
        tertiaryStyle?.let { FontUtil.applyFontStyle(featuredDetailTextView, tertiaryStyle) }

        // Kept for the explicit tag; it is only stored here and nothing in this class applies it.
        explicitTagBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
    }

    /**
     * Applies the dynamic values needed to make responsive content for the 16x9 and 1x1 aspect ratios
     */
    fun initViewMargins(is16x9: Boolean, width: Int, height: Int) {

        val aspectRatioArtworkSize = resources.getDimension(R.dimen.artwork_dimen_featured).toInt()
        // In 16x9 the square sits centred in the lower half of the view. Example: height 400,
        // artwork 120 gives 200 + (200 - 120) / 2 = 240 from the top.
        val toSquareImageViewTopMarginFor16x9 =
            (height / 2 + (height / 2 - aspectRatioArtworkSize) / 2)
        // In 1x1 the square is centred over the full height: (400 - 120) / 2 = 140 on each side.
        val toSquareImageViewTopMarginFor1x1 = (height - aspectRatioArtworkSize) / 2

        val squareImageViewTopMargin =
            if (is16x9) toSquareImageViewTopMarginFor16x9 else toSquareImageViewTopMarginFor1x1

        // Same example gives (200 - 120) / 2 = 40 below the square, so top and bottom margins plus
        // artwork add up to height. Goes negative when the half height is smaller than the
        // artwork.
        val toSquareImageViewBottomMarginFor16x9 = ((height / 2) - aspectRatioArtworkSize) / 2
        val toSquareImageViewBottomMarginFor1x1 = (height - aspectRatioArtworkSize) / 2

        val squareImageViewBottomMargin =
            if (is16x9) toSquareImageViewBottomMarginFor16x9 else toSquareImageViewBottomMarginFor1x1

        val toTextViewEndMarginFor16x9 = 0
        // In 1x1 the text is limited to the left half, leaving the right half free for the square.
        val toTextViewEndMarginFor1x1 = (width / 2)

        val textViewEndMargin = if (is16x9) toTextViewEndMarginFor16x9 else toTextViewEndMarginFor1x1

        val toSquareImageViewEndMarginFor16x9 = smallSpace
        val toSquareImageViewEndMarginFor1x1 = largeSpace

        val toSquareImageViewEndMargin =
            if (is16x9) toSquareImageViewEndMarginFor16x9 else toSquareImageViewEndMarginFor1x1

        LayoutParamUtils.setLayoutMargins(
            textContainer, 0, LinearLayout.LayoutParams.WRAP_CONTENT,
            left = smallSpace, top = 0, right = textViewEndMargin, bottom = 0
        )

        LayoutParamUtils.setLayoutMargins(
            featuredImageView, aspectRatioArtworkSize, aspectRatioArtworkSize,
            left = toSquareImageViewEndMargin, top = squareImageViewTopMargin, right = 0,
            bottom = squareImageViewBottomMargin
        )

        setTextMargins(featuredLabelTextView, 0, 0, 0, 0)
        // The main text gets a base end margin and nano bottom margin; the other text views keep
        // zero end margins.
        setTextMargins(featuredMainTextView, 0, 0, baseSpace, nanoSpace)
        setTextMargins(featuredSubTextView, 0, 0, 0, nanoSpace)
        setTextMargins(featuredDetailTextView, 0, 0, 0, 0)
    }

    /**
     * Sets or Hides a text view with given argument text
     */
    private fun setOrHideText(textView: TextView, text: CharSequence?) {

        // Null hides with INVISIBLE rather than GONE, so the view keeps its space and the layout
        // does not shift. An empty string is still shown as visible.
        if (text == null) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }

    private fun setTextMargins(
        textView: TextView,
        left: Int?,
        top: Int?,
        right: Int?,
        bottom: Int?
    ) {
        LayoutParamUtils.setLayoutMargins(
            textView, -2, -2,
            left = left, top = top, right = right, bottom = bottom
        )
    }

    /**
     * Only the mask's visibility changes here and super is not called, so the base View's enabled
     * flag is left as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        mIsEnabled = enabled

        if (!enabled) {
            disabledMask.visibility = View.VISIBLE
        } else {
            disabledMask.visibility = View.GONE
        }
    }
}
