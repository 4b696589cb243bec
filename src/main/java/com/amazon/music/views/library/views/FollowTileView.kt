/*
 * Vertical tile with a follow button found by id in the layout built by VerticalTileView. The
 * style sheet supplies a small follow-outline button builder and a small spacer. showFollowButton
 * applies the follow and following labels and the top margin, then shows or hides the button.
 * setIsFollowed switches the button's active state and content description.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class FollowTileView(context: Context, styleSheet: StyleSheet) : VerticalTileView(context, styleSheet) {

    /**
     * Looked up lazily on first use, after the parent constructor has built the view tree.
     */
    private val followButton: BaseButton by lazy {
        findViewById(R.id.follow_button)
    }
    /**
     * May stay null if the style sheet has no builder, in which case showFollowButton skips
     * styling.
     */
    private var smallButtonBuilder: BaseButton.StyleBuilder? = null

    /**
     * Used as the button's top margin and may be null.
     */
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)

    init {
        initViewStyling()
    }

    private fun initViewStyling() {
        smallButtonBuilder =
            styleSheet.getButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.FOLLOW_OUTLINE)
    }

    fun setFollowButtonClickListener(onClickListener: OnClickListener) {
        followButton.setOnClickListener(onClickListener)
    }

    fun setIsFollowed(isFollowed: Boolean) {
        val followContentDesc = if (isFollowed) {
            resources.getString(R.string.dmusic_following_text)
        } else {
            resources.getString(R.string.dmusic_follow_text)
        }
        // The active state picks between the two labels set in showFollowButton. The content
        // description below says the same thing.
        followButton.isActive = isFollowed
        followButton.contentDescription = followContentDesc
    }

    fun showFollowButton(showFollowButton: Boolean) {
        if (showFollowButton) {
            // Styling and both labels are reapplied each time the button is shown.
            smallButtonBuilder?.apply {
                withText(resources.getString(R.string.dmusic_follow_text))
                withActiveText(resources.getString(R.string.dmusic_following_text))
                applyStyle(followButton)
            }
            LayoutParamUtils.setLayoutMargins(
                followButton,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginStart = 0,
                marginTop = smallSpace,
                marginEnd = 0,
                marginBottom = null,
            )
        }
        // GONE lets the hidden button take no space in the tile.
        followButton.visibility = if (!showFollowButton) View.GONE else View.VISIBLE
    }

}
