/*
 * A page header variant that inflates a story layout into itself and binds the inherited header
 * text slots to views from that layout by id. It also draws a row of page dots. setPagination
 * builds the dots once, and updatePagination then moves the selected drawable from one dot to
 * another, so it only has an effect after setPagination has added dots. The by-id lookups are lazy
 * and resolve on first access, which must come after the layout is inflated in init.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey

class StoryPageHeaderView(context: Context, styleSheet: StyleSheet) :
    PageHeaderView(context, styleSheet) {
    /**
     * Resolved by id on first read and cached after that, so each header view is looked up only
     * once.
     */
    override val labelTextView: TextView by lazy { findViewById<TextView>(R.id.label_text) }
    override val headlineTextView: PageHeaderHeadlineTextView by lazy { findViewById<PageHeaderHeadlineTextView>(R.id.Title) }
    override val primaryTextView: TextView by lazy { findViewById<TextView>(R.id.primary_text) }
    private val textContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.text_container) }
    private val pageIndicator: LinearLayout by lazy { findViewById<LinearLayout>(R.id.page_indicator) }
    override val secondaryTextView: TextView by lazy { findViewById<TextView>(R.id.secondary_text) }
    override val tertiaryTextView: TextView by lazy { findViewById<TextView>(R.id.Subtitle) }
    override val actionIconContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.action_icon_container) }

    init {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // what the lazy by-id lookups search.
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_story_page_header_layout, this)
        // Inflation comes before init() so that any view lookup made from there finds the inflated
        // children.
        init()
    }

    override fun initMargins() {
        super.initMargins()
        // The label's bottom margin is three EPIC spacers, for example 32 px becomes 96 px; the !!
        // throws if the style sheet has no EPIC spacer.
        setMargins(
            labelTextView,
            bottom = styleSheet.getSpacerInPixels(SpacerKey.EPIC)!!.times(3)
        )
    }

    // Adds one dot per page, the first one selected; only done once and only for more than one page.
    fun setPagination(count: Int) {
        // The child-count guard makes later calls no-ops even with a different count, and a count
        // of 0 or 1 adds no dots.
        if (pageIndicator.childCount <= 0 && count > 1) {
            for (i in 0 until count) {
                val imageView = ImageView(context)
                if (i == 0) {
                    imageView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.video_preview_selected_dot
                        )
                    )
                } else {
                    imageView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.video_preview_default_dot
                        )
                    )
                }

                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                // Each dot gets this half margin on both sides, so adjacent dots end up a full
                // margin apart, for example 4 px each side gives 8 px between dots.
                val margin = resources.getDimension(R.dimen.story_detail_header_pagination_dot_half_margin).toInt()
                layoutParams.setMargins(margin, 0, margin, 0)
                pageIndicator.addView(imageView, layoutParams)
            }

        }
    }

    /**
     * Only the text container receives this listener, not the whole header.
     */
    fun setTextContainerOnTouchListener(textContainerOnTouchListener: View.OnTouchListener) {
        textContainer.setOnTouchListener(textContainerOnTouchListener)
    }

    /**
     * Unselects the dot at prev and selects the dot at cur. When prev equals cur, the dot is reset
     * and then selected again, so it ends selected.
     */
    fun updatePagination(prev: Int?, cur: Int?) {
        if (prev == null || cur == null) {
            return
        }
        if (pageIndicator.childCount > 0) {
            // getChildAt returns null for an out-of-range index, so the safe cast and call skip
            // bad indices instead of throwing.
            val prevView = pageIndicator.getChildAt(prev) as? ImageView
            prevView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.video_preview_default_dot
                )
            )

            val curView = pageIndicator.getChildAt(cur) as? ImageView
            curView?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.video_preview_selected_dot
                )
            )
        }
    }
}
