/*
 * Shows one item of a video story queue. It decodes a playback template passed as JSON in its
 * arguments, then fills in preview artwork, three text lines, icon action buttons and jump-off
 * buttons, and turns touches on the video surface into play/pause toggles or a drag-down-to-close
 * gesture. It takes the playback controller, method dispatcher, owner id, style sheet and root
 * view from its parent VideoStoryFragment, and reads them at the start of onViewCreated before
 * anything else binds. Playback is driven through VideoStoryPlayback by queue position. The
 * play-when-ready flag is read only during onViewCreated, so it must be set before the view is
 * created to have any effect.
 */
package com.amazon.mp3.video.stories.storyqueue

import CoreInterface.v1_0.Method

import DrateNo.v1_0.VideoStoryContent

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate
import Touch.WidgetsInterface.v1_0.LabeledIconButtonElement

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.res.Resources
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.video.stories.JumpOffBaseButton
import com.amazon.mp3.video.stories.Mappers
import com.amazon.mp3.video.stories.VideoChangeReason
import com.amazon.mp3.video.stories.VideoStoryFragment
import com.amazon.mp3.video.stories.videostoryplayback.VideoStoryPlayback
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.skyfire.platform.MethodsDispatcher
import com.amazon.music.skyfire.ui.widgets.views.IconButtonView
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.squareup.picasso.Picasso

import java.io.IOException

class VideoStoryItemFragment : Fragment() {

    /**
     * Assigned in onViewCreated and null before that. Other code can read the video surface, but
     * only this fragment assigns it.
     */
    var textureView: TextureView? = null
        private set

    /**
     * Assigned at the start of onViewCreated by casting the hosting fragment, so touch handling,
     * jump-off clicks and button styling all depend on the host being a VideoStoryFragment.
     */
    lateinit var parentFragment: VideoStoryFragment

    private lateinit var actionsContainer: LinearLayout
    private lateinit var artistName: TextView
    private lateinit var interfaceContainer: RelativeLayout
    private lateinit var jumpOffLayout: LinearLayout
    private lateinit var playPauseButton: ImageView
    private lateinit var previewImage: ImageView
    private lateinit var subtitle: TextView
    private lateinit var title: TextView
    /**
     * Both values are raw screen Y pixels. ACTION_DOWN records the start point, and MOVE and UP
     * store the current point minus the start, so a positive value means the finger moved down.
     */
    private var actionMoveYCoordinateDifference = 0f
    private var initialActionDownYCoordinate = 0f
    /**
     * Copied from the parent in onViewCreated. Action and jump-off buttons pass ownerId to it when
     * they dispatch their onItemSelected methods.
     */
    private var methodsDispatcher: MethodsDispatcher<Method>? = null
    private var ownerId = ""
    /**
     * Read once in onViewCreated and cleared there, so one view creation triggers at most one
     * playQueuePosition call.
     */
    private var playWhenReady = false
    /**
     * Comes from the VIDEO_STORY_ITEM_POSITION argument. Bundle.getInt gives 0 when the key is
     * absent.
     */
    private var queuePosition = 0
    /**
     * Stays null if the JSON argument fails to parse with an IOException. Every bind step then
     * does nothing and the text views are set to empty strings.
     */
    private var videoQueueItem: PlaybackTemplate? = null
    private var videoStoryPlayback: VideoStoryPlayback? = null

    /**
     * Compared with the screen width in dp in getScreenSize. For example, 1077 px at density 3.0
     * is 359 dp, which counts as XS, while 1080 px at 3.0 is 360 dp, which counts as small.
     */
    private val THRESHOLD_WIDTH = 359F
    private val CLICK_ACTION_THRESHOLD = 200F
    private val XS_SCREEN = "XS_SCREEN"
    private val SMALL_SCREEN = "SMALL_SCREEN"
    private val SWIPE_MIN_DISTANCE = 200
    private val ACTION_MAX_TIME = 200
    /**
     * Vertical pixel limit on release. A final downward move of 0 to 10 px counts as a tap, and
     * larger downward moves drag the whole story.
     */
    private val TAP_MAX_DISTANCE = 10
    /**
     * Both values use the system display metrics, not this fragment's resources. The close
     * threshold is a quarter of the height, so a 2400 px screen needs a 600 px downward drag to
     * close.
     */
    private val screenHeight:Int by lazy { Resources.getSystem().displayMetrics.heightPixels }
    private val thresholdFlingDistanceToClose: Int by lazy { Resources.getSystem().displayMetrics.heightPixels/4  }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.video_story_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        parentFragment = getParentFragment() as VideoStoryFragment
        methodsDispatcher = parentFragment.methodsDispatcher
        ownerId = parentFragment.ownerId
        videoStoryPlayback = parentFragment.videoStoryPlayback

