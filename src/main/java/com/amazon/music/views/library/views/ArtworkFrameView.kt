/*
 * Shows an artwork image with playback overlays on top: a play button, a play-state notification
 * icon, a dim overlay, a station badge and a sash. Every constructor inflates a layout and binds
 * the child views, so all lateinit fields are set before any public method runs. initStyle styles
 * the play button and, when given a style key, prepares a builder that later icon updates reuse.
 * setPlayIcon(Int?) stores an icon type that updatePlayIcon turns into a drawable. setPlayState
 * reads that stored type: a nonzero state hides the button in favour of the notification icon and
 * overlay, while null or 0 rebuilds the button from the stored type.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage

/**
 * A view which displays an artwork and several icons which indicate playback status.
 */
class ArtworkFrameView : FrameLayout {
    /**
     * Public so callers can reach the image view directly; it is bound in init like the private
     * views below.
     */
    lateinit var artworkImageView: BaseImage
    private lateinit var mArtworkStationBadge: ImageView
    private lateinit var mOnPlayingDimOverlay: ImageView
    private lateinit var mPlayIcon: BaseButton
    private lateinit var mPlayNotificationIcon: PlayNotificationIcon
    private lateinit var mSashImage: ImageView
    /**
     * Last type passed to setPlayIcon(Int?); while it is null, updatePlayIcon hides the play
     * button.
     */
    private var mPlayIconType: Int? = null
    /**
     * Stays null unless initPlayIconBuilder gets a style key and both the drawable and the
     * stylesheet builder resolve; updatePlayIcon then skips restyling.
     */
    private var mPlayIconBuilder: BaseButton.StyleBuilder? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors delegate here, so the child views are always bound.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating into this frame attaches the layout's children, which the findViewById lookups
        // below depend on.
        inflate(context, R.layout.dmmviewlibrary_artwork_view_layout, this)
        artworkImageView = findViewById(R.id.artwork)
        mSashImage = findViewById(R.id.Sash)
        mOnPlayingDimOverlay = findViewById(R.id.DimmedArtworkOverlay)
        mArtworkStationBadge = findViewById(R.id.artwork_station_badge)
        mPlayNotificationIcon = findViewById(R.id.PlaystateIcon)
        mPlayIcon = findViewById(R.id.play_icon)
    }

    private fun initPlayIconBuilder(
        styleSheet: StyleSheet,
        iconStyleKey: IconStyleKey?,
        iconSizeKey: IconSizeKey = IconSizeKey.MICRO
    ) {
        // Yields null if the key is null, the drawable is missing or the stylesheet has no builder
        // for the pair; initStyle passes no size, so MICRO applies.
        mPlayIconBuilder = iconStyleKey?.let { key ->
            AppCompatResources.getDrawable(context, R.drawable.ic_play_bauhaus)?.let { icon ->
                styleSheet.getIconBuilder(iconSizeKey, key)?.withIcon(icon)
            }
        }
    }

    /**
     * Maps the stored type to a drawable, for example 2 selects the shuffle drawable, and then
     * shows the button; a builder, if present, restyles the button with that drawable.
     */
    private fun updatePlayIcon() {
        mPlayIconType?.let {
            // 1 = station, 2 and 3 = shuffle, anything else = plain play
            val playIconDrawable: Drawable? =
                when (it) {
                    1 -> context.resources.getDrawable(R.drawable.ic_playback_station)
                    2,
                    3,
                    -> context.resources.getDrawable(R.drawable.ic_playback_shuffle)
                    else -> context.resources.getDrawable(R.drawable.ic_play_bauhaus)
                }
            // Set directly first, so the icon changes even when no builder exists.
            mPlayIcon.updateState(icon = playIconDrawable)

            mPlayIconBuilder?.let { builder ->
                playIconDrawable?.let { drawable ->
                    builder.withIcon(drawable).applyStyle(mPlayIcon)
                }
            }
            mPlayIcon.isVisible = true
        } ?: run {
            // A null type hides the button instead of falling back to the plain play icon.
            mPlayIcon.isVisible = false
        }
    }

    fun enableStationBadge(show: Boolean) {
        mArtworkStationBadge.isVisible = show
    }

    @JvmOverloads
    fun initStyle(styleSheet: StyleSheet, playIconStyleKey: IconStyleKey? = null) {
        setIndicatorSize(styleSheet, IndicatorSizeKey.LARGE)
        // The builder's applyStyle in updatePlayIcon runs after the indicator style applied above.
        initPlayIconBuilder(styleSheet, playIconStyleKey)
    }

    /**
     * Sets the artwork image to drawable.
     * @param drawable The drawable to set as the artwork image.
     */
    fun setArtworkImageDrawable(drawable: Drawable?) {
        artworkImageView.image.setImageDrawable(drawable)
    }

    /**
     * Sets the artwork image to resource.
     * @param resId The id of the resource to set.
     * @param usePost If this value is true, the resource is set once more in a runnable
     * posted to the image view.
     */
    fun setArtworkImageResource(resId: Int, usePost: Boolean) {
        val image = artworkImageView.image
        // Image views take the resource as content; any other view gets it as a background.
        if (image is ImageView) {
            image.setImageResource(resId)
        } else {
            image.setBackgroundResource(resId)
        }

        if (usePost) {
            // The posted runnable sets the resource again after the work already queued on the
            // view's thread.
            image.post {
                image.setImageResource(resId)
            }
        }
    }

    fun setArtworkSize(width: Int, height: Int) {
        LayoutParamUtils.setLayoutMargins(artworkImageView, width, height)
    }

    fun setIndicatorSize(styleSheet: StyleSheet, sizeKey: IndicatorSizeKey) {
        // Without a playback indicator builder for this size, the play button keeps its current
        // style.
        styleSheet
            .getIndicatorBuilder(sizeKey, IndicatorStyleKey.PLAYBACK)
            ?.let {
                it.applyStyle(mPlayIcon)
            }
    }

    /**
     * Sets the play icon on the artwork image view.
     * @param drawable The drawable to set.
     */
    fun setPlayIcon(drawable: Drawable) {
        // The stored icon type stays unchanged, so a later updatePlayIcon call, for example from
        // setPlayState, replaces this drawable or hides the button if the type is null.
        mPlayIcon.updateState(icon = drawable)
        mPlayIcon.isVisible = true
    }

    fun setPlayIcon(playIconType: Int?) {
        // The type is stored before the refresh so that setPlayState can redraw the same icon
        // later.
        mPlayIconType = playIconType
        updatePlayIcon()
    }

    fun setPlayIconClickListener(onClickListener: OnClickListener) {
        mPlayIcon.setOnClickListener(onClickListener)
    }

    fun setPlayIconGravity(gravity: Int, isInHorizontalTileView: Boolean = false) {
        // Replaces the button's layout params with wrap-content size and the given gravity; only
        // the bottom and left margins are set, from spacer_2 in horizontal tiles and spacer_8
        // otherwise.
        LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            gravity
        ).apply {
            val id = if (isInHorizontalTileView) {
                R.dimen.spacer_2
            } else {
                R.dimen.spacer_8
            }
            // getDimension returns pixels as a float, which is truncated here.
            val margin = context.resources.getDimension(id).toInt()
            bottomMargin = margin
            leftMargin = margin
        }.also {
            mPlayIcon.layoutParams = it
        }
    }

    fun setPlayNotificationIconStyle(size: Int, color: Int) {
        mPlayNotificationIcon.setStyle(size, color)
    }

    fun setPlayState(playState: Int?) {
        // A null state takes the same path as 0.
        playState?.let {
            // 0 = not playing, 2 = playing
            if (playState != 0) {
                mPlayIcon.isVisible = false
                mPlayNotificationIcon.setIsPlaying(playState == 2)
                mPlayNotificationIcon.isVisible = true
                mOnPlayingDimOverlay.isVisible = true
                // Returning early skips the reset below, so the play button stays hidden.
                return
            }
        }

        // Rebuilds the play button from the stored type, so it reappears only if setPlayIcon(Int?)
        // supplied a non-null type.
        updatePlayIcon()
        mPlayNotificationIcon.isVisible = false
        mOnPlayingDimOverlay.isVisible = false
    }

    /**
     * Sets the sash image.
     * @param sashResource The resource id of the sash image.
     */
    fun setSash(sashResource: Int) {
        mSashImage.setImageResource(sashResource)
        // This class has no method that hides the sash again.
        mSashImage.isVisible = true
    }
}
