package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.base.ClearableContainer
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

/**
 * Section container with a title, an optional subtitle, a "see more" button and a
 * [RecyclerView] as its content view.
 */
class SectionWidget(
    context: Context,
    val styleSheet: StyleSheet
) : ConstraintLayout(context), ClearableContainer {

    var recyclerView: RecyclerView? = null
    val artworkFrameLayout by lazy {
        findViewById<TransparentGradientImageView>(R.id.artwork_frame_view)
    }
    val headerContainer by lazy {
        findViewById<ConstraintLayout>(R.id.header_container)
    }

    private val sectionContentContainer by lazy {
        findViewById<ConstraintLayout>(R.id.section_content_container)

    }
    private var headerDrawable: Drawable? = null
    private var sectionDrawable: Drawable? = null
    private val contentContainer by lazy { findViewById<FrameLayout>(R.id.section_content) }
    val titleTextView by lazy { findViewById<TextView>(R.id.section_title) }
    val subtitleTextView by lazy { findViewById<TextView>(R.id.section_subtitle) }
    val seeMoreButton by
        lazy { findViewById<BaseButton>(R.id.section_more_button) }
    private val textViewContainer by lazy { findViewById<LinearLayout>(R.id.section_text_view) }
    /**
     * Stays null when the style sheet has no SMALL GLASS builder. In that case setMoreButtonText
     * shows the button without setting its text or style.
     */
    private var seeMoreButtonBuilder: BaseButton.StyleBuilder? = null

    init {
        // Get drawables for the section background used by showBackground.
        headerDrawable = AppCompatResources
            .getDrawable(context, R.drawable.playback_container_header_rounded_corners)
        sectionDrawable = AppCompatResources
            .getDrawable(context, R.drawable.playback_container_section_rounded_corners)
        // The layout has to be inflated before initViewStyling and setInitialMargins run.
        // Otherwise the lazy findViewById lookups would resolve to null on first access and stay
        // cached that way.
        inflate(context, R.layout.dmmviewlibrary_section_layout, this)
        initViewStyling()
        setInitialMargins()
    }

    private fun initMargins() {
        val margins = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        val topMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        val horizontalMargins = styleSheet.getGridSize(context)?.marginSpace ?: 0
        // The argument order is left, top, right, bottom. The LARGE spacer therefore becomes the
        // top margin and the SMALL spacer the bottom margin, despite the local name topMargin.
        setMargins(horizontalMargins, margins, horizontalMargins, topMargin)
    }

    private fun initViewMargins() {
        // When the style sheet has no grid size, no child margins are changed.
        styleSheet.getGridSize(context)?.apply {
            // The content gets half a column space on each side. The text and more button are
            // inset by a full column space, plus the grid margin on the right. Example:
            // columnSpace 16 and marginSpace 24 give 8 on each side of the content and a 40 right
            // inset on the text.
            setContentMargins(columnSpace / 2, 0, columnSpace / 2, 0)
            setTextMargins(columnSpace, 0, columnSpace + marginSpace, 0)
            setMoreButtonMargins(0, 0, columnSpace + marginSpace, 0)
        }
    }

    /**
     * Clears all views in section container.
     */
    override fun clearModels() {
        // Clearing detaches the adapter and hides the content container through setAdapter. The
        // content view itself stays attached, so setAdapter can be called again afterwards.
        setAdapter(null)
        titleTextView.visibility = View.GONE
        subtitleTextView.visibility = View.GONE
        seeMoreButton.visibility = View.GONE
    }

    /**
     *
     * Helper function to get adapter from recycler view
     *
     */
    fun getAdapter(): UniversalAdapter? {
        // Returns null when no content view has been set or it has no adapter. A
        // non-UniversalAdapter adapter makes the cast throw.
        return recyclerView?.let {
            if (it.adapter != null) {
                (it.adapter as UniversalAdapter)
            } else {
                null
            }
        }
    }

    /**
     * Sets the adapter for contentContainer.
     */
    fun setAdapter(adapter: UniversalAdapter?) {
        // Visibility follows the adapter even when no RecyclerView has been set yet.
        recyclerView?.apply { this.adapter = adapter }
        contentContainer.visibility = if (adapter != null) View.VISIBLE else View.GONE
    }

    /**
     * Highlights a list of strings within the title
     */
    fun highlightTitle(stringsToHighlight: List<String>?) {
        // A null list resets the title to the primary color and leaves the text and any existing
        // spans unchanged.
        if (stringsToHighlight == null) {
            styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
                titleTextView.setTextColor(it.toInt())
            }
            return
        }
        // The spans go on a copy of the current title, so the text must already be set by setTitle
        // before this is called.
        val spannableTitle = SpannableString(titleTextView.text)
        val accentColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)

        stringsToHighlight.forEach { stringToHighlight ->
            val startOfHighlight = titleTextView.text.toString().indexOf(stringToHighlight.trim())
            // The end offset uses the untrimmed length, so it is capped at the title length.
            // Example: title "Top Hits" (8 chars) and " Hits " (6 chars) give start 4 and end
            // min(10, 8) = 8.
            val endOfHighlight =
                minOf(startOfHighlight + stringToHighlight.length, titleTextView.text.length)

            // With no accent color in the style sheet, no spans are added. The title text is still
            // reassigned below, and its visibility is updated.
            if (startOfHighlight >= 0 && accentColor != null) {
                spannableTitle.setSpan(
                    ForegroundColorSpan(accentColor.toInt()),
                    startOfHighlight,
                    endOfHighlight,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        titleTextView.text = spannableTitle
        titleTextView.maxLines = 2
        titleTextView.visibility = if (TextUtils.isEmpty(spannableTitle)) View.GONE else View.VISIBLE
    }

    /**
     * Initialize styling for section widget. This includes:
     * * Title and subtitle text styling
     * * Style builder of the more button
     */
    fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.apply {
            FontUtil.applyFontStyle(titleTextView, this)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.apply {
            FontUtil.applyFontStyle(subtitleTextView, this)
        }
        seeMoreButtonBuilder = styleSheet.getButtonBuilder(
            ButtonSizeKey.SMALL,
            ButtonStyleKey.GLASS
        )
    }

    /**
     * Sets the margins for parent container.
     */
    @JvmOverloads
    fun setContentMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            contentContainer,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Set [RecyclerView] as the content view of section container.
     */
    fun setContentView(recyclerView: RecyclerView) {
        // This adds the view to the container without removing earlier ones, so calling it twice
        // leaves both in the layout. Only the latest one is used by getAdapter and setAdapter.
        contentContainer.addView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Enabling restores only the title alpha. The more button hidden while disabled stays GONE
        // until setMoreButtonText shows it again.
        if (isEnabled) {
            titleTextView.alpha = 1f
        } else {
            styleSheet.getAlpha(AlphaKey.GLASS_3)?.apply {
                titleTextView.alpha = this
            }
            seeMoreButton.visibility = View.GONE
        }
    }

    /**
     * Sets the margins for the SectionWidget using values specified in the stylesheet.
     */
    fun setInitialMargins() {
        initMargins()
        initViewMargins()
    }

    /**
     * Sets the margins for the view using the passed in values. If the individual attribute is not specified, no nothing.
     */
    @JvmOverloads
    fun setMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        view: View = this,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Sets the margins for the more button using the passed in values. If the individual attribute is not specified, no nothing.
     */
    fun setMoreButtonMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            seeMoreButton,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Handles click listener for a BaseButton
     * by calling the BaseButton setOnClickListener method.
     */
    fun setMoreButtonOnClickListener(onClickListener: OnClickListener?) {
        seeMoreButton.setOnClickListener(onClickListener)
    }

    /**
     * Sets the text of the more button on the section.
     * Also updates font style and margins based on the presence of text.
     */
    fun setMoreButtonText(moreButtonText: String?) {
        // An empty or null text hides the button and clears its accessibility description. The
        // margins set on an earlier call are left as they were.
        if (TextUtils.isEmpty(moreButtonText)) {
            seeMoreButton.visibility = View.GONE
            seeMoreButton.contentDescription = null
        } else {
            seeMoreButton.visibility = View.VISIBLE
            seeMoreButton.contentDescription = String.format(
                resources.getString(R.string.content_description_link_suffix), moreButtonText
            )
            seeMoreButtonBuilder?.apply {
                // Non-null is guaranteed here, because the isEmpty check above returned false.
                withText(moreButtonText!!)
                applyStyle(seeMoreButton)
            }

            // The BASE spacer separates the text block from the button. It overrides the right
            // text margin set by initViewMargins.
            styleSheet.getSpacerInPixels(SpacerKey.BASE)?.apply {
                setMoreButtonMargins(left = this)
                setTextMargins(right = this)
            }
        }
    }
    /**
     * Sets the margins for the playback Container using the passed in values. If the individual attribute is not specified, no nothing.
     */
    fun setPlaybackContainerBodyMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            sectionContentContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }
    /**
     * Sets the margins for the content container using the passed in values. If the individual attribute is not specified, no nothing.
     */
    fun setPlaybackContainerContentMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            contentContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }
    /**
     * Sets the margins for the playback container header using the passed in values. If the individual attribute is not specified, no nothing.
     */
    fun setPlaybackContainerHeaderMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            headerContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Handles click listener for the playback container header
     * by calling the playback container setOnClickListener method.
     */
    fun setPlaybackContainerHeaderOnClickListener(onClickListener: OnClickListener) {
        headerContainer.setOnClickListener(onClickListener)
    }

    /**
     * Sets the subtitle text of the section and adjusts margins based on subtitle state
     */
    fun setSubtitle(subtitle: String) {
        subtitleTextView.text = subtitle
        // A visible subtitle limits the title to one line. Calling setTitle or highlightTitle
        // afterwards sets it back to two lines.
        titleTextView.maxLines = 1

        subtitleTextView.visibility =
            if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE

       // The top spacing is applied even when the subtitle is empty and hidden.
       styleSheet.getSpacerInPixels(SpacerKey.MICRO)?.apply {
            setTextViewMargins(subtitleTextView, top = this)
        }
    }

    /**
     * Sets the margins for the text using the passed in values. If the individual attribute is not specified, no nothing.
     */
    @JvmOverloads
    fun setTextMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            textViewContainer,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Sets the margins for the text view using the passed in values. If the individual attribute is not specified, no nothing.
     */
    internal fun setTextViewMargins(
        view: View,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null,
        start: Int? = null,
        end: Int? = null
    ) {
        LayoutParamUtils.setLayoutMargins(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            start = start,
            end = end,
            useRTL = true
        )
    }

    /**
     * Sets the title text of the section and its maximum number of lines
     */
    fun setTitle(title: String) {
        titleTextView.text = title
        titleTextView.maxLines = 2
        titleTextView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }

    /**
     * Updates the SectionWidget to use the background and rounded corners of content area
     */
    fun showBackground(shouldShowBackground: Boolean) {
        if (shouldShowBackground) {
            // Without a MEDIUM spacer the padding is zero, but the backgrounds are still applied.
            val contentPadding = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
            headerContainer.apply {
                setPadding(contentPadding, contentPadding, 0, contentPadding)
                background = headerDrawable
            }
            contentContainer.apply {
                background = sectionDrawable
                setPadding(0, contentPadding, 0, contentPadding)
            }
            // MATCH_PARENT is passed as a margin value here, not as a size. The value goes to
            // setLayoutMargins as the left and right margins.
            setPlaybackContainerContentMargins(
                left = ViewGroup.LayoutParams.MATCH_PARENT,
                right = ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            headerContainer.apply{
                setPadding(0, 0, 0, 0)
                background = null
            }
            contentContainer.apply {
                background = null
                setPadding(0, 0, 0, 0)
            }
            // Called with no arguments, so no margin values are passed. Only the MATCH_PARENT
            // sizes are set.
            setPlaybackContainerContentMargins()
        }

    }


    fun showImage(show: Boolean) {
        artworkFrameLayout.visibility= if(show) View.VISIBLE else View.GONE
    }
}