        // The button starts invisible. Taps and clicks only swap its icon and run animations on
        // it.
        playPauseButton = view.findViewById(R.id.play_pause_button)
        playPauseButton.visibility = View.INVISIBLE
        jumpOffLayout = view.findViewById(R.id.jump_off_container)
        interfaceContainer = view.findViewById(R.id.video_story_interface_container)
        actionsContainer = view.findViewById(R.id.video_story_actions_container)
        textureView = view.findViewById(R.id.video_story_texture_view)
        previewImage = view.findViewById(R.id.video_story_preview_image)
        title = view.findViewById(R.id.video_story_primary_text)
        subtitle = view.findViewById(R.id.video_story_secondary_text)
        artistName = view.findViewById(R.id.video_story_tertiary_text)

        // Without arguments, the item stays null, no insets are applied and playWhenReady is never
        // consulted. Insets must be applied after interfaceContainer is found.
        arguments?.let { bundle ->
            val videoQueueElementJsonString = bundle.getString("VIDEO_STORY_ITEM_ELEMENT")
            try {
                // Only IOException is caught. Any other exception from the mapper leaves this
                // method.
                videoQueueItem = Mappers.mapper().readValue(videoQueueElementJsonString, PlaybackTemplate::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            queuePosition = bundle.getInt("VIDEO_STORY_ITEM_POSITION")
            // The inset values become margins of the interface container. The margin step at the
            // end of this method reads them back and adds extra bottom spacing.
            setWindowInsets(bundle.getInt("INSET_LEFT"), bundle.getInt("INSET_TOP"),
                    bundle.getInt("INSET_RIGHT"), bundle.getInt("INSET_BOTTOM"))
            if (playWhenReady) {
                playWhenReady = false
                // The flag is cleared even when the activity is not in the foreground, so a story
                // item created in the background never starts playing through this path later.
                if (parentFragment.isActivityInForeground()) {
                    videoStoryPlayback?.playQueuePosition(queuePosition, VideoChangeReason.NONE)
                }
            }
        }

        playPauseButton.setOnClickListener {
            videoStoryPlayback?.togglePlaying(VideoChangeReason.PLAY_PAUSE)
            animatePlayPauseButton()
        }

        // The TextureView handles taps (play/pause) and the swipe down gesture that closes the story.
        (textureView as TextureView).setOnTouchListener {
            _, event ->
            when (event.action) {
                // Returning true for ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events of the same gesture.
                MotionEvent.ACTION_DOWN -> { initialActionDownYCoordinate = event.rawY; true }
                MotionEvent.ACTION_MOVE -> {
                    // Example: down at rawY 500 and a move to 530 gives a difference of 30, which
                    // is at least 10, so the root view follows the finger by 30 px.
                    actionMoveYCoordinateDifference = event.rawY - initialActionDownYCoordinate

                    // We want to continue to propagate the fling gesture to reach parent view
                    if(event.rawY > initialActionDownYCoordinate && actionMoveYCoordinateDifference >= TAP_MAX_DISTANCE){
                        // Page swipes are disabled while dragging down so the pager does not treat
                        // the gesture as a page change. ACTION_UP turns them back on.
                        parentFragment.setPageSwipeForVideoPager(false)
                        parentFragment.rootView.animate()
                            .translationY(actionMoveYCoordinateDifference)
                            .setDuration(0).start()
                        false
                    } else{
                        true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    parentFragment.setPageSwipeForVideoPager(true)
                    // Example on a 2400 px screen: a release 5 px below the start toggles
                    // playback, 700 px closes the story, and 300 px or any upward difference such
                    // as -50 snaps back.
                    actionMoveYCoordinateDifference = event.rawY - initialActionDownYCoordinate

                    if (actionMoveYCoordinateDifference in (0.0..TAP_MAX_DISTANCE.toDouble())) {
                        // When it's a tap or for small movements, we play/pause in the same event
                        videoStoryPlayback?.togglePlaying(VideoChangeReason.PLAY_PAUSE)
                        animatePlayPauseButton()
                    } else if(actionMoveYCoordinateDifference >= thresholdFlingDistanceToClose) {
                        // The close work runs in withEndAction, so it happens only after the 250
                        // ms slide off-screen finishes. It sets the swipe-close flag, logs a swipe
                        // close event and marks the current request with CLOSE_PLAYER before
                        // calling close.
                        parentFragment.rootView.animate()
                            .translationY(screenHeight.toFloat())
                            .setDuration(250)
                            .withEndAction {
                                parentFragment.setSwipeDownClose(true)
                                parentFragment.videoStoryPlayback.sendUIClickEvent(
                                    ActionType.CLOSE_VIDEO_STORY_SCREEN,
                                    InteractionType.SWIPE)
                                val request = parentFragment.videoStoryPlayback.getCurrentRequest()
                                request?.terminationReason = TerminationReason.CLOSE_PLAYER
                                parentFragment.close()
                            }.start()
                    } else {
                        parentFragment.rootView.animate()
                            .translationY(0f)
                            .setDuration(250).start()
                        initialActionDownYCoordinate = 0.0f
                    }
                    true
                }

                else -> false
            }
        }

        // Runs after the parent references are set, because jump-off buttons need the parent's
        // style sheet and dispatcher.
        bind()

        // Apply screen based margins.
        val insetParams = interfaceContainer.layoutParams as ViewGroup.MarginLayoutParams
        // XS screens get base margins and a spacer_40 play button, and other screens get large
        // padding and a bottom_bar_height button. In both cases the padding is a quarter of the
        // size, so a 40 px button gets 10 px padding. The !! calls rely on the context being
        // attached during onViewCreated.
        if(getScreenSize() == XS_SCREEN){
            setMargins(title, WRAP_CONTENT, WRAP_CONTENT, context?.resources?.getDimension(R.dimen.video_player_base_margin)!!.toInt(), context?.resources?.getDimension(R.dimen.video_player_base_margin)!!.toInt(), 0, 0)
            setMargins(subtitle, WRAP_CONTENT, WRAP_CONTENT, context?.resources?.getDimension(R.dimen.video_player_base_margin)!!.toInt(), context?.resources?.getDimension(R.dimen.video_player_base_margin)!!.toInt(),  context?.resources?.getDimension(R.dimen.video_player_mini_margin)!!.toInt(), context?.resources?.getDimension(R.dimen.large_padding)!!.toInt() )
            setPlayPauseButtonSize(playPauseButton, context?.resources?.getDimension(R.dimen.spacer_40)!!.toInt(), context?.resources?.getDimension(R.dimen.spacer_40)!!.toInt() / 4)
            // The left, right and top margins are the values setWindowInsets wrote earlier, so the
            // insets are kept and only the bottom gains spacer_mini.
            setMargins(interfaceContainer, MATCH_PARENT, WRAP_CONTENT, insetParams.leftMargin, insetParams.rightMargin, insetParams.topMargin, insetParams.bottomMargin + context?.resources?.getDimension(R.dimen.spacer_mini)!!.toInt())
        } else{
            setMargins(title, WRAP_CONTENT, WRAP_CONTENT, context?.resources?.getDimension(R.dimen.large_padding)!!.toInt(), context?.resources?.getDimension(R.dimen.large_padding)!!.toInt() , 0, 0)
            setMargins(subtitle, WRAP_CONTENT, WRAP_CONTENT, context?.resources?.getDimension(R.dimen.large_padding)!!.toInt(), context?.resources?.getDimension(R.dimen.large_padding)!!.toInt(), context?.resources?.getDimension(R.dimen.video_player_mini_margin)!!.toInt(), context?.resources?.getDimension(R.dimen.large_padding)!!.toInt())
            setPlayPauseButtonSize(playPauseButton, context?.resources?.getDimension(R.dimen.bottom_bar_height)!!.toInt(), context?.resources?.getDimension(R.dimen.bottom_bar_height)!!.toInt() / 4)
            setMargins(interfaceContainer, MATCH_PARENT, WRAP_CONTENT, insetParams.leftMargin, insetParams.rightMargin, insetParams.topMargin, insetParams.bottomMargin + context?.resources?.getDimension(R.dimen.spacer_mini)!!.toInt())
        }
    }

    /**
     * Called right after togglePlaying, so the icon reflects the new state. The three animations
     * chain fade in, then fade out with zoom, then scale down, each started from the previous
     * one's end listener. A repeat call loads fresh animations and restarts the chain.
     */
    private fun animatePlayPauseButton() {
        // Use the opposite of VideoStoryPlayback.isPlaying() for the PlayPause button icon
        if (videoStoryPlayback?.isPlaying == true) {
            playPauseButton.setImageResource(R.drawable.ic_playback_play)
        } else {
            playPauseButton.setImageResource(R.drawable.ic_playback_pause)
        }

        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.play_pause_fade_in)
        val fadeOutAndZoomIn = AnimationUtils.loadAnimation(context, R.anim.play_pause_fade_out_zoom_in)
        val scaleDown = AnimationUtils.loadAnimation(context, R.anim.scale_down)

        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                playPauseButton.startAnimation(fadeOutAndZoomIn)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })

