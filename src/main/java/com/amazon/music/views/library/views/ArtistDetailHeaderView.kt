/*
 * Builds the header for an artist detail page by inflating its own layout into a PageHeaderView
 * and exposing methods that show, style and wire up the play, shuffle, station, follow, share and
 * overflow buttons. Construction inflates the layout, rearranges the button constraints according
 * to isSonicRushEnabled, then calls init(). Each show method styles its button through a builder
 * such as iconButtonBuilder, sets a margin from the style sheet and sets the button's visibility.
 * Follow and station controls each exist as a small icon and a large button, chosen per call by
 * withLargeButton, so show, listener and follow-state calls only reach the same control when given
 * the same flag.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Header view for an artist detail page.
 *
 */
class ArtistDetailHeaderView @JvmOverloads constructor(
    context: Context,
    styleSheet: StyleSheet,
    override var isSonicRushEnabled: Boolean
) : PageHeaderView(context, styleSheet) {

    companion object {
    }

    /**
     * Each view is looked up by id on first access, so these properties can only be read after the
     * layout has been inflated in init.
     */
    override val labelTextView by lazy { findViewById<TextView>(R.id.label_text)}
    override val headlineTextView by lazy { findViewById<PageHeaderHeadlineTextView>(
        R.id.header_text) }
    override val maximumHeadlineFontStyleKey by lazy { FontStyleKey.HEADLINE_1 }
    override val secondaryTextView by lazy { findViewById<TextView>(R.id.follower_count_text) }

    private val playIcon by lazy { findViewById<BaseButton>(R.id.play_icon) }
    private val shuffleIcon by lazy { findViewById<BaseButton>(R.id.shuffle_icon) }
    private val stationIcon by lazy { findViewById<BaseButton>(R.id.station_icon) }
    private val overflowIcon by lazy { findViewById<BaseButton>(R.id.overflow_icon) }

    private val largeFollowButton by lazy { findViewById<BaseButton>(R.id.large_follow_button) }
    private val largeStationButton by lazy { findViewById<BaseButton>(R.id.large_station_button) }
    private val followIcon by lazy { findViewById<BaseButton>(R.id.follow_icon) }

    private val shareIcon by lazy { findViewById<BaseButton>(R.id.share_icon) }

    init {
        // The layout must be attached before setConstraints, because the constraint layout and
        // every button are found by id inside it.
        inflate(context, R.layout.dmmviewlibrary_artist_detail_header_layout, this)
        setConstraints()
        init()
    }

    /**
     * Copies the inflated layout's constraints with clone, rewires the button row, then writes the
     * result back with applyTo. With isSonicRushEnabled, play sits at the right edge under the
     * follower count, and follow then shuffle run from the left edge level with play's top.
     * Otherwise, play then shuffle run from the left edge under the follower count, and follow
     * sits at the left edge below the large station button. isSonicRushEnabled is a constructor
     * property, so it is already set when init calls this.
     */
    private fun setConstraints() {
        val constraintSet = ConstraintSet()
        val constraintLayout = findViewById<ConstraintLayout>(R.id.artist_detail_header_layout)
        constraintSet.clone(constraintLayout)
        if (isSonicRushEnabled) {
            constraintSet.connect(R.id.play_icon, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.play_icon, ConstraintSet.TOP, R.id.follower_count_text, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.follow_icon, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.follow_icon, ConstraintSet.TOP, R.id.play_icon, ConstraintSet.TOP)
            constraintSet.connect(R.id.shuffle_icon, ConstraintSet.START, R.id.follow_icon, ConstraintSet.END)
            constraintSet.connect(R.id.shuffle_icon, ConstraintSet.TOP, R.id.follow_icon, ConstraintSet.TOP)
        } else {
            constraintSet.connect(R.id.play_icon, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.play_icon, ConstraintSet.TOP, R.id.follower_count_text, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.shuffle_icon, ConstraintSet.START, R.id.play_icon, ConstraintSet.END)
            constraintSet.connect(R.id.shuffle_icon, ConstraintSet.TOP, R.id.play_icon, ConstraintSet.TOP)
            constraintSet.connect(R.id.follow_icon, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.follow_icon, ConstraintSet.TOP, R.id.large_station_button, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(constraintLayout)
    }
    /**
     * Only a disabled button is changed, dimmed to 30% opacity on a hardware layer; passing true
     * sets neither alpha nor layer type.
     */
    private fun setEnability(button: BaseButton, isEnabled: Boolean) {
        if (!isEnabled) {
            button.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            button.setAlpha(0.3F)
        }
    }

    /**
     * Styling needs both the normal and active drawables, so if either fails to load the icon
     * keeps its current style, but its margin and visibility are still set.
     */
    private fun showFollowIcon(show: Boolean) {
        if (show) {
            val icon = AppCompatResources.getDrawable(context, R.drawable.ic_action_favorite_svg)
            val iconActive = AppCompatResources.getDrawable(context, R.drawable.ic_action_favoriteon_svg)
            if (icon != null && iconActive != null) {
                iconButtonBuilder
                    ?.withIcon(icon)
                    ?.withActiveIcon(iconActive)
                    ?.applyStyle(followIcon)
            }
            // A missing MEDIUM spacer gives a bottom margin of 0; a value such as 16.9 is
            // truncated to 16 px.
            val margin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.toInt() ?: 0
            setMargins(followIcon, bottom = margin)
        }
        followIcon.visibility = if (!show) View.GONE else View.VISIBLE
    }

    /**
     * Unlike the small icon, each drawable is applied on its own here, so one missing drawable
     * does not stop the other or the follow and following texts from being set.
     */
    private fun showLargeFollowButton(show: Boolean) {
        if (show) {
            largeButtonBuilder?.let {
                AppCompatResources.getDrawable(context, R.drawable.ic_action_favorite_svg)
                    ?.let { it1 -> it.withIcon(it1) }
                AppCompatResources.getDrawable(context, R.drawable.ic_action_favoriteon_svg)
                    ?.let { it1 -> it.withActiveIcon(it1) }
                it.withText(resources.getString(R.string.dmusic_follow_text))
                it.withActiveText(resources.getString(R.string.dmusic_following_text))
                it.applyStyle(largeFollowButton)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.toInt() ?: 0
            setMargins(largeFollowButton, bottom = margin)
        }
        largeFollowButton.visibility = if (!show) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing to the button's style when stationDrawable or largeButtonBuilder is null, but
     * still applies the LARGE bottom margin and the visibility.
     */
    private fun showLargeStationButton(show: Boolean) {
        if (show) {
            stationDrawable?.let {
                largeButtonBuilder
                    ?.withIcon(it)
                    ?.withText(resources.getString(R.string.dmusic_detail_page_start_station))
                    ?.applyStyle(largeStationButton)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.LARGE)?.toInt() ?: 0
            setMargins(largeStationButton, bottom = margin)
        }
        largeStationButton.visibility = if (!show) View.GONE else View.VISIBLE
    }

    private fun showStationIcon(show: Boolean) {
        if (show) {
            stationDrawable?.let {
                iconButtonBuilder?.withIcon(it)?.applyStyle(stationIcon)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toInt() ?: 0
            setMargins(stationIcon, right = margin)
        }
        stationIcon.visibility = if (!show) View.GONE else View.VISIBLE
    }

    fun setFollowIconClickListener(onClickListener: View.OnClickListener, withLargeButton: Boolean) {
        if (withLargeButton) {
            largeFollowButton.setOnClickListener(onClickListener)
        } else {
            followIcon.setOnClickListener(onClickListener)
        }
    }

    /**
     * The content description follows the follow state, using the following text when followed and
     * the follow text otherwise, and only the control chosen by withLargeButton is updated.
     */
    fun setIsFollowed(isFollowed: Boolean, withLargeButton: Boolean) {
        val text = if (isFollowed) resources.getString(R.string.dmusic_following_text)
            else resources.getString(R.string.dmusic_follow_text)
        if (withLargeButton) {
            largeFollowButton.setActive(isFollowed)
            largeFollowButton.contentDescription = text
        } else {
            followIcon.setActive(isFollowed)
            followIcon.contentDescription = text
        }
    }

    fun setOverflowOnClickListener(onClickListener: View.OnClickListener) {
        overflowIcon.setOnClickListener(onClickListener)
    }

    fun setPlayIconClickListener(onClickListener: View.OnClickListener) {
        playIcon.setOnClickListener(onClickListener)
    }

    fun setShareIconClickListener(onClickListener: View.OnClickListener) {
        shareIcon.setOnClickListener(onClickListener)
    }

    fun setShuffleIconClickListener(onClickListener: View.OnClickListener) {
        shuffleIcon.setOnClickListener(onClickListener)
    }

    /**
     * Affects only the small station icon; the large station button's enabled state is left as it
     * is.
     */
    fun setStationEligibility(enableStations: Boolean) {
        stationIcon.isEnabled = enableStations
    }

    fun setStationIconClickListener(onClickListener: View.OnClickListener, withLargeButton: Boolean) {
        if (withLargeButton) {
            largeStationButton.setOnClickListener(onClickListener)
        } else {
            stationIcon.setOnClickListener(onClickListener)
        }
    }

    /**
     * Public entry point that picks between the icon and large-button forms; the private overload
     * with one argument does the work.
     */
    fun showFollowIcon(show: Boolean, withLargeButton: Boolean) {
        if (withLargeButton) {
            showLargeFollowButton(show)
        } else {
            showFollowIcon(show)
        }
    }

    /**
     * Only show = true changes the padding: the top padding becomes twice the EPIC spacer, so an
     * EPIC value of 48.7 gives 48 + 48 = 96 px. The other sides are set to 0, and nothing happens
     * if the spacer is missing.
     */
    fun showImageSpace(show: Boolean) {
        if (show) {
            val epicToPixels = styleSheet.getSpacerInPixels(SpacerKey.EPIC)
            epicToPixels?.let {
                val intSpacerValue = it.toInt()
                this.setPadding(0, intSpacerValue + intSpacerValue, 0, 0)
            }
        }
    }

    fun showOverflowMenu(show: Boolean) {
        if (show) {
            // The drawable is added inside apply only when it exists, but applyStyle still runs on
            // the builder, so the overflow icon is styled even without an overflow drawable.
            iconButtonBuilder
                ?.apply {
                    overflowDrawable?.let { withIcon(it) }
                }
                ?.applyStyle(overflowIcon)
            val margin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toInt() ?: 0
            setMargins(overflowIcon, right = margin)
        }
        overflowIcon.visibility = if (!show) View.GONE else View.VISIBLE
    }

    fun showPlayIcon(show: Boolean, isEnabled: Boolean) {
        // With isSonicRushEnabled the play button uses the accent builder, matching the layout
        // that moves it to the right edge.
        val styleBuilder = if (isSonicRushEnabled) accentIconButtonBuilder else iconButtonBuilder
        if (show) {
            playDrawable?.let {
                styleBuilder?.withIcon(it)?.applyStyle(playIcon)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.LARGE)?.toInt() ?: 0
            setMargins(playIcon, bottom = margin)
            // Enabled state is applied only when the icon is shown; a hidden icon keeps whatever
            // alpha it had before.
            setEnability(playIcon, isEnabled)
        }
        playIcon.visibility = if (!show) View.GONE else View.VISIBLE
    }

    fun showShareIcon(show: Boolean) {
        if (show) {
            shareDrawable?.let {
                iconButtonBuilder
                    ?.withIcon(it)
                    ?.applyStyle(shareIcon)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toInt() ?: 0
            setMargins(shareIcon, right = margin)
        }
        // Visibility is always set, so calling with false hides the icon even if it was never
        // styled.
        shareIcon?.visibility = if (!show) View.GONE else View.VISIBLE
    }

    fun showShuffleIcon(show: Boolean, isEnabled: Boolean) {
        if (show) {
            shuffleDrawable?.let {
                iconButtonBuilder?.withIcon(it)?.applyStyle(shuffleIcon)
            }
            val margin = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toInt() ?: 0
            // The SMALL right margin is applied only in the layout without isSonicRushEnabled. In
            // the other layout shuffle is placed after the follow icon, so this margin is not set
            // there.
            if (!isSonicRushEnabled) {
                setMargins(shuffleIcon, right = margin)
            }
            setEnability(shuffleIcon, isEnabled)
        }
        shuffleIcon.visibility = if (!show) View.GONE else View.VISIBLE
    }

    /**
     * Routes to the large station button or the small icon. Only the small icon is affected by
     * setStationEligibility.
     */
    fun showStationIcon(show: Boolean, withLargeButton: Boolean) {
        if (withLargeButton) {
            showLargeStationButton(show)
        } else {
            showStationIcon(show)
        }
    }
}
