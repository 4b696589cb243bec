package com.amazon.mp3.playback.view

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.google.common.base.Preconditions

/**
 * The video preview popup window. This controls what is displayed in the window when
 * the user is seeking within video playback.
 *
 */
class VideoPreviewWindow constructor(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    private var mParentView: View? = null

    /**
     * A working store used for getting the placement of view
     */
    private val mParentViewLocationHolder = IntArray(2)
    private var mMaxAdjustedPositionX = 0
    private var mMinAdjustedPositionX = 0
    private var mWidthOffset = 0
    private var mHeightOffset = 0

    /**
     * The window offsets to prevent window flow off screen
     */
    private val mVerticalOffset: Int
    private var mHorizontalOffset = 0
    private var mSmallScreenHorizontalOffset = 0
    private var mWideScreenHorizontalOffset = 0

    /**
     * The size the window must be to contain the inflated view.
     */
    private var mWindowHeight = 0
    private var mWindowWidth = 0

    /**
     * This ImageView will contain the video preview image.
     */
    private val mVideoPreviewImageView: ImageView

    /**
     * The time text to be displayed with the video preview image.
     */
    private lateinit var mTimeTextView: TextView

    /**
     * Declare image dimensions. These will be the default values for video preview windows until
     * the user requests a new preview image.
     */
    private var mSmallScreenImageWidth = 0
    private var mSmallScreenImageHeight = 0
    private var mWideScreenImageWidth = 0
    private var mWideScreenImageHeight = 0
    private var mImageWidth = 0
    private var mImageHeight = 0

    /**
     * Whether the video changed since the preview image was last updated.
     */
    private var isVideoChanged = true
    private var styleSheet: StyleSheet? = null

    /**
     * Apply the current image dimensions to the image view and resize the window to fit
     * the image together with the time text.
     */
    private fun updateImageAndWindowDimensions(drawable: Drawable) {
        val imageViewLayoutParams = mVideoPreviewImageView.layoutParams
        imageViewLayoutParams.width = mImageWidth
        imageViewLayoutParams.height = mImageHeight
        mVideoPreviewImageView.layoutParams = imageViewLayoutParams
        var newWidth = mImageWidth
        var newHeight = mImageHeight
        // Window height covers the image, the time text and its top margin. The text height is 0
        // while it is GONE.
        newHeight = newHeight + mTimeTextView.height + ((mTimeTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        updateWindowDimensions(newWidth, newHeight)
        isVideoChanged = false
    }

    /**
     * Update values for the upper left-most viewable position of our parent view.
     */
    private fun updateParentGlobalBounds() {
        mParentView?.getLocationOnScreen(mParentViewLocationHolder)
    }

    /**
     * Update the window height and width.
     *
     * @param width The new window widths
     * @param height The new window height
     */
    private fun updateWindowDimensions(width: Int, height: Int) {
        val currentWindowLayoutParams = layoutParams
        mWindowWidth = width
        mWindowHeight = height
        currentWindowLayoutParams.width = mWindowWidth
        currentWindowLayoutParams.height = mWindowHeight
        layoutParams = currentWindowLayoutParams
    }

    /**
     * Update the offset values in the horizontal and vertical directions.
     * These offset values keep the preview popup window from showing outside
     * of its parent view.
     */
    private fun updateWindowOffsets(width: Int, height: Int) {
        updateParentGlobalBounds()

        // Centre the window on the finger: half the window width, shifted by the parent's screen
        // x. For a 200 px window and a parent at x = 40, the offset is 140.
        mWidthOffset = width / 2 + mParentViewLocationHolder[0]
        // Lift the window by its full height plus the vertical gap so it sits above the finger,
        // shifted by the parent's screen y.
        mHeightOffset = height + mVerticalOffset + mParentViewLocationHolder[1]

        mMinAdjustedPositionX = mHorizontalOffset
        // Rightmost allowed left margin. For a parent 1080 px wide, a 200 px window and a 16 px
        // offset this is 864. It can go below the minimum if the window is wider than the parent
        // minus both offsets.
        mMaxAdjustedPositionX = mParentView!!.width - width - mHorizontalOffset
    }

    /**
     * Completely hides the window (specifically the inflated view).
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * Must be called before move() or updateImage(). The context must be a FragmentActivity for
     * the style sheet observer, and an Activity for updateDimensions().
     */
    fun initialize(userControlsRootView: View) {
        mParentView = Preconditions.checkNotNull(userControlsRootView, "userControlsRootView")
        (StyleSheetProvider.getStyleSheet()).observe(context as FragmentActivity, { newStyleSheet: StyleSheet ->
            styleSheet = newStyleSheet
        })
        resetVideoPreviewWindow()
    }

    /**
     * Move the window according to the new finger coordinates given the view.
     *
     * @param xPos The x position of the finger
     * @param yPos The y position of the finger
     */
    fun move(xPos: Int, yPos: Int) {
        var adjustedX = xPos - mWidthOffset
        // With this capability on, the vertical position is worked out again from the live text
        // height rather than the cached mHeightOffset. That way a time text that became visible
        // after the offsets were computed is still counted.
        val adjustedY = if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            val newHeight = mImageHeight + mTimeTextView.height + ((mTimeTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0);
            yPos - newHeight - mVerticalOffset
        } else {
            yPos - mHeightOffset
        }

        // Copies the current size into new RelativeLayout params, so the parent is assumed to be a
        // RelativeLayout and the margins act as the position.
        val layoutParams = RelativeLayout.LayoutParams(layoutParams)
        // Clamp the left margin so the window stays within the parent's horizontal bounds. The max
        // check is first, so it wins if the bounds cross.
        if (adjustedX > mMaxAdjustedPositionX) {
            layoutParams.setMargins(mMaxAdjustedPositionX, adjustedY, 0, 0)
        } else if (adjustedX < mMinAdjustedPositionX) {
            layoutParams.setMargins(mMinAdjustedPositionX, adjustedY, 0, 0)
        } else {
            layoutParams.setMargins(adjustedX, adjustedY, 0, 0)
        }
        this.layoutParams = layoutParams
    }

    /**
     * Get the parent view's current upper-left-most location, reset the position offsets
     * to it using the current image dimensions, and clear the preview image and time text.
     */
    fun resetVideoPreviewWindow() {
        updateParentGlobalBounds()
        // Uses image dimensions, not window dimensions, because the time text is hidden and takes
        // no space after a reset.
        updateWindowOffsets(mImageWidth, mImageHeight)
        // Resource id 0 clears the image.
        mVideoPreviewImageView.setImageResource(0)
        mTimeTextView.visibility = View.GONE
        // Marks the preview as stale until the next updateImage().
        isVideoChanged = true
    }

    /**
     * Shows the window (specifically the view within the window).
     */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Picks the image dimensions and horizontal offset for the current screen size.
     */
    fun updateDimensions() {
        val displayMetrics = DisplayMetrics()
        val mainActivity = context as Activity
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A null style sheet, before the observer has delivered one, falls through to the
        // wide-screen values.
        when (styleSheet?.getScreenSizeKey(displayMetrics.widthPixels)) {
            ScreenSizeKey.XSMALL -> {
                mImageWidth = mSmallScreenImageWidth
                mImageHeight = mSmallScreenImageHeight
                mHorizontalOffset = mSmallScreenHorizontalOffset
            }
            // SMALL screens pair the wide image size with the small-screen edge offset.
            ScreenSizeKey.SMALL -> {
                mImageWidth = mWideScreenImageWidth
                mImageHeight = mWideScreenImageHeight
                mHorizontalOffset = mSmallScreenHorizontalOffset
            }
            else -> {
                mImageWidth = mWideScreenImageWidth
                mImageHeight = mWideScreenImageHeight
                mHorizontalOffset = mWideScreenHorizontalOffset
            }
        }
    }
    /**
     * Update the window dimensions for the current screen and display the given image.
     *
     * @param drawable The drawable to display as the window's image.
     */
    fun updateImage(drawable: Drawable) {
        // Order matters: dimensions first, then window size from them, then offsets from the
        // resulting window size.
        updateDimensions()
        updateImageAndWindowDimensions(drawable)
        updateWindowOffsets(mWindowWidth, mWindowHeight)
        mVideoPreviewImageView.setImageDrawable(drawable)
        // The TextView is initially GONE, meaning it occupies no space.
        // This means that resetVideoPreviewWindow() causes the TextView to lose its frame
        // and have its width and height both set to 0. This means that when
        // updateImageAndWindowDimensions() adds mTimeTextView's height to the window's height,
        // it adds nothing to it. We can only calculate the correct dimensions for the view after
        // mTimeTextView's height is non-zero, so we make the view VISIBLE after updating the image.
        if (mTimeTextView.visibility == View.GONE) {
            mTimeTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Apply the given time text to the view.
     *
     * @param timeText The time text
     */
    fun updateText(timeText: String?) {
        mTimeTextView.text = timeText
    }

    /**
     * Class constructor.
     *
     * @param context The current context of the application
     * @param attrs The attribute set associated with this view.
     */
    init {
        inflate(context, R.layout.videopreview_window_layout, this)
        mVideoPreviewImageView = findViewById(R.id.VideoPreviewImageView)
        val resources: Resources = context.resources
        mTimeTextView = findViewById(R.id.videoPreviewTimeText)
        // Read once at construction, so mVerticalOffset is fixed for the view's lifetime. The
        // image sizes below use pixel offsets, which truncate, while the horizontal offsets use
        // pixel sizes, which round.
        mVerticalOffset = resources.getDimensionPixelSize(R.dimen.videopreview_vertical_offset)
        mSmallScreenHorizontalOffset = resources.getDimensionPixelSize(R.dimen.videopreview_horizontal_offset)
        mWideScreenHorizontalOffset = resources.getDimensionPixelSize(R.dimen.videopreview_wide_screen_horizontal_offset)
        mSmallScreenImageWidth = resources.getDimensionPixelOffset(R.dimen.videopreview_image_width)
        mSmallScreenImageHeight = resources.getDimensionPixelOffset(R.dimen.videopreview_image_height)
        mWideScreenImageWidth = resources.getDimensionPixelOffset(R.dimen.videopreview_wide_screen_image_width)
        mWideScreenImageHeight = resources.getDimensionPixelOffset(R.dimen.videopreview_wide_screen_image_height)
    }
}
