package com.amazon.mp3.playback

import android.content.Context
import android.view.View
import android.view.WindowManager

import androidx.annotation.StringRes

import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One-shot tooltip for swipe controls; the once-only state lives in the OneTimeExperience base
 * under the name below.
 */
class SwipeControlTooltipExperience(context: Context) : OneTimeExperience(swipeControlExperienceName, context) {

    private var bauhausTooltip: ToolTipDialog? = null
    private var tooltipSubscription: Subscription? = null

    /**
     * Dismisses the tooltip if one has been created and cancels the pending show request.
     *
     * @return `true` if there was a tooltip to dismiss, `false` otherwise.
     */
    private fun dismissTooltip(): Boolean {
        // With no tooltip created, the pending show request is left running and false is returned.
        val tooltip = bauhausTooltip ?: return false

        tooltip.setOnDismissListener(null)
        tooltip.dismiss()

        // Cancelling here stops a background check still in flight from showing a tooltip after
        // this dismissal.
        tooltipSubscription?.unsubscribe()
        tooltipSubscription = null

        return true
    }

    /**
     * A dismissal of the dialog other than through dismissTooltip logs a click and disables the
     * experience, so it is never shown again.
     */
    private fun onTooltipDismissed() {
        trackTooltipUIClickEvent()
        disableExperiencePresentation()
    }

    private fun showBauhausTooltip(anchor: View, styleSheet: StyleSheet, isImmersive: Boolean) {
        // Closes an earlier dialog before replacing it, so two tooltips never stack.
        bauhausTooltip?.setOnDismissListener(null)
        bauhausTooltip?.dismiss()

        bauhausTooltip = ToolTipDialog(anchor.context, styleSheet)
            .setPosition(ToolTipDialog.Position.TOP)
            .setAnchorView(anchor)
            .setText(tooltipTextResId)

        bauhausTooltip?.setOnDismissListener {
            onTooltipDismissed()
        }
        // Flags are changed after show(), once the dialog's window is available to adjust.
        bauhausTooltip?.show()


        if (isImmersive) {
            bauhausTooltip?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        } else {
            bauhausTooltip?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        trackTooltipContentView(ContainerType.MINI_TRANSPORT)
    }


    /**
     * Dismiss the tooltip, and decide whether or not to permanently disable the experience.
     *
     * @param dismissPermanently `true` to disable the experience once a tooltip was dismissed.
     */
    fun dismissTooltip(dismissPermanently: Boolean) {
        // Permanent disabling happens only when a tooltip existed; with none, the experience stays
        // presentable.
        if (dismissTooltip()) {
            if (dismissPermanently) {
                disableExperiencePresentation()
            }
        }
    }

    /**
     * Show the tooltip.
     *
     * Checks on a background thread whether the experience can be presented
     * and shows the tooltip on the main thread if so.
     *
     * @param view            the view to anchor the tooltip to.
     * @param styleSheet      the style sheet used for the tooltip.
     * @param inImmersiveMode if set, the tooltip window is laid out in the whole screen
     */
    fun showTooltip(view: View, styleSheet: StyleSheet, inImmersiveMode: Boolean) {

        // canPresentExperience runs on the computation pool, and the dialog is built on the main
        // thread because views need it.
        tooltipSubscription = Observable.create<Boolean> { subscriber ->
            subscriber.onNext(canPresentExperience())
            subscriber.onCompleted()
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ canPresentExperience ->
                if (canPresentExperience) showBauhausTooltip(view, styleSheet, inImmersiveMode)
            }, { e ->
                Log.error(TAG, "SwipeToolTip failed to show", e)
            })
    }

    fun trackTooltipContentView(containerType: ContainerType) {
        Log.info(TAG, "Sending Content View Event for Tooltip")

        // The impression always reports index 0 and one accessible item, as a single tooltip.
        val event = UiContentViewEvent.clientEventBuilder()
            .withContainerType(containerType)
            .withContentName(ContentName.PLAYLIST_TOOLTIP)
            .withContainerIndex(0L)
            .withNumItemsAccessible(1L)
            .withImpressionTimestamp(System.currentTimeMillis())
            .build() as MTSEvent

        MetricsLogger.sendEvent(event)
    }

    fun trackTooltipUIClickEvent() {
        Log.info(TAG, "Sending UI Click Event for Tooltip Clicked by User")

        val event = UiClickEvent.builder(ActionType.DISMISS)
            .withInteractionType(InteractionType.TAP)
            .withContentInfo(MetricsLogger.getContentInfo(swipeControlContentName))
            .withEventTime(System.currentTimeMillis())
            .build() as MTSEvent

        MetricsLogger.sendEvent(event)
    }

    companion object {
        private val TAG = SwipeControlTooltipExperience::class.java.simpleName
        private const val swipeControlExperienceName = "swipe_control_tooltip_experience"
        private const val swipeControlContentName = "swipeControlTooltip"
        @StringRes
        private val tooltipTextResId = R.string.dmusic_swipe_control_tooltip_text
    }
}
