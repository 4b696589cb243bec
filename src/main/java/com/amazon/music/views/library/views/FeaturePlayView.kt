/*
 * Shows a featured item as artwork, up to five text lines, a play button and a play-state
 * indicator, all styled from a StyleSheet. initView must be called first: it records the view
 * type, inflates one of two layouts into this view, then applies fonts and margins, and the lazy
 * child lookups only resolve after that inflation. Sizes and margins depend on the view type and
 * on screen-class checks that are re-read from the StyleSheet and the configuration on each
 * access. For video, setBackgroundViewsForVideos waits until layout and places the artwork inside
 * a TV-frame drawable using fixed fractions of that frame. setPlayState and setPodcastPlayState
 * map integer states to showing either the play button or the indicator.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

/**
 * Nothing is inflated at construction, so no child view exists until initView runs. The spacer
 * values and the gutter below are read at construction, so they reflect the StyleSheet and
 * resources passed in at that time.
 */
class FeaturePlayView(
    context: Context,
    val styleSheet: StyleSheet,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    val defStyleRes: Int = 0,
    private val isSonicRushEnabled: Boolean = false
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * lazy keeps the result of the first lookup, so the first access must happen after initView
     * has inflated a layout.
     */
    val backgroundImageView by lazy<TransparentGradientImageView> {
        findViewById(R.id.background_image)
    }

    /**
     * This is used as the visible button text in the wide-screen branch of setPlayButton.
     */
    private var buttonActionText = context.resources.getString(R.string.content_description_play_button)
    /**
     * setPlayState uses this and the paused string as the equalizer caption on wide, non-centered
     * layouts.
     */
    private var buttonPlayingText = context.resources.getString(R.string.content_description_playing)
    private var buttonPausedText = context.resources.getString(R.string.content_description_paused)

    private val mTitleTextView: TextView by lazy { findViewById(R.id.title) }

    private val mPrimaryTextView: TextView by lazy { findViewById(R.id.primary_text) }

    private val mSecondaryTextView: TextView by lazy { findViewById(R.id.secondary_text) }

    private val mTertiaryTextView: TextView by lazy { findViewById(R.id.tertiary_text) }

    private val mLabelTextView: TextView by lazy { findViewById(R.id.label) }

    private val textElements: LinearLayout by lazy { findViewById(R.id.text_elements) }

    /**
     * In the centered type this replaces the play button while something is playing or paused.
     */
    private val mPlayNotificationIcon: PlayNotificationIcon by lazy {
        findViewById(R.id.PlaystateIcon)
    }
    /**
     * In non-centered types this container is the play-state indicator. initView hides it, and
     * setPlayState shows it again.
     */
    private val equalizerContainerButton by lazy<LinearLayout> {
        findViewById(R.id.play_equalizer)
    }
    private val equalizerContainerTextView by lazy<TextView> {
        findViewById(R.id.internal_storage_state)
    }

    private val playButton by lazy<BaseButton> {
        findViewById(R.id.PlayIcon)
    }
    /**
     * setPlayButton applies this icon to the builder in both its wide and narrow branches.
     */
    private val playerButtonIcon: Drawable by lazy { resources.getDrawable(R.drawable.player_btn_play) }
    /**
     * This holds the last state accepted by setPlayState and stays null until then. A null value
     * makes setPlayState ignore state 1.
     */
    var mPlayState: Int? = null

    // Res/Assets
    private val gutter = resources.getDimensionPixelSize(R.dimen.gutter)

    val heroImageView by lazy<TransparentGradientImageView> {
        findViewById(R.id.hero_image)
    }

    /**
     * These spacer values are nullable: hugeSpace is null-checked and baseSpace is forced non-null
     * where they are used.
     */
    private val microSpace = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val miniSpace = styleSheet.getSpacerInPixels(SpacerKey.MINI)
    private val smallSpace = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val mediumSpace = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
    private val largeSpace = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
    private val hugeSpace = styleSheet.getSpacerInPixels(SpacerKey.HUGE)
    private val giantSpace = styleSheet.getSpacerInPixels(SpacerKey.GIANT)
    private val epicSpace = styleSheet.getSpacerInPixels(SpacerKey.EPIC)

    /**
     * This stays MUSIC_CENTERED until initView replaces it.
     */
    private var viewType: ViewType = ViewType.MUSIC_CENTERED

    private val backgroundImages by lazy<ConstraintLayout> {
        findViewById(R.id.background_images)
    }
    private val artistImageContainer by lazy<ConstraintLayout> {
        findViewById(R.id.artistImageContainer)
    }

    private val tvImageView: TransparentGradientImageView by lazy {
        findViewById(R.id.tv_image)
    }

    private val tvBackgroundImageView: TransparentGradientImageView by lazy {
        findViewById(R.id.tv_background_image)
    }

    val heroImageBackgroundView: TransparentGradientImageView by lazy {
        findViewById(R.id.hero_image_background)
    }

    /**
     * The width-to-height ratio of the TV frame drawable turns a container height into the frame's
     * drawn width. For example, an 1600x900 drawable at height 450 gives 1600*450/900 = 800.
     */
    private val tvIntrinsicWidth by lazy {
        resources.getDrawable(R.drawable.t1r_tv).intrinsicWidth
    }

    private val tvIntrinsicHeight by lazy {
        resources.getDrawable(R.drawable.t1r_tv).intrinsicHeight
    }

    /**
     * Tablet landscape is tested first, so it wins over the general wide-screen case.
     */
    private val leftMarginForLeftAlignedView: Int?
        get() {
            return when {
                isTabletLandscape -> epicSpace
                isWideScreen -> giantSpace
                else -> largeSpace
            }
        }

    /**
     * Any landscape type other than NOT_LANDSCAPE forces LARGE. Otherwise the StyleSheet's width
     * key is used.
     */
    private val screenSizeKeyForLeftAlignedView: ScreenSizeKey
        get() {
            return when {
                (LandscapeType.NOT_LANDSCAPE != styleSheet.getLandscapeType(context)) -> ScreenSizeKey.LARGE
                else -> screenWidthSize()
            }
        }

    /**
     * This is the full display width from system metrics, not this view's measured width.
     */
    private val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * On wide screens the text column takes half the display. Otherwise it takes what is left
     * after three base spacers, the large icon's height and the gutter. For example, width 1080,
     * base 16, icon 48 and gutter 24 give 1080-16-48-24-16-16 = 960.
     */
    private val textElementContainerWidth: Int
        get() = when (isWideScreen) {
            true -> screenWidth / 2
            false -> screenWidth - baseSpace!! - styleSheet.getIconSize(IconSizeKey.LARGE)!!.height!! -
                    gutter - baseSpace - baseSpace
        }

    /**
     * These fractions place and size artistImageContainer relative to the TV frame. Top and height
     * fractions apply to the container height, and the left and width fractions apply to the
     * frame's drawn width.
     */
    private val VIDEO_IMAGE_TOP_MARGIN: Double = 0.301 // out of 1
    private val VIDEO_IMAGE_LEFT_MARGIN: Double = 0.334 // out of 1
    private val VIDEO_IMAGE_WIDTH_RATIO = 0.226
    private val VIDEO_IMAGE_HEIGHT_RATIO = 0.344

    /**
     * Returns play button view.
     */
    val playButtonView: View
        get() = playButton

    /**
     * Mobile landscape always uses the XSMALL top margin, whatever the width key is.
     */
    private val topMarginForCenteredView: Int?
        get() {
            val screenSizeKey = screenWidthSize()
            return when (isLandscape) {
                true -> styleSheet.getFeaturedPlayTopMargin(ScreenSizeKey.XSMALL)
                false -> styleSheet.getFeaturedPlayTopMargin(screenSizeKey)
            }
        }

    /**
     * This shares the landscape-forced key of screenSizeKeyForLeftAlignedView.
     */
    private val topMarginForLeftAlignedView: Int?
        get() = styleSheet.getFeaturedPlayLeftAlignedTopMargin(screenSizeKeyForLeftAlignedView)

    private val isMusicCentered: Boolean
        get() = viewType == ViewType.MUSIC_CENTERED

    private val isMusicFacetedNavigation: Boolean
        get() = viewType == ViewType.MUSIC_FACETED_NAVIGATION

    private val isMusicLeftAligned: Boolean
        get() = viewType == ViewType.MUSIC_LEFT_ALIGNED

    /**
     * ViewType value corresponding to the content being displayed.
     */
    enum class ViewType {
        /**
         * This is the only type that inflates the center layout. All other types inflate
         * dmmviewlibrary_feature_play.
         */
        MUSIC_CENTERED,
        MUSIC_LEFT_ALIGNED,
        MUSIC_FACETED_NAVIGATION,
        /**
         * None of the is* checks match this type, so it gets the left-aligned text margins but no
         * hero-image top margin.
         */
        VIDEO_LEFT_ALIGNED
    }

    /**
     * Initialize the view with View type.
     *
     * @param - FeaturePlayView.ViewType
     */
    fun initView(viewType: ViewType) {
        // This must be assigned before inflating, because the is* getters used by the branch below
        // and by later calls read it.
        this.viewType = viewType

        if (isMusicCentered) {
            // inflate attaches the layout to this view, so the lazy findViewById lookups search
            // it.
            inflate(context, R.layout.dmmviewlibrary_feature_play_center_ux, this)
        } else {
            inflate(context, R.layout.dmmviewlibrary_feature_play, this)
            // This stays hidden until setPlayState reports a playing or paused state.
            equalizerContainerButton.visibility = View.GONE
        }
        // Styling runs before margins, and it also builds playIconBuilder for the centered type.
        initViewStyling()
        initViewMargins()
    }

    /**
     * Initialize View margins.
     */
    private fun initViewMargins() {
        if (isMusicCentered) {
            // The centered type puts the play button at a top offset from the StyleSheet, with the
            // title a large gap below it.
            setMargins(playButton, 0, topMarginForCenteredView, 0, 0)
            setMargins(mTitleTextView, 0, smallSpace, 0, largeSpace)
        } else {
            // The text column gets a fixed width and left-aligned margins by screen class.
            setMargins(
                textElements,
                textElementContainerWidth,
                LayoutParams.WRAP_CONTENT,
                leftMarginForLeftAlignedView,
                topMarginForLeftAlignedView,
                0,
                0
            )
            // The hero image is pushed down only on narrow screens. Wide screens keep the layout's
            // own position.
            if (isMusicLeftAligned && !isWideScreen) {
                setMargins(
                    heroImageView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    0,
                    heroImageView.context.resources.getDimension(R.dimen.feature_play_hero_image_margin_top).toInt(),
                    0,
                    0
                )
            } else if (isMusicFacetedNavigation && !isWideScreen) {
                setMargins(heroImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, hugeSpace, 0, 0)
            }
        }
    }

    /**
     * Initialize View style Configuration
     */
    private fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(mLabelTextView, it)
        }

        when {
            // Faceted navigation uses the smaller HEADLINE_3 title. Every other type uses
            // HEADLINE_2.
            isMusicFacetedNavigation -> {
                styleSheet.getFontStyle(FontStyleKey.HEADLINE_3)?.let {
                    FontUtil.applyFontStyle(mTitleTextView, it)
                }
            }
            else -> {
                styleSheet.getFontStyle(FontStyleKey.HEADLINE_2)?.let {
                    FontUtil.applyFontStyle(mTitleTextView, it)
                }
            }
        }

        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(mPrimaryTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(mSecondaryTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let {
            FontUtil.applyFontStyle(mTertiaryTextView, it)
        }
        // playIconBuilder is only built for the centered type. For other types it stays null, so
        // setPlayIconSize skips its restyle step.
        if (isMusicCentered) {
            val iconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_play_bauhaus)
            playIconBuilder = iconDrawable?.let {
                styleSheet.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
                    ?.withIcon(it)
            }
        }
    }

    /**
     * This initializer runs at construction, before initView can call initViewStyling, so the
     * value assigned there is not overwritten.
     */
    private var playIconBuilder: BaseButton.StyleBuilder? = null

    val isScreenLargeOrExtraLarge: Boolean
        get() {
            // Masking screenLayout keeps only the size-class bits, which are then compared with
            // LARGE and XLARGE.
            val screenSize = context.resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK

            return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                    screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
        }

    fun screenWidthSize(): ScreenSizeKey {
        return styleSheet.getWidthScreenSizeKey(context)
    }

    val isScreenWidthLargePlus: Boolean
        get() {
            // This relies on ScreenSizeKey's ordering, so any key at or after LARGE counts.
            return ScreenSizeKey.LARGE <= screenWidthSize()
        }

    val isTabletLandscape: Boolean
        get() {
            return LandscapeType.TABLET_LANDSCAPE ==
                    styleSheet.getLandscapeType(context)
        }

    /**
     * This is true only for mobile landscape. Tablet landscape is reported by isTabletLandscape
     * instead.
     */
    val isLandscape: Boolean
        get() {
            return LandscapeType.MOBILE_LANDSCAPE ==
                    styleSheet.getLandscapeType(context)
        }

    /**
     * A screen counts as wide if it is mobile landscape, has a width key of LARGE or more, or has
     * a large or extra-large screen layout.
     */
    val isWideScreen: Boolean
        get() {
            return isLandscape ||
                    isScreenWidthLargePlus || isScreenLargeOrExtraLarge
        }

    private fun screenSizeAwareBottomMarginForPlayButton(): Int? {
        return when (isWideScreen) {
            true -> giantSpace
            false -> 0
        }
    }

    /**
     * The margin is twice hugeSpace on wide screens, for example 32 gives 64. A null hugeSpace or
     * a narrow screen gives 0.
     */
    private fun screenSizeAwareBottomMarginForPlayButtonForNewUx(): Int {
        return when {
            isWideScreen && hugeSpace != null -> {
                hugeSpace * 2
            }
            else -> 0
        }
    }

    private fun screenSizeAwareLeftMargin(): Int? {
        return when (isWideScreen) {
            true -> largeSpace
            false -> 0
        }
    }

    private fun screenSizeAwareTopMarginForPlayButton(): Int? {
        return when (isWideScreen) {
            true -> largeSpace
            false -> 0
        }
    }

    private fun setArtistImageContainerBackground(width: Int, height: Int) {
        // The multiplication runs before the integer division, so the ratio is not truncated to a
        // whole number first.
        val width_image = tvIntrinsicWidth * height / tvIntrinsicHeight
        val imageWidth = (width_image * VIDEO_IMAGE_WIDTH_RATIO).toInt()
        val imageHeight = (height * VIDEO_IMAGE_HEIGHT_RATIO).toInt()


        val drawable = context.resources.getDrawable(R.drawable.t1r_tv_screen)
        val imageBitmap = (drawable as BitmapDrawable).bitmap
        // The drawable is scaled to the container's computed size, then copied from the origin at
        // exactly imageWidth by imageHeight.
        val bitmap = Bitmap.createBitmap(BitmapEffectUtils.getScaledBitmap(imageBitmap, imageWidth.toFloat(), imageHeight.toFloat()), 0, 0, imageWidth, imageHeight)
        tvBackgroundImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        tvBackgroundImageView?.setImageBitmap(bitmap)
    }

    private fun setArtistImageContainerSize(width: Int, height: Int) {
        val width_image = tvIntrinsicWidth * height / tvIntrinsicHeight
        val imageWidth = (width_image * VIDEO_IMAGE_WIDTH_RATIO).toInt()
        val imageHeight = (height * VIDEO_IMAGE_HEIGHT_RATIO).toInt()
        artistImageContainer?.layoutParams?.width = imageWidth
        artistImageContainer?.layoutParams?.height = imageHeight
    }

    /**
     * On wide screens the hero image loses its end constraint and takes the container's full
     * width.
     */
    private fun setHeroImageForVideos(width: Int, height: Int) {
        heroImageView.alpha = 0.8f
        if (isWideScreen) {
            val set = ConstraintSet()
            set.clone(artistImageContainer)
            set.clear(R.id.hero_image, ConstraintSet.END)
            set.constrainPercentWidth(R.id.hero_image, 1.0f)
            set.applyTo(artistImageContainer)
        }
        heroImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        heroImageView.visibility = View.VISIBLE

    }

    /**
     * Sets artist image container size and position for the video configuration.
     */
    fun setArtistImageContainer(width: Int, height: Int) {
        heroImageView.alpha = 0.8f
        setArtistImageContainerSize(width, height)

        // This is the frame's drawn width at the given height, worked out as in
        // setArtistImageContainerSize.
        val desiredWidthByTopMargin = resources.getDrawable(R.drawable.t1r_tv).intrinsicWidth *
                height / resources.getDrawable(R.drawable.t1r_tv).intrinsicHeight
        // Wide case: the frame's left-margin fraction plus the container's surplus width, for
        // example 800*0.334 + (1200-800) = 667. Narrow case: the fraction minus half the frame's
        // overflow, for example 800*0.334 - (800-600)/2 = 167.
        val marginStart = when (isWideScreen) {
            true -> (desiredWidthByTopMargin * VIDEO_IMAGE_LEFT_MARGIN + (width - desiredWidthByTopMargin)).toInt()
            false -> (desiredWidthByTopMargin * VIDEO_IMAGE_LEFT_MARGIN - (desiredWidthByTopMargin - width) / 2).toInt()
        }

        // For example, a height of 450 gives a top offset of 135.
        val top = (height * VIDEO_IMAGE_TOP_MARGIN).toInt()

        // The copied constraints on background_images are changed only for artistImageContainer's
        // top and start, and then written back.
        val set = ConstraintSet()
        set.clone(backgroundImages)
        set.connect(R.id.artistImageContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top)
        set.connect(R.id.artistImageContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, marginStart)
        set.applyTo(backgroundImages)
    }

    private fun setTvImageView() {
        if (isWideScreen) {
            // The width and height used here are this view's measured size. On wide screens the
            // frame keeps its aspect ratio at full height, and on narrow screens it fills the
            // whole view.
            tvImageView?.layoutParams?.width = height * tvIntrinsicWidth / tvIntrinsicHeight
            tvImageView?.layoutParams?.height = height
        } else {
            tvImageView?.layoutParams?.width = width
            tvImageView?.layoutParams?.height = height
        }

        tvImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        tvImageView?.setImageResource(R.drawable.t1r_tv)
    }

    /**
     * Sets background view that will appear for video (T1R) configuration.
     */
    private fun setVideoBackgroundImageView(width: Int, height: Int) {
        val drawable = context.resources.getDrawable(R.drawable.t1r_background)
        val imageBitmap = (drawable as BitmapDrawable).bitmap
        val bitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, true)
        val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_VIDEO_VERTICAL)
        val rawpositionsArray = gradientStyle?.positions
        val positions = rawpositionsArray?.toFloatArray()
        val colorArray = gradientStyle?.colors
        val colors = colorArray?.toIntArray()
        // The background bitmap is set only when the gradient style supplies both positions and
        // colors. Otherwise the background image is left unchanged.
        if (null != positions && null != colors) {
            backgroundImageView?.applyTransparentGradientToBottom(bitmap, positions, colors, width.toFloat(), height.toFloat())
            backgroundImageView?.invalidate()
        }
    }

    /**
     * Sets background views for the video configuration.
     */
    fun setBackgroundViewsForVideos() {
        // post defers the work until after layout, so width and height are measured rather than 0.
        // The background and the container position are set before the TV frame and the hero
        // image.
        this.post {
            val containerWidth = width
            val containerHeight = height

            setVideoBackgroundImageView(containerWidth, containerHeight)
            setArtistImageContainer(containerWidth, containerHeight)
            setArtistImageContainerBackground(containerWidth, containerHeight)
            setTvImageView()
            setHeroImageForVideos(containerWidth, containerHeight)
        }
    }

    /**
     * Set the textStyleBuilder style for equalizerContainerButton from styleSheet
     *@param equalizerBarColor
     */
    fun setEqualizer(equalizerBarColor: Int? = null) {
        val equalizerTextView = equalizerContainerTextView
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(equalizerTextView, it)
        }
        // The indicator gets the same margins that setPlayButton gives the play button for the
        // same view type, so it takes the button's place.
        if (isMusicCentered) {
            setMargins(
                equalizerContainerButton,
                screenSizeAwareLeftMargin(),
                screenSizeAwareTopMarginForPlayButton(),
                largeSpace,
                screenSizeAwareBottomMarginForPlayButton()
            )
        } else {
            setMargins(
                equalizerContainerButton,
                leftMarginForLeftAlignedView,
                screenSizeAwareTopMarginForPlayButton(),
                largeSpace,
                screenSizeAwareBottomMarginForPlayButtonForNewUx()
            )
        }

        // The indicator's bar color comes from the argument and its size from largeSpace.
        mPlayNotificationIcon.setStyle(null, equalizerBarColor)
        mPlayNotificationIcon.setSize(largeSpace)
    }
    /**
     * Set Label String to corresponding view in featured play widget view
     *
     * @param text is the text for the label view.
     */
    fun setLabelText(text: CharSequence?) {
        setOrHideText(mLabelTextView, text)
        // When a label is present in the centered type, the title's top spacing moves onto the
        // label's bottom margin.
        if (!TextUtils.isEmpty(text) && isMusicCentered) {
            setMargins(mLabelTextView, 0, smallSpace, 0, microSpace)
            setMargins(mTitleTextView, 0, 0, 0, largeSpace)
        }
    }

    /**
     * Setting margins to corresponding view in featured play widget view
     *
     * @param view is the view on which margins need to be set.
     * @param width is the width of the view
     * @param height is the height of the view
     * @param startMargin is the start margin for the view.
     * @param topMargin is the top margin for the view.
     * @param endMargin is the end margin for the view.
     * @param bottomMargin is the bottom margin for the view.
     */
    fun setMargins(
        view: View,
        width: Int,
        height: Int,
        startMargin: Int?,
        topMargin: Int?,
        endMargin: Int?,
        bottomMargin: Int?
    ) {
        // All four margins and the explicit size go to LayoutParamUtils in a single call.
        LayoutParamUtils.setLayoutMargins(
            view,
            width,
            height,
            startMargin = startMargin,
            topMargin = topMargin,
            endMargin = endMargin,
            bottomMargin = bottomMargin
        )
    }

    /**
     * Setting margins to corresponding view in featured play widget view
     *
     * @param view is the view on which margins need to be set.
     * @param startMargin is the start margin for the view.
     * @param topMargin is the top margin for the view.
     * @param endMargin is the end margin for the view.
     * @param bottomMargin is the bottom margin for the view.
     */
    private fun setMargins(
        view: View,
        startMargin: Int?,
        topMargin: Int?,
        endMargin: Int?,
        bottomMargin: Int?
    ) {
        // This overload always sets both dimensions to WRAP_CONTENT, replacing any earlier
        // explicit size.
        LayoutParamUtils.setLayoutMargins(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            startMargin = startMargin,
            topMargin = topMargin,
            endMargin = endMargin,
            bottomMargin = bottomMargin
        )
    }

    /**
     * Sets play button resources info.
     */
    fun setPlayButton() {
        // The centered type uses screen-size-aware start and bottom margins. Other types reuse the
        // text column's left margin and the doubled hugeSpace bottom margin.
        if (isMusicCentered) {
            setMargins(
                playButton,
                screenSizeAwareLeftMargin(),
                screenSizeAwareTopMarginForPlayButton(),
                largeSpace,
                screenSizeAwareBottomMarginForPlayButton()
            )
        } else {
            setMargins(
                playButton,
                leftMarginForLeftAlignedView,
                screenSizeAwareTopMarginForPlayButton(),
                largeSpace,
                screenSizeAwareBottomMarginForPlayButtonForNewUx()
            )
        }
        var buttonStyleBuilder: BaseButton.StyleBuilder? = null
        // Wide screens get a large text-and-icon button, and narrow screens get a medium icon-only
        // button. isSonicRushEnabled selects SOLID over GLASS in both cases.
        if (isWideScreen) {
            buttonStyleBuilder = when {
                isSonicRushEnabled -> styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.SOLID)
                else -> styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)
            }
            buttonStyleBuilder?.let {
                it.withIcon(playerButtonIcon)
                it.withText(buttonActionText)
                it.applyStyle(playButton)
            }
        } else {
            // If the drawable cannot be loaded, the builder stays null and the button is not
            // restyled.
            val iconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_play_bauhaus)
            buttonStyleBuilder =
                iconDrawable?.let {
                    when {
                        isSonicRushEnabled -> {
                            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.SOLID)
                                ?.withIcon(it)
                        }
                        else -> {
                            styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
                                ?.withIcon(it)
                        }
                    }
                }
            buttonStyleBuilder?.let {
                it.withIcon(playerButtonIcon)
                it.applyStyle(playButton)
            }
        }
    }

    /**
     * Sets Play Icon Size.
     */
    fun setPlayIconSize() {
        // The large icon size restyles the centered play icon, if one was built, and then makes
        // the button square at that height.
        val iconSize = styleSheet.getIconSize(IconSizeKey.LARGE)!!
            .also { playIconBuilder?.withSize(it)?.applyStyle(playButton) }
        val playButtonLayoutParams = playButton.layoutParams
        playButtonLayoutParams.height = iconSize.height!!
        playButtonLayoutParams.width = playButtonLayoutParams.height
        // The indicator receives the same LayoutParams instance, so a later change to either
        // view's params affects both.
        mPlayNotificationIcon.layoutParams = playButtonLayoutParams
    }

    /**
     * Registers the click listener to the play button.
     */
    fun setPlayMusicClickListener(onClickListener: OnClickListener) {
        // Clicks reach the listener only while the button is visible. setPlayState hides it during
        // playback.
        playButton.isClickable = true
        playButton.setOnClickListener(onClickListener)
    }

    /**
     * Registers the click listener to the hero image.
     */
    fun setBackgroundPlayMusicClickListener(onClickListener: OnClickListener) {
        // setPlayState makes the hero image non-clickable once a non-zero state is accepted.
        heroImageView.isClickable = true
        heroImageView.setOnClickListener(onClickListener)
    }
    /**
     * Set the hue for the play notification icon
     */
    fun setPlayNotificationIconStyle(color: Int) {
        // The indicator copies the button's params so that it occupies the same size and place.
        mPlayNotificationIcon.layoutParams = playButton.layoutParams
        mPlayNotificationIcon.setStyle(null, color)
    }

    /**
     * Sets play button icon state.
     *
     * @param playState is the state of a play button.
     */
    fun setPlayState(playState: Int?) {
        // The centered type uses the notification icon as its indicator. Other types use the
        // equalizer container.
        val currentVisibleIndicator = if (isMusicCentered) mPlayNotificationIcon else equalizerContainerButton

        // State 1 is ignored until some state has been recorded. For example, a first call with 1
        // returns without changing anything, but 0 and then 1 shows the paused indicator.
        if (mPlayState == null && playState != null && playState == 1) {
            return
        }

        // States other than null and 0 hide the button and show the indicator. State 2 animates it
        // as playing, and any other value shows it not playing.
        if (playState != null && playState != 0) {
            playButton.visibility = View.GONE
            heroImageView.isClickable = false
            mPlayNotificationIcon.setIsPlaying(playState == 2)
            currentVisibleIndicator.visibility = View.VISIBLE
            mPlayState = playState
            if (!isMusicCentered) {
                if (isWideScreen) {
                    // The caption is updated only on wide, non-centered layouts: 2 gives the
                    // playing text and other states give the paused text.
                    equalizerContainerTextView.setText(when (playState == 2) {
                        true -> buttonPlayingText
                        false -> buttonPausedText
                    })
                }
            }
            setEnabled(true)
        } else {
            // Null or 0 restores the play button, records the state and disables this view.
            currentVisibleIndicator.visibility = View.GONE
            playButton.visibility = View.VISIBLE
            mPlayState = playState
            setEnabled(false)
        }
    }

    /**
     * Sets play button icon state.
     *
     * @param playState is the state of a play button.
     */
    fun setPodcastPlayState(playState: Int?) {
        // States 3, 4 and 5 show the indicator as playing, 2 and 6 show it not playing, and
        // anything else, including null, shows the play button. Unlike setPlayState, this changes
        // neither mPlayState nor the enabled state.
        when {
            playState == 3 || playState == 4 || playState == 5 -> {
                playButton.visibility = View.GONE
                mPlayNotificationIcon.visibility = View.VISIBLE
                mPlayNotificationIcon.setIsPlaying(true)
            }
            playState == 2 || playState == 6 -> {
                playButton.visibility = View.GONE
                mPlayNotificationIcon.visibility = View.VISIBLE
                mPlayNotificationIcon.setIsPlaying(false)
            }
            else -> {
                playButton.visibility = View.VISIBLE
                mPlayNotificationIcon.visibility = View.GONE
                mPlayNotificationIcon.setIsPlaying(false)
            }
        }
    }

    /**
     * Sets primary text String to corresponding view in featured play widget view.
     *
     * @param text is the text for the primary view.
     */
    fun setPrimaryText(text: CharSequence?) {
        setOrHideText(mPrimaryTextView, text)
        // Each text setter tightens the bottom margin of the line above it and gives its own line
        // largeSpace. Calling them in title, primary, secondary, tertiary order leaves only the
        // last line with largeSpace.
        if (!TextUtils.isEmpty(text) && isMusicCentered) {
            setMargins(mTitleTextView, 0, null, 0, microSpace)
            setMargins(mPrimaryTextView, 0, 0, 0, largeSpace)
        }
    }

    /**
     * Sets secondary text String to corresponding view in featured play widget view.
     *
     * @param text is the text for the secondary view.
     */
    fun setSecondaryText(text: CharSequence?) {
        setOrHideText(mSecondaryTextView, text)
        if (!TextUtils.isEmpty(text) && isMusicCentered) {
            // If setPrimaryText runs after this, it sets the primary line's bottom margin back to
            // largeSpace.
            setMargins(mPrimaryTextView, 0, 0, 0, miniSpace)
            setMargins(mSecondaryTextView, 0, 0, 0, largeSpace)
        }
    }

    /**
     * Sets tertiary text String to corresponding view in featured play widget view.
     *
     * @param text is the text for the tertiary text view.
     */
    fun setTertiaryText(text: CharSequence?) {
        setOrHideText(mTertiaryTextView, text)
        if (!TextUtils.isEmpty(text) && isMusicCentered) {
            // Tertiary text shrinks the secondary line's bottom margin to miniSpace.
            setMargins(mSecondaryTextView, 0, 0, 0, miniSpace)
            setMargins(mTertiaryTextView, 0, 0, 0, largeSpace)
        }
    }

    /**
     * Sets title String to corresponding view of in featured play widget view.
     *
     * @param text is the text for the title view.
     */
    fun setTitle(text: CharSequence?) {
        // Unlike the other text setters, the title changes only its text and visibility, not any
        // margins.
        setOrHideText(mTitleTextView, text)
    }

    /**
     * Test for if text is non-empty and sets visibility accordingly.
     *
     */
    private fun setOrHideText(
        textView: TextView,
        text: CharSequence?
    ) {
        textView.text = text
        // Null and empty text both hide the view with GONE, so it takes no space in the layout.
        textView.visibility = if (!TextUtils.isEmpty(text)) View.VISIBLE else View.GONE
    }
}
