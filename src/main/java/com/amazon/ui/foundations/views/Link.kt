package com.amazon.ui.foundations.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.styles.LinkStyle
import com.amazon.ui.foundations.utils.LinkTouchMovementMethod
import com.amazon.ui.foundations.utils.TouchableSpan
import java.util.IdentityHashMap

/**
 * A linkable text view, a collection of text and linkable text.
 *
 * Create the builder using [LinkStringBuilder].
 */
class Link(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val spannableStringBuilder = SpannableStringBuilder()
    /**
     * Keys are the per-link span builders, so each can be restyled when the enabled state changes;
     * [linkStartMap] holds where each of them starts in the full text.
     */
    private val linkTextMap = mutableMapOf<SpannableStringBuilder, () -> Unit>()
    private val linkStartMap = IdentityHashMap<SpannableStringBuilder, Int>()
    private var fontStyle: FontStyle? = null
    private var linkStyle: LinkStyle? = null

    private fun create() {
        setText(spannableStringBuilder, BufferType.SPANNABLE)
    }

    private fun setLinkStyle(linkStyle: LinkStyle) {
        this.linkStyle = linkStyle
    }

    private fun setFontStyle(fontStyle: FontStyle) {
        this.fontStyle = fontStyle
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontStyle.fontSize.textSize.toFloat())
        setTextColor(fontStyle.color)
    }

    /**
     * Link spans depend on the current enabled state: an enabled link gets a clickable span in the
     * link color, a disabled one gets a span with only the disabled color. Without a color for the
     * current state, no span is set.
     */
    private fun setTouchableSpan(spannableString: SpannableStringBuilder, linkClick: () -> Unit) {
        val statefulStyle = linkStyle?.getStatefulStyle()
        if (isEnabled) {
            val linkColor = statefulStyle?.color
            val linkHighlightColor = statefulStyle?.pressedColor
            val isShowUnderline = linkStyle?.showUnderlineWhenClick
            linkColor?.let {
                setSpan(
                    spannableString,
                    TouchableSpan(
                        linkColor,
                        linkHighlightColor,
                        isShowUnderline,
                        linkClick
                    )
                )
            }
        } else {
            statefulStyle?.disabledColor?.let {
                setSpan(spannableString, TouchableSpan(it))
            }
        }
    }

    /**
     * The span covers the whole piece, from index 0 to its length; exclusive bounds keep text
     * inserted at either edge from taking on the link styling.
     */
    private fun setSpan(spannableStringBuilder: SpannableStringBuilder, touchableSpan: TouchableSpan) {
        spannableStringBuilder.setSpan(touchableSpan, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun addText(text: String) {
        spannableStringBuilder.append(text)
    }

    /**
     * The link is styled in its own builder before being appended, so its span offsets start at 0
     * rather than at its position in the full text.
     */
    private fun addLinkText(text: String, linkClick: () -> Unit) {
        val linkSpannableBuilder = SpannableStringBuilder(text)
        setTouchableSpan(linkSpannableBuilder, linkClick)
        linkStartMap[linkSpannableBuilder] = spannableStringBuilder.length
        spannableStringBuilder.append(linkSpannableBuilder)
        linkTextMap[linkSpannableBuilder] = linkClick
    }

    /**
     * Restyles the link builders held in the map. The spans copied into the full text are swapped
     * for the new ones, and the text is set again so the change shows.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        linkTextMap.forEach { (text, onClick) ->
            text.getSpans(0, text.length, TouchableSpan::class.java).forEach {
                text.removeSpan(it)
                spannableStringBuilder.removeSpan(it)
            }
            setTouchableSpan(text, onClick)
            linkStartMap[text]?.let { start ->
                text.getSpans(0, text.length, TouchableSpan::class.java).forEach {
                    spannableStringBuilder.setSpan(it, start, start + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        if (linkTextMap.isNotEmpty()) create()
    }

    init {
        // Without a movement method, clicks on the link spans are not delivered.
        movementMethod = LinkTouchMovementMethod.getInstance()
        // A transparent highlight keeps the default selection tint from covering the span's own
        // pressed color.
        highlightColor = Color.TRANSPARENT
    }

    /**
     * Builder for link views
     */
    class LinkStringBuilder {
        /**
         * Every piece, repeats included, in the order appended; a null click marks plain text.
         */
        private val builderPieces = mutableListOf<Pair<String, (() -> Unit)?>>()
        private var builderLinkStyle: LinkStyle? = null
        private var builderFontStyle: FontStyle? = null

        /**
         * Appends a string
         *
         * @param text the text to be displayed
         * @return this builder for the link text
         */
        fun append(text: String): LinkStringBuilder = apply {
            builderPieces.add(text to null)
        }

        /**
         * Appends a linkable text
         *
         * @param linkText the text that will be displayed and is clickable
         * @param onClick the click listener for the link text
         * @return this builder for the link text
         */
        fun appendLink(linkText: String, onClick: () -> Unit): LinkStringBuilder = apply {
            builderPieces.add(linkText to onClick)
        }

        /**
         * Sets the style of the TextView
         *
         * @param fontStyle a [FontStyle] that describes the styling of text
         * @return the builder of the link text
         */
        fun withFontStyle(fontStyle: FontStyle) = apply {
            builderFontStyle = fontStyle
        }

        /**
         * Sets the style of clickable link section
         *
         * @param linkStyle a [LinkStyle] that defines colors for the link
         * @return the builder of the link text
         */
        fun withLinkStyle(linkStyle: LinkStyle) = apply {
            builderLinkStyle = linkStyle
        }

        /**
         * Sets clickable link with given start and end index.
         *
         * @param text The original string
         * @param linkStart The start index of original string where link highlight start
         * @param linkEnd The end index of original string where link highlight end
         * @param onClick The click listener for the link section
         *
         * @return the builder of the link text
         */
        fun setLinkSubstringWithIndex(text: String, linkStart: Int, linkEnd: Int, onClick: () -> Unit): LinkStringBuilder =
            linkStart.takeIf { index ->
                index >= 0 && linkEnd <= text.length
            }?.let {
                apply {
                    append(text.substring(0, linkStart))
                    appendLink(text.substring(linkStart, linkEnd), onClick)
                    append(text.substring(linkEnd, text.length))
                }
            } ?: run {
                throw IllegalArgumentException("Should use a valid link start and end index")
            }

        /**
         * Sets the first found substring of the TextView to be clickable and sets up
         * the provided click listener
         *
         * @param text the original text
         * @param linkSubstring the substring that should become the clickable text
         * @param onClick the click listener for the link section
         * @return the builder of the link text
         */
        fun setLinkSubstring(text: String, linkSubstring: String, onClick: () -> Unit): LinkStringBuilder = apply {
            // When the substring is missing, nothing at all is appended, not even the plain text.
            // An empty substring matches at 0.
            val indexOfSubstring = text.indexOf(linkSubstring)
            if (indexOfSubstring != -1) {
                setLinkSubstringWithIndex(text, indexOfSubstring, indexOfSubstring + linkSubstring.length, onClick)
            }
        }

        /**
         * Builds the TextView
         *
         * @param context the [Context] that provides access to resources
         * @return a [Link] linking text creator.
         */
        fun build(context: Context): Link = Link(context).apply {
            // Styles must be set before the text is added, since addLinkText reads linkStyle to
            // pick the span colors; with no link style, links get no span.
            builderFontStyle?.let { setFontStyle(it) }
            builderLinkStyle?.let { setLinkStyle(it) }
            builderPieces.forEach { (text, onLinkClick) ->
                onLinkClick?.let { addLinkText(text, onLinkClick) } ?: addText(text)
            }
            // Sets the text only after all pieces are appended.
            create()
        }
    }
}