        playPauseButton.startAnimation(fadeIn)

        // Setting this listener after fadeIn has started still works, because onAnimationEnd fires
        // on a later frame on the UI thread.
        fadeOutAndZoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                playPauseButton.startAnimation(scaleDown)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
    }

    /**
     * Each step reads videoQueueItem and does nothing useful when it is null.
     */
    private fun bind() {
        bindPreviewImage()
        bindActions()
        bindText()
        bindJumpOffButton()
    }

    private fun bindActions() {

        // If buttons are already present, returning here keeps a repeated bind from adding
        // duplicates.
        if (actionsContainer.childCount > 0) {
            return
        }

        val actions = videoQueueItem?.actionButtons()
        actions?.let {
            // The index it is the position in the full list, not among the filtered items. For [A
            // labeled, B other, C labeled], the descriptions end in _0 and _2, and a spacer
            // follows A (0 < 2) but not C.
            actions.indices
                    .filter { actions[it] is LabeledIconButtonElement }
                    .forEach {

                        var iconButton = IconButtonView(context, resources.getDimensionPixelSize(R.dimen.playback_icon_button_size))
                        iconButton.bind(actions[it] as LabeledIconButtonElement, ownerId, methodsDispatcher)
                        iconButton.setButtonContentDescription("playback_action_button_$it")
                        setIconButtonLabelStyle(iconButton)
                        actionsContainer.addView(iconButton)

                        if (it < actions.size - 1) {
                            val spacer = Space(context)
                            // Weight 1.0 makes every spacer take an equal share of the leftover
                            // width, spreading the buttons evenly.
                            spacer.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f)
                            actionsContainer.addView(spacer)
                        }
                    }
        }
    }

    /**
     * Creates one jump-off button per labeled element, the same elements bindActions uses. When
     * offline, a click shows the connectivity dialog and closes the story instead of dispatching.
     */
    private fun bindJumpOffButton() {
        val actions = videoQueueItem?.actionButtons()
        actions?.let {
            actions.indices
                    .filter { actions[it] is LabeledIconButtonElement }
                    .forEach {
                        val text = (actions[it] as LabeledIconButtonElement).label()
                        val jumpOffButton = initializeJumpOffButton(text)
                        jumpOffLayout.addView(jumpOffButton)
                        // Child 0 is the JumpOffBaseButton that initializeJumpOffButton put inside
                        // its wrapper layout.
                        jumpOffButton.getChildAt(0).setOnClickListener(View.OnClickListener { _ ->
                            if (ConnectivityUtil.hasAnyInternetConnection(context)) {
                                methodsDispatcher?.dispatchMethods(ownerId, (actions[it] as LabeledIconButtonElement).onItemSelected())
                            } else {
                                ConnectivityUtil.checkConnectivityAndShowDialog(context)
                                parentFragment.close()
                            }
                        })
                    }
        }
    }


    /**
     * fit() waits until previewImage is measured and scales the artwork to it, with centerCrop
     * filling the bounds. Black is shown until the load finishes. The cast throws if the playable
     * content is not a VideoStoryContent.
     */
    private fun bindPreviewImage() {
        videoQueueItem?.let {
            val builder = Picasso.get()
                    .load((videoQueueItem!!.playableContent() as VideoStoryContent).artworkUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(ColorDrawable(Color.BLACK))
            builder.into(previewImage)
        }
    }

    private fun bindText() {
        // The title view gets tertiaryText, the subtitle gets primaryText and artistName gets
        // secondaryText. A null item or null text becomes an empty string.
        title.text = videoQueueItem?.tertiaryText() ?: ""
        subtitle.text = videoQueueItem?.primaryText() ?: ""
        artistName.text = videoQueueItem?.secondaryText() ?: ""
        setFontFamily()
    }

    private fun getLinearContainerLayoutForJumpOffButton(): LinearLayout {

        val linearLayoutContainer = LinearLayout(requireContext())
        linearLayoutContainer.orientation = LinearLayout.HORIZONTAL

        // Weight 1.0 lets several jump-off wrappers split the row width equally, with a spacer_8
        // margin on each side.
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1.0f)
        params.setMargins(resources.getDimension(R.dimen.spacer_8).toInt(), 0, resources.getDimension(R.dimen.spacer_8).toInt(), 0)

        linearLayoutContainer.layoutParams = params

        return linearLayoutContainer
    }

    private fun getScreenSize(): String {
        val metrics = resources.displayMetrics
        // widthPixels divided by density gives the width in dp. For example, 720 px at density 2.0
        // is 360 dp, which is above 359, so SMALL_SCREEN is returned.
        val widthInDP = metrics.widthPixels / metrics.density
        return if(widthInDP <= THRESHOLD_WIDTH ) XS_SCREEN else SMALL_SCREEN
    }

    /**
     * Builds the button in the parent's MEDIUM GLASS style, one line ellipsized at the end,
     * wrapped in a weighted horizontal layout. Null spacer values from the style sheet skip the
     * matching margin or padding step.
     */
    private fun initializeJumpOffButton(jumpOffButtonText: String): LinearLayout {

        val mStyleSheet = parentFragment.mStyleSheet
        val jumpOffButton = mStyleSheet.let{ JumpOffBaseButton(requireContext(), R.id.video_story_jump_off_button) }
        mStyleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.GLASS)?.applyStyle(jumpOffButton)

        val marginGiant = mStyleSheet.getSpacerInPixels(SpacerKey.GIANT)
        marginGiant?.let { LayoutParamUtils.setLayoutMargins(jumpOffButton.button, WRAP_CONTENT, marginGiant) }

        val paddingMicro = mStyleSheet.getSpacerInPixels(SpacerKey.MICRO)
        paddingMicro?.let{ jumpOffButton.setPadding(paddingMicro, 0, paddingMicro, 0) }

        jumpOffButton.text = jumpOffButtonText
        jumpOffButton.setEllipsize(TextUtils.TruncateAt.END)
        jumpOffButton.setMaxLines(1)

        val linearContainer = getLinearContainerLayoutForJumpOffButton()
        linearContainer.addView(jumpOffButton)
        return linearContainer
    }

    private fun setFontFamily() {
        // The typeface is created from the asset path in a string resource, and the same bold face
        // is shared by all three text views.
        val emberBoldTypeface = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_bold))
        title.typeface = emberBoldTypeface
        subtitle.typeface = emberBoldTypeface
        artistName.typeface = emberBoldTypeface
    }

    private fun setIconButtonLabelStyle(iconButton: IconButtonView) {
        val iconButtonLabel = iconButton.label
        val emberRegularTypeface = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_regular))
        iconButtonLabel.typeface = emberRegularTypeface
        iconButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.playback_icon_button_label_size).toFloat())

        iconButtonLabel.setLineSpacing(resources.getDimensionPixelSize(R.dimen.playback_icon_button_line_spacing).toFloat(), 1.0f)

        // The existing params are changed in place. This works because the button is styled before
        // it is added to actionsContainer, so the margin applies at its first layout.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = iconButtonLabel.layoutParams as LinearLayout.LayoutParams
            params.topMargin = resources.getDimensionPixelSize(R.dimen.spacer_mini)
        }
    }

    /**
     * The arguments are taken as left, right, top, bottom but passed on as left, top, right,
     * bottom.
     */
    private fun setMargins(view: View, width: Int, height: Int, left: Int, right: Int, top: Int, bottom: Int) {
        LayoutParamUtils.setLayoutMargins(view, width, height, false, left, top, right, bottom)
    }

    /**
     * Changes the existing layout params in place. It is called in onViewCreated before the first
     * layout pass, so no extra layout request is made.
     */
    private fun setPlayPauseButtonSize(view: View, size: Int, padding: Int) {
        view.layoutParams.height = size
        view.layoutParams.width = size
        view.setPadding(padding, padding, padding, padding)
    }

    private fun setWindowInsets(left: Int, top: Int, right: Int, bottom: Int) {
        val params = interfaceContainer.layoutParams as ViewGroup.MarginLayoutParams
        // Changes the container's existing margin params in place. onViewCreated later reads them
        // back when it adjusts the bottom margin.
        params.setMargins(left, top, right, bottom)
    }

    fun hidePreviewImage() {
        // The isInitialized check makes this do nothing until onViewCreated has found the view.
        if (::previewImage.isInitialized) {
            previewImage.visibility = View.GONE
        }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        // Has an effect only if called before onViewCreated, which is the only place the flag is
        // read.
        this.playWhenReady = playWhenReady
    }

    fun showPreviewImage() {
        // Like hidePreviewImage, this does nothing before the view has been created.
        if (::previewImage.isInitialized) {
            previewImage.visibility = View.VISIBLE
        }
    }

    companion object
}
