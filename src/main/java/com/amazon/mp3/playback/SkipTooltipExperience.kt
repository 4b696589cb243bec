package com.amazon.mp3.playback

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp3.util.RunnableDebouncer
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Base for one-time skip tooltips. Subclasses choose the text and the eligibility rule; this class
 * handles delayed showing, anchoring, the auto-dismiss timer and permanent disabling once a
 * tooltip is dismissed.
 */
abstract class SkipTooltipExperience(
    context: Context,
    builder: Builder,
    experienceName: String) : OneTimeExperience(experienceName, context) {

    open class Builder {
        var mNumViews = MAX_NUM_TOOLTIP_VIEWS

        companion object {
            val MAX_NUM_TOOLTIP_VIEWS = 1
        }
    }

    private var tooltipSubscription: Subscription? = null
    private var skipsRemainingTooltipTimeout = 0
    protected var bauhausTooltip: ToolTipDialog? = null

    private lateinit var rootView: View
    private lateinit var styleSheet: StyleSheet
    private var isMiniPlayer = false
    private var inImmersiveMode = false

    open var maxNumTooltipViews = Builder.MAX_NUM_TOOLTIP_VIEWS

    init {
        // Overrides the default of 1 with whatever the builder carries. An open property assigned
        // in init goes through a subclass override before that subclass's own initializers have
        // run.
        maxNumTooltipViews = builder.mNumViews
    }

    /* Tooltip-specific information */
    protected var tooltipSkipsRemaining: Int? = null
        private set

    open var tooltipTextResId: Int? = null

    /**
     * Lazy, so the Handler is created on first use. That first use has to happen on a thread with
     * a Looper, normally the main thread.
     */
    private val runnableDebouncer: RunnableDebouncer by lazy {
        RunnableDebouncer(Handler())
    }

    abstract fun updateTooltipText()
    abstract fun canPresentTooltip(): Boolean
    abstract fun trackTooltipViewFlexEvent(containerType: ContainerType)
    abstract fun trackTooltipDismissFlexEvent()

    open fun incrementNumTooltipViews(hasRotatedOrientation: Boolean, fragmentIsInitializing: Boolean) {}

    open fun isEligibleByTooltipViews(numTooltipViews: Int): Boolean {
        return true
    }

    /**
     * Called on tooltip dialog dismiss.
     */
    private fun onTooltipDismissed() {
        // Every dismissal ends here, whether by the user or by the timer. Dismisses from
        // dismissTooltip(false) and replaced tooltips swap out the listener first, so they do not.
        trackTooltipDismissFlexEvent()

        // Remove this experience from being presented again
        disableExperiencePresentation()
    }

    /**
     * Dismiss the tooltip if it exists.
     *
     * @return True if a Bauhaus tooltip was dismissed, false otherwise.
     */
    private fun dismissTooltip(): Boolean {
        bauhausTooltip?.let {
            it.dismiss()

            // Cancels the pending auto-dismiss so the timer cannot fire against a tooltip that is
            // already closed.
            removeSkipTooltipDismissTimer()

            // Make sure to clean up the subscription if it's still active
            tooltipSubscription?.unsubscribe()
            tooltipSubscription = null
            return true
        }
        return false
    }

    /**
     * Dismiss the Bauhaus tooltip if it exists.
     *
     * @param dismissPermanently If true, this experience will no longer be
     * eligible to present again. If false, the experience will continue to be eligible.
     */
    fun dismissTooltip(dismissPermanently: Boolean) {
        // Presentation is disabled here only when a tooltip actually existed. With no tooltip this
        // call does nothing.
        if (!dismissPermanently) {
            bauhausTooltip?.setOnDismissListener { }
        }
        if (dismissTooltip() && dismissPermanently) {
            disableExperiencePresentation()
        }
    }

    /**
     * Determines if the tooltip is showing.
     *
     * @return True if a Bauhaus tooltip exists and is showing, false otherwise.
     */
    fun isTooltipShowing(): Boolean {
        // Returns false when no tooltip has been built yet.
        return bauhausTooltip?.isShowing() ?: false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clean up callbacks
        runnableDebouncer.remove(showTooltipRunnable)
        runnableDebouncer.remove(dismissTooltipRunnable)
    }

    /**
     * Conditionally shows a tooltip experience if there are valid settings.
     *
     * @param rootView         The rootview used to display the tooltip.
     * @param styleSheet       The style sheet used to style the tooltip.
     * @param isMiniPlayer     True if currently in miniplayer, false if in persistent player.
     * @param inImmersiveMode  Whether the tooltip should be shown while in immersive mode or not.
     */
    @CallSuper
    open fun showTooltip(rootView: View, styleSheet: StyleSheet, isMiniPlayer: Boolean, inImmersiveMode: Boolean) {
       // The tooltip is built from styleSheet, so it waits until the style sheet has finished
       // initializing.
       if (AmazonApplication.getCapabilities().isBauhausInAppMessagingEnabled && styleSheet.isInitCompleted) {
            startShowBauhausTooltip(rootView, styleSheet, isMiniPlayer, inImmersiveMode)
       }
    }

    /**
     * Conditionally shows a tooltip experience if there are valid settings.
     *
     * @param rootView                 The rootview used to display the tooltip.
     * @param hasRotatedOrientation    The orientation of the device. True if rotated, false otherwise.
     * @param fragmentIsInitializing   True if the fragment is initializing.
     * @param styleSheet               The style sheet used to style the tooltip.
     * @param skipsRemaining           Provide a new value for tooltipSkipsRemaining.
     * @param isMiniPlayer             True if currently in miniplayer, false if in persistent player.
     * @param inImmersiveMode          Whether the tooltip should be shown while in immersive mode or not.
     */
    /*
     * Builds the proper Bauhaus tooltip info if conditions pass.
     */
    @CallSuper
    open fun showTooltip(
        rootView: View,
        hasRotatedOrientation: Boolean,
        fragmentIsInitializing: Boolean,
        styleSheet: StyleSheet,
        skipsRemaining: Int?,
        isMiniPlayer: Boolean,
        inImmersiveMode: Boolean) {

        // A null argument keeps the previous count rather than clearing it.
        skipsRemaining?.let {
            tooltipSkipsRemaining = it
        }

        // The count and eligibility check run on the computation scheduler. Only the result is
        // delivered back to the main thread, where the views are touched.
        tooltipSubscription = Observable.create { subscriber: Subscriber<in Boolean> ->
            incrementNumTooltipViews(hasRotatedOrientation, fragmentIsInitializing)
            subscriber.onNext(canPresentTooltip())
            subscriber.onCompleted()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ success: Boolean? ->
                if (null != success && success) {
                    // The null check guards against a boxed null. Only a true result goes on to
                    // show the tooltip.
                    showTooltip(rootView, styleSheet, isMiniPlayer, inImmersiveMode)
                }
            }
        ) { e: Throwable ->
            Log.error(TAG, e.toString())
        }
    }

    /*
     * Delays the showing of the Bauhaus tooltip by some amount of time.
     */
    @VisibleForTesting
    protected fun startShowBauhausTooltip(rootView: View, styleSheet: StyleSheet, isMiniPlayer: Boolean, inImmersiveMode: Boolean) {
        // textResId is required
        updateTooltipText()
        // These fields are read later by showTooltipRunnable. They must be set before the runnable
        // is posted, otherwise lateinit access throws.
        this.rootView = rootView
        this.styleSheet = styleSheet
        this.isMiniPlayer = isMiniPlayer
        this.inImmersiveMode = inImmersiveMode

        // Without a text resource nothing is posted. For example, SkipsRemaining leaves it null
        // unless the count is 1 or 3.
        tooltipTextResId?.let {
            // The show is delayed by 1000 ms. Calling again within that window is left to
            // RunnableDebouncer.
            runnableDebouncer.postDelayed(showTooltipRunnable, SHOW_TOOLTIP_DELAY_MS)
        }
    }

    /*
     * Removes the callback on the skip dismiss clean-up.
     */
    private fun removeSkipTooltipDismissTimer() {
        runnableDebouncer.remove(dismissTooltipRunnable)
        // Resets the timeout counter together with cancelling the callback.
        skipsRemainingTooltipTimeout = 0
    }

    /*
     * Display the Bauhaus ToolTipDialog, with some minute style details and timer
     */
    private fun showBauhausTooltip(
        rootView: View,
        styleSheet: StyleSheet,
        isMiniPlayer: Boolean,
        inImmersiveMode: Boolean) {

        // Dismiss any previous tooltips.
        bauhausTooltip?.setOnDismissListener { }
        bauhausTooltip?.dismiss()

        // The anchor is the next button of whichever player is on screen. If that id is missing
        // from rootView, assigning the result to a non-null View fails.
        val tooltipAnchorView: View =
            if (isMiniPlayer) rootView.findViewById(R.id.MiniPlayerNextButton)
            else rootView.findViewById(R.id.PersistentPlayerNextButton)

        val position: ToolTipDialog.Position
        val containerType: ContainerType

        if (isMiniPlayer) {
            position = ToolTipDialog.Position.TOP
            containerType = ContainerType.MINI_TRANSPORT
        } else {
            // In the full player, the tooltip goes above the anchor in landscape and below it in
            // portrait. The mini player always places it above.
            position = if (ScreenUtil.isLandscape()) {
                ToolTipDialog.Position.TOP
            } else {
                ToolTipDialog.Position.BOTTOM
            }
            containerType = ContainerType.NOW_PLAYING
        }

        tooltipTextResId?.let {
            bauhausTooltip = ToolTipDialog(tooltipAnchorView.context, styleSheet)
                .setPosition(position)
                .setAnchorView(tooltipAnchorView)
                .setText(it)
            bauhausTooltip?.let {
                it.setOnDismissListener { onTooltipDismissed() }

                // Clears any earlier dismiss timer before starting a fresh 10000 ms one, so only
                // one is ever pending.
                removeSkipTooltipDismissTimer()

                // Show tooltip
                it.show()

                runnableDebouncer.postDelayed(dismissTooltipRunnable, BAUHAUS_TOOLTIP_DURATION_MS)

                if (inImmersiveMode) {
                    // Window flags are changed after show(), so the window exists to receive them.
                    it.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                } else {
                    it.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                }
            }
            // The view event is sent only when a tooltip was actually built.
            trackTooltipViewFlexEvent(containerType)
        }
    }

    /*
    * Class-specific Runnable for different events in this class.
    */

    private val showTooltipRunnable = Runnable { showBauhausTooltip(rootView, styleSheet, isMiniPlayer, inImmersiveMode) }

    /**
     * Once the 10 s duration ends, the tooltip is dismissed permanently, but only if it is still
     * on screen.
     */
    private val dismissTooltipRunnable = Runnable {
        if (isTooltipShowing()) {
            dismissTooltip(true)
        }
    }

    companion object {
        private val TAG: String = SkipTooltipExperience::class.java.simpleName
        /**
         * Amount of time in ms. to display the Bauhaus tooltip before it is dismissed.
         */
        private const val BAUHAUS_TOOLTIP_DURATION_MS = 10000L

        /**
         * Time in ms. to delay showing the Bauhaus tooltip.
         */
        private const val SHOW_TOOLTIP_DELAY_MS = 1000L
    }

    /*
    * An enum that identifies what type of tooltip the standard tooltip experience should render.
    */
    enum class TooltipType {
        SKIPS_REMAINING,
        EDUCATIONAL
    }

}
