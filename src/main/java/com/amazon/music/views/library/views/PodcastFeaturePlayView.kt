/*
 * Builds a featured podcast card whose layout, images and play button differ between normal and
 * wide screens. The constructor loads the button drawables, button strings and gradient offsets.
 * The caller must then call init() to inflate the right layout and apply fonts. After that it sets
 * the text fields, binds images and calls setPlayState as playback changes. setPlayState sends
 * each state to one of three methods that swap the button's icon, background, label and click
 * listener. Only the stopped state attaches a listener that starts playback.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.PodcastFeaturePlayModel
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.BlurTransformation
import com.amazon.music.views.library.utils.GradientTransformation
import com.amazon.music.views.library.utils.HorizontalGradientTransformation
import com.amazon.music.views.library.utils.RoundedCornersTransformation
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.squareup.picasso.Picasso

/*
 * This is the PodcastFeaturePlayView which represents the featured play component.
 */
    class PodcastFeaturePlayView(
    context: Context,
    val styleSheet: StyleSheet,
    val attrs: AttributeSet? = null,
    private val isScreenSizeGreaterThanMD: Boolean,
    val playIconOnClickMusicProvider: FeaturedPlayMusicProvider,
    val defStyleAttr: Int = 0,
    val defStyleRes: Int = 0,
    private val isSonicRushEnabled: Boolean = false
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These drawables, button strings and offsets have no initializer; the init block fills each
     * of them once from resources. The refresh variants replace the plain ones whenever
     * isSonicRushEnabled is true.
     */
    private var playingDrawable: AnimationDrawable?
    private var refreshPlayingDrawable: AnimationDrawable?
    private var playDrawable: Drawable?
    private var refreshPlayDrawable: Drawable?
    private var pausedDrawable: Drawable?
    private var refreshPausedDrawable: Drawable?
    private var buttonPlayText: String
    private var buttonPlayingText: String
    private var buttonPausedText: String
    /**
     * The foreground offset feeds the normal-screen foreground gradient; the background offset
     * feeds the wide-screen background gradient.
     */
    private var gradientHeightOffsetForeground: Float
    private var gradientHeightOffsetBackground: Float

    // Common
    val backgroundImageView: ImageView by lazy { findViewById(R.id.background_gradient_image_view) }

    val foregroundImageView: ImageView by lazy { findViewById(R.id.foreground_gradient_image_view) }

    val titleTextViewPodcast: TextView by lazy { findViewById(R.id.title) }

    private val primaryTextViewPodcast: TextView by lazy { findViewById(R.id.primary_text) }

    private val secondaryTextViewPodcast: TextView by lazy { findViewById(R.id.secondary_text) }

    private val tertiaryTextViewPodcast: TextView by lazy { findViewById(R.id.tertiary_text) }

    private val labelTextViewPodcast: TextView by lazy { findViewById(R.id.label) }

    /**
     * Spacer sizes are read from the style sheet during construction, before the init block runs.
     * They are used only as text-view margins in the normal layout.
     */
    private val microSpace = styleSheet.getSpacerInPixels(SpacerKey.MICRO)

    private val baseSpace = styleSheet.getSpacerInPixels(SpacerKey.BASE)

    private val largeSpace = styleSheet.getSpacerInPixels(SpacerKey.LARGE)

    /**
     * Normal only Layout
     */
    val playButton: ImageButton by lazy { findViewById(R.id.PlayButton) }
    /**
     * Wide screen Layout
     */
    val playButtonWideScreen: RelativeLayout by lazy {
        // The code reads the wide-screen views only when isScreenSizeGreaterThanMD is true, and
        // reads playButton only when it is false.
        findViewById(R.id.PlayButtonWideScreen)
    }
    val playButtonWideScreenTextView: TextView by lazy {
        findViewById(R.id.podcast_widescreen_ingress_button_text)
    }
    val playButtonWideScreenImageView: ImageView by lazy {
        findViewById(R.id.podcast_widescreen_ingress_button_image)
    }

    /*
     * Applies the style sheet's font styles to the text views.
     */
    private fun initViewStyling() {
        // Each font style is optional: when the style sheet returns null for a key, that text view
        // keeps the font from its layout.
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.also { fontStyle ->
            FontUtil.applyFontStyle(labelTextViewPodcast, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_2)?.also { fontStyle ->
            FontUtil.applyFontStyle(titleTextViewPodcast, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.also { fontStyle ->
            FontUtil.applyFontStyle(primaryTextViewPodcast, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.also { fontStyle ->
            FontUtil.applyFontStyle(secondaryTextViewPodcast, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.also { fontStyle ->
            FontUtil.applyFontStyle(tertiaryTextViewPodcast, fontStyle)
        }
    }

    /**
     * Shows the static paused icon and clears the click listener, so tapping does nothing while
     * paused. On wide screens it also sets the label to the paused string and picks a text colour
     * that matches the chosen background.
     */
    private fun pauseEqualizer() {
        if (isScreenSizeGreaterThanMD) {
            if (isSonicRushEnabled) {
                playButtonWideScreen.setBackgroundResource(R.drawable.refresh_accent_btn)
                playButtonWideScreenImageView.setImageDrawable(refreshPausedDrawable)
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.secondary))
            } else {
                playButtonWideScreen.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
                playButtonWideScreenImageView.setImageDrawable(pausedDrawable)
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.primary))
            }
            playButtonWideScreenTextView?.text = buttonPausedText
            playButtonWideScreen?.setOnClickListener(null)
        } else {
            if (isSonicRushEnabled) {
                playButton?.setImageDrawable(refreshPausedDrawable)
                playButton.setBackgroundResource(R.drawable.refresh_accent_btn)
            } else {
                playButton?.setImageDrawable(pausedDrawable)
                playButton.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
            }
            playButton?.setOnClickListener(null)
        }
    }

    /**
     * Sets the margins and resets the view's size to match-parent width and wrap-content height.
     * Callers pass null for left and right and only give top and bottom.
     */
    private fun setMargins(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            null,
            left,
            top,
            right,
            bottom
        )
    }

    /**
     * Null and empty text both count as empty under TextUtils.isEmpty, so the view is removed from
     * layout with GONE rather than left taking space with blank text.
     */
    private fun setOrHideText(textView: TextView?, text: CharSequence?) {
        textView?.text = text
        if (TextUtils.isEmpty(text)) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
        }
    }

    /**
     * Swaps in the animated equalizer drawable, starts its animation and clears the listener, so
     * tapping during playback does not call startPlayback again.
     */
    private fun startEqualizer() {
        if (isScreenSizeGreaterThanMD) {
            if (isSonicRushEnabled) {
                playButtonWideScreen.setBackgroundResource(R.drawable.refresh_accent_btn)
                playButtonWideScreenImageView.setImageDrawable(refreshPlayingDrawable)
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.secondary))
                // This !! cannot fail here: the init block's non-null cast either assigned an
                // AnimationDrawable or threw during construction.
                refreshPlayingDrawable!!.start()
            } else {
                playButtonWideScreen.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
                playButtonWideScreenImageView.setImageDrawable(playingDrawable)
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.primary))
                playingDrawable!!.start()
            }
            playButtonWideScreenTextView?.text = buttonPlayingText
            playButtonWideScreen?.setOnClickListener(null)
        } else {
            if (isSonicRushEnabled) {
                playButton?.setImageDrawable(refreshPlayingDrawable)
                playButton.setBackgroundResource(R.drawable.refresh_accent_btn)
                refreshPlayingDrawable!!.start()
            } else {
                playButton?.setImageDrawable(playingDrawable)
                playButton.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
                playingDrawable?.start()
            }
            playButton?.setOnClickListener(null)
        }
    }

    /**
     * Restores the play icon and play label, makes the button clickable and attaches a listener
     * that starts playback.
     */
    private fun stopEqualizer(model: PodcastFeaturePlayModel) {
        if (isScreenSizeGreaterThanMD) {
            if (isSonicRushEnabled) {
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.secondary))
                playButtonWideScreen.setBackgroundResource(R.drawable.refresh_accent_btn)
                playButtonWideScreenImageView.setImageDrawable(refreshPlayDrawable)
            } else {
                playButtonWideScreenTextView?.setTextColor(resources.getColor(R.color.primary))
                playButtonWideScreen.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
                playButtonWideScreenImageView.setImageDrawable(playDrawable)
            }
            playButtonWideScreenTextView?.text = buttonPlayText
            playButtonWideScreen?.isClickable = true
            // The lambda captures the model passed to this call. Each call replaces the previous
            // listener, so a tap plays the metadata of the most recent stopped model.
            playButtonWideScreen?.setOnClickListener {
                playIconOnClickMusicProvider?.startPlayback(model.metadata)
            }
        } else {
            if (isSonicRushEnabled) {
                playButton?.setImageDrawable(refreshPlayDrawable)
                playButton.setBackgroundResource(R.drawable.refresh_accent_btn)
            } else {
                playButton?.setImageDrawable(playDrawable)
                playButton.setBackgroundResource(R.drawable.primary_glass_2_rounded_corners)
            }
            playButton?.isClickable = true
            playButton?.setOnClickListener {
                playIconOnClickMusicProvider?.startPlayback(model.metadata)
            }
        }
    }

    /**
     * Loads the same URL twice with Picasso. The background is resized to the full display width
     * by the given height, blurred and given a zero-offset gradient. For example, a 1080 px wide
     * display with a height of 600 gives a 1080×600 background. The foreground uses fixed
     * dimension resources, rounded corners and the foreground gradient offset, with a placeholder
     * shown while loading and on error.
     */
    fun bindImagesForNormalScreen(imageUrl: String, backgroundImageViewHeight: Int) {
        val width = resources!!.displayMetrics.widthPixels
        Picasso.get().load(imageUrl)
            .resize(width, backgroundImageViewHeight).centerCrop()
            .transform(BlurTransformation(context))
            .transform(GradientTransformation(0f))
            .into(backgroundImageView)
        Picasso.get().load(imageUrl)
            .placeholder(R.drawable.ic_empty_state_image)
            .error(R.drawable.ic_empty_state_image)
            .resize(
                context.resources.getDimension(R.dimen.t1r_foreground_height).toInt(),
                context.resources.getDimension(R.dimen.t1r_foreground_width).toInt()
            )
            .centerCrop()
            .transform(RoundedCornersTransformation(context.resources.getDimension(R.dimen.corner_radius_medium)))
            .transform(GradientTransformation(gradientHeightOffsetForeground))
            .into(foregroundImageView)
    }

    /**
     * Here the foreground is resized to half the display width: on a 1080 px display with a height
     * of 600 it becomes 540×600. It then gets a horizontal gradient. The blurred background uses
     * the background gradient offset instead of zero.
     */
    fun bindImagesForWideScreen(imageUrl: String, backgroundImageViewHeight: Int) {
        val width = context.resources.displayMetrics.widthPixels
        Picasso.get().load(imageUrl)
            .resize(width, backgroundImageViewHeight).centerCrop()
            .transform(BlurTransformation(context))
            .transform(GradientTransformation(gradientHeightOffsetBackground))
            .into(backgroundImageView)
        Picasso.get().load(imageUrl)
            .placeholder(R.drawable.ic_empty_state_image)
            .error(R.drawable.ic_empty_state_image)
            .resize(width / 2, backgroundImageViewHeight)
            .centerCrop()
            .transform(GradientTransformation(0f))
            .transform(HorizontalGradientTransformation())
            .into(foregroundImageView)
    }

    /*
         The play button of the current layout
         */
    val playButtonView: View
        get() = if (isScreenSizeGreaterThanMD) playButtonWideScreen else playButton

    /**
     * Runs after the property initializers above. The `as AnimationDrawable` casts throw if either
     * equalizer resource is missing or is not an animation, so the playing drawables are never
     * null after construction.
     */
    init {
        playingDrawable =
            AppCompatResources.getDrawable(context, R.drawable.podcast_equalizer_primary_feature_play) as
                    AnimationDrawable
        refreshPlayingDrawable =
            AppCompatResources.getDrawable(context, R.drawable.podcast_equalizer_secondary_feature_play) as
                    AnimationDrawable
        playDrawable = AppCompatResources.getDrawable(context, R.drawable.player_btn_play)
        refreshPlayDrawable =
            AppCompatResources.getDrawable(context, R.drawable.refresh_player_btn_play)
        pausedDrawable =
            AppCompatResources.getDrawable(
                context,
                R.drawable.ic_podcast_playback_equalizeroff
            )
        refreshPausedDrawable =
            AppCompatResources.getDrawable(
                context,
                R.drawable.ic_refresh_podcast_playback_equalizeroff
            )
        // On wide screens these strings are shown as the visible button label by the play-state
        // methods.
        buttonPlayText = resources.getString(R.string.content_description_play_button)
        buttonPlayingText = resources.getString(R.string.content_description_playing)
        buttonPausedText = resources.getString(R.string.content_description_paused)
        gradientHeightOffsetForeground =
            resources.getDimension(R.dimen.height_offset_foreground)
        gradientHeightOffsetBackground =
            resources.getDimension(R.dimen.height_offset_background)
    }

    /**
     * Must be called before any setter, bind or play-state call. Every view property is found
     * lazily and cached on first access, so reading one before the layout is inflated would look
     * it up in an empty hierarchy.
     */
    fun init() {
        if (isScreenSizeGreaterThanMD) {
            inflate(context, R.layout.podcast_feature_play_widescreen, this)
        } else {
            inflate(context, R.layout.podcast_feature_play, this)
        }
        // Styling has to follow inflation because it is the first access to the lazy text views.
        initViewStyling()
    }

    /**
     * Empty text hides the label and leaves its margins alone. Non-empty text on the normal layout
     * gets a base top margin and a micro bottom margin; the wide layout keeps its layout margins.
     */
    fun setLabelText(text: CharSequence?) {
        setOrHideText(labelTextViewPodcast, text)
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(labelTextViewPodcast, null, baseSpace, null, microSpace)
        }
    }

    /**
     * playState 3 starts the equalizer, 2 or 6 pause it, and any other value, including values not
     * listed here, returns the button to play.
     */
    fun setPlayState(model: PodcastFeaturePlayModel) {
        if (model.playState == 3) {
            startEqualizer()
        } else if (model.playState == 2 ||
            model.playState == 6
        ) {
            pauseEqualizer()
        } else {
            stopEqualizer(model)
        }
    }

    /**
     * On the normal layout, non-empty primary text gets a large bottom margin.
     */
    fun setPrimaryText(text: CharSequence?) {
        setOrHideText(primaryTextViewPodcast, text)
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(primaryTextViewPodcast, null, 0, null, largeSpace)
        }
    }

    /**
     * This also rewrites the primary view's bottom margin to microSpace, so the final margins
     * depend on call order. Calling setPrimaryText after this puts largeSpace back on the primary
     * view.
     */
    fun setSecondaryText(text: CharSequence?) {
        setOrHideText(secondaryTextViewPodcast, text)
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(primaryTextViewPodcast, null, 0, null, microSpace)
            setMargins(secondaryTextViewPodcast, null, 0, null, largeSpace)
        }
    }

    /**
     * Sets the secondary view's bottom margin to micro and the title's bottom margin to large,
     * overwriting whatever the earlier setters left on those views.
     */
    fun setTertiaryText(text: CharSequence?) {
        setOrHideText(tertiaryTextViewPodcast, text)
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(secondaryTextViewPodcast, null, 0, null, microSpace)
            setMargins(titleTextViewPodcast, null, 0, null, largeSpace)
        }
    }

    /**
     * Sets the title's bottom margin to microSpace. If this runs after setTertiaryText, it
     * replaces the largeSpace that setTertiaryText gave the title.
     */
    fun setTitleText(text: CharSequence?) {
        setOrHideText(titleTextViewPodcast, text)
        if (!TextUtils.isEmpty(text) && !isScreenSizeGreaterThanMD) {
            setMargins(titleTextViewPodcast, null, 0, null, microSpace)
        }
    }
}
