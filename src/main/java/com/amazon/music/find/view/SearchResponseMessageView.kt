package com.amazon.music.find.view

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.amazon.music.find.R
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.styles.LinkStyleKey
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.LinkStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.Link

/**
 * A horizontal container that stacks up to two message lines vertically, one above the other, with
 * constraints built from a ConstraintSet.
 */
class SearchResponseMessageView(context: Context, private val styleSheet: StyleSheet) : ConstraintLayout(context) {

    init {
        val spacerInPixels = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
        // A generated id is required because the children are constrained against this.id; with no
        // id the connections would have no parent to point to.
        id = generateViewId()
        // Full width and wrapping height, with small start and end margins and no vertical
        // margins; showNoResultFoundMessage later adds a top margin.
        LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            startMargin = spacerInPixels, topMargin = 0, endMargin = spacerInPixels, bottomMargin = 0)
    }

    /**
     * Adds the ptr and span view to the response message view.
     */
    private fun addViews(firstLine: TextView?, secondLine: TextView?, centerItem: Boolean, spacerBetweenMessages: Int) {
        firstLine?.let {
            addView(firstLine)
        }
        secondLine?.let {
            addView(secondLine)
        }

        // The set is cloned only after the children are added, so it already holds entries for
        // their ids; connections to views that were never added would have nothing to act on.
        ConstraintSet().also { clone ->
            clone.clone(this)

            // Aligning the first line's top edge to parent's top edge
            firstLine?.let {
                // Only the first line is pinned to the parent's top. With a lone second line, the
                // vertical chain is anchored only at the bottom.
                clone.connect(firstLine.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP, 0)
            }

            // Aligning the first line's bottom edge to second line's top edge
            secondLine?.let {
                // First line View can be null, this check for view null safety and not for secondLine safety.
                firstLine?.let {
                    // With no first line, the second line gets no top constraint and keeps only
                    // its bottom link to the parent.
                    clone.connect(secondLine.id, ConstraintSet.TOP, firstLine.id, ConstraintSet.BOTTOM, spacerBetweenMessages)
                }
                // aligning second line's bottom edge to parent's bottom
                clone.connect(secondLine.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM, 0)
            }

            // Center the items horizontally if the [centerItem] is set.
            if (centerItem) {
                // Linking both start and end to the parent centers the view horizontally. Without
                // centerItem, no horizontal constraints are set and the lines stay at the start
                // edge.
                firstLine?.let {
                    clone.connect(firstLine.id, ConstraintSet.START, this.id, ConstraintSet.START, 0)
                }
                firstLine?.let {
                    clone.connect(firstLine.id, ConstraintSet.END, this.id, ConstraintSet.END, 0)
                }
                secondLine?.let {
                    clone.connect(secondLine.id, ConstraintSet.START, this.id, ConstraintSet.START, 0)
                }
                secondLine?.let {
                    clone.connect(secondLine.id, ConstraintSet.END, this.id, ConstraintSet.END, 0)
                }
            }

            // The constraints take effect only once applied back to this layout; before that they
            // exist only in the set.
            clone.applyTo(this)
        }
    }

    /**
     * If there is no results found for any search request, a simple no results found message will be displayed to the user.
     */
    fun showNoResultFoundMessage(primaryMessage: String?, secondaryMessage: String?, primaryMessageFontStyle: FontStyleKey,
                                 secondaryMessageFontStyle: FontStyleKey, spaceBetweenMessage: SpacerKey, shouldCenterMessage: Boolean) {
        // The primary line gets a fresh generated id so it can be used as a constraint target.
        val textViewPtr = TextView(context).apply {
            text = primaryMessage
            id = generateViewId()
        }

        val textViewSpan = TextView(context).apply {
            text = secondaryMessage
            // The secondary line takes the fixed search_no_results id, so it can be looked up by
            // that id, unlike the generated ones.
            id = R.id.search_no_results
        }

        styleSheet.getFontStyle(primaryMessageFontStyle)?.let {
            FontUtil.applyFontStyle(textViewPtr, it)
        }

        styleSheet.getFontStyle(secondaryMessageFontStyle)?.let {
            FontUtil.applyFontStyle(textViewSpan, it)
        }

        // If the spacer key does not resolve, neither line is added, but the margins below are
        // still applied.
        styleSheet.getSpacerInPixels(spaceBetweenMessage)?.let {
            addViews(textViewPtr, textViewSpan, shouldCenterMessage, it)
        }

        val spacerInPixels = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
        // This replaces the init margins and adds a small top margin, so a no-results message sits
        // lower than a spell-correction message.
        LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            topMargin = spacerInPixels, startMargin = spacerInPixels, endMargin = spacerInPixels, bottomMargin = 0)
    }

    /**
     * Shows two messages: one is the primary message and other is the secondary message which acts as a link to fire a api call to get search results for the linkText.
     * @param spellCorrections the spell corrections of the search response; the didYouMean and autoCorrection ones decide the view ids.
     * @param linkText is the text which essentially will become clickable and will fire an API call to fetch native search results for the specified query.
     * @param onClickListener @see [SpellCorrectionListenerClickProvider] - a callback which tells user that we have to send the API call with the following correction.
     * @param primaryMessage - The primary message that user has sent the search request for. Will be simple text with no action associated.
     * @param secondaryMessage - a message which contains the substring which makes a text clickable, it fires calls to fetch search results for the value of linkText i.e if secondaryMessage is "Did you mean:  Despactio"
     * here this method calls SpellCorrectionListenerClickProvider#onClick with "Despactio" and the spell corrections.
     * @param primaryMessageFontStyle - font style of the primary message.
     * @param secondaryMessageFontStyle - font style of the secondary message.
     * @param spaceBetweenMessage - simple spacing between messages.
     * @param shouldCenterMessage - if set, all the messages are center aligned.
     */
    fun showSearchResponseMessage(spellCorrections : SpellCorrections, linkText: String, onClickListener: SpellCorrectionListenerClickProvider?, primaryMessage: String?, secondaryMessage: String?,
                                  primaryMessageFontStyle: FontStyleKey, secondaryMessageFontStyle: FontStyleKey, spaceBetweenMessage: SpacerKey, shouldCenterMessage: Boolean) {
        val primaryFontStyle = styleSheet.getFontStyle(primaryMessageFontStyle)
        val secondaryFontStyle = styleSheet.getFontStyle(secondaryMessageFontStyle)
        val spacer: Int? = styleSheet.getSpacerInPixels(spaceBetweenMessage)
        val linkStyle: LinkStyle? = styleSheet.getLinkStyle(LinkStyleKey.ACCENT)
        val linkStyleWithoutUnderline: LinkStyle? = styleSheet.getLinkStyle(LinkStyleKey.STANDARD)

        // Every style and the spacer must resolve. If any is null, nothing is added and no error
        // is raised.
        if (primaryFontStyle != null && secondaryFontStyle != null && linkStyle != null && linkStyleWithoutUnderline != null && spacer != null) {
            val primaryMessageTextView = primaryMessage?.let {
                val linkStringBuilder =
                    Link.LinkStringBuilder().withLinkStyle(linkStyleWithoutUnderline).withFontStyle(primaryFontStyle)
                linkStringBuilder.append(primaryMessage).build(context)
            }


            // Underlining only the substring that makes the link clickable.
            val secondaryMessageTextView = secondaryMessage?.let {
                val linkStringBuilder = Link.LinkStringBuilder().withLinkStyle(linkStyle)
                    .withFontStyle(secondaryFontStyle)
                // Only the linkText part of secondaryMessage is clickable. The click sends
                // linkText and the same spellCorrections given here.
                linkStringBuilder.setLinkSubstring(secondaryMessage, linkText) {
                    onClickListener?.onClick(linkText, spellCorrections)
                }.build(context)
            }

            // The view ids depend on the kind of spell correction: an auto correction, a did-you-mean correction or none.
            if (spellCorrections.hasAutoCorrection()){
                primaryMessageTextView?.id  = R.id.auto_correction_text_view
                secondaryMessageTextView?.id = R.id.correction_original_text_view
            } else if (spellCorrections.hasDidYouMeanCorrection()){
                primaryMessageTextView?.id  = R.id.correction_original_text_view
                secondaryMessageTextView?.id = R.id.did_you_mean_text_view
            } else{
                primaryMessageTextView?.id = generateViewId()
                secondaryMessageTextView?.id = generateViewId()
            }

            // A null message yields a null view, and addViews skips it.
            addViews(primaryMessageTextView, secondaryMessageTextView, shouldCenterMessage, spacerBetweenMessages = spacer)
        }
    }
}
