/*
 * Decides whether to show a tooltip under the Alexa button, and shows it at most once a day.
 * showTooltip runs the eligibility checks on a computation thread and then, on the main thread,
 * records a view count and timestamp in prefs before it builds the dialog. Dismissing the tooltip
 * sends a metrics event, and once five views are recorded it turns the experience off through the
 * base class. onDestroy dismisses the dialog and disposes the pending check.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.view.View
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.ftu.FTUSettingsUtil
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.platform.getCurrentEpochTimeMillis
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import com.amazon.ui.foundations.views.BaseButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Tooltip experience for the Alexa icon button on the Find landing page.
 */
class AlexaTooltipExperience(context: Context)
    : OneTimeExperience(PREF_KEY_BASENAME, context), TooltipExperienceDecorator {

    companion object {
        private val TAG = AlexaTooltipExperience::class.java.simpleName

        private const val PREF_KEY_BASENAME = "sfb_alexa_tooltip_experience"
        private const val PREF_KEY_LAST_TIMESTAMP = "sfb_alexa_tooltip_timestamp"
        private const val PREF_KEY_NUM_TOOLTIP_SEEN = "sfb_alexa_tooltip_num_find_landing_page_views"

        /**
         * Dismissal disables the experience once the stored view count reaches this value. Each
         * show adds one before the user can dismiss, so the fifth dismissal turns it off.
         */
        private const val MAX_NUM_TOOLTIP_SEEN = 5
    }

    /**
     * Captured once at construction, so every day-gap check and every stored timestamp for this
     * instance uses this moment, not the time of the call.
     */
    private val currentTimestamp = getCurrentEpochTimeMillis()

    private var tooltipDisposable: Disposable? = null
    private var bauhausTooltip: ToolTipDialog? = null
    private var styleSheet: StyleSheet? = null

    override fun onDestroy() {
        bauhausTooltip?.dismiss()
        bauhausTooltip = null

        tooltipDisposable?.dispose()
        tooltipDisposable = null

        super.onDestroy()
    }

    override fun showTooltip(view: View, styleSheet: StyleSheet?) {
        this.styleSheet = styleSheet
        // The emitter gives one Boolean. Preference reads run off the main thread, and the dialog
        // is built on the main thread. Errors are only logged.
        tooltipDisposable = Observable.create<Boolean> {
            it.onNext(canPresentTooltip())
            it.onComplete()
        }.subscribeOn(Schedulers.computation())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe({ isEligible ->
            if (isEligible) {
                // The count and timestamp are written before the dialog appears, so a view counts
                // even if the user never dismisses it.
                updateSharedPreferences()
                show(view, styleSheet)
            }
         }, { e ->
            Log.error(TAG, e.toString())
         })
    }

    private fun canPresentTooltip() : Boolean {
        // getTimestamp returns 0 when nothing is stored yet, so the first run passes the day
        // check.
        val shouldShowAgain = getTimestamp().let {
            canPresentExperience() &&
            isATCSkipTooltipNotEligible() &&
            isEligibleBySubscription() &&
            isEligibleByTimestamp(it)
       }
        return shouldShowAgain && AlexaUtil.isAlexaSearchFindBrowseEnabled
    }

    private fun isATCSkipTooltipNotEligible() = !FTUSettingsUtil.customerSkippedATC(context) ||
            FTUSettingsUtil.searchTooltipOnATCSkipShown(context)

    private fun isEligibleBySubscription() = UserSubscriptionUtil.getUserSubscription().hasSubscription()

    /**
     * Example: if the tooltip was last shown at 1,000 ms, it is eligible again once
     * currentTimestamp reaches 1,000 + 86,400,000 = 86,401,000.
     */
    private fun isEligibleByTimestamp(lastTimestamp: Long) =
        (lastTimestamp + TimeUnit.DAYS.toMillis(1)) <= currentTimestamp

    private fun show(actionBar: View, styleSheet: StyleSheet?) {
        // With no stylesheet nothing is shown, but the caller has already updated the prefs.
        styleSheet ?: return

        // Closes any earlier dialog so that repeated calls don't stack tooltips.
        bauhausTooltip?.dismiss()
        bauhausTooltip = ToolTipDialog(actionBar.context, styleSheet)
            .setPosition(ToolTipDialog.Position.BOTTOM)
            .setAnchorPoint(getOffsetX(actionBar), getOffsetY(actionBar))
            .setText(R.string.find_alexa_tooltip).apply {
                setOnDismissListener { onTooltipDismissed() }
                // Tapping the tooltip dismisses it, and the dismiss listener then runs
                // onTooltipDismissed.
                setToolTipClickListener { bauhausTooltip?.dismiss() }
                show()
            }
    }

    private fun updateSharedPreferences() {
        val lastTimestamp = getTimestamp()
        val numTooltipViews = getNumTooltipViews()
        val oneDayInMillis = TimeUnit.DAYS.toMillis(1)

        prefs.edit().apply {
            putInt(PREF_KEY_NUM_TOOLTIP_SEEN, numTooltipViews + 1)
            putLong(PREF_KEY_LAST_TIMESTAMP, currentTimestamp)
        }.apply()
    }

    private fun onTooltipDismissed() {
        trackTooltipUIClickEvent()
        // The count read here already includes the current view, so it reaches 5 on the fifth
        // shown tooltip.
        if (getNumTooltipViews() >= MAX_NUM_TOOLTIP_SEEN) {
            disableExperiencePresentation()
        }
    }

    private fun getOffsetX(actionBar: View): Int {
        val alexaButton = actionBar.findViewById<BaseButton>(R.id.search_alexa_button)
        // The anchor x is the Alexa button's horizontal centre, offset by the bar's left edge.
        // Example: bar left 0, button left 300, width 48, giving 324.
        return actionBar.left + alexaButton.left + alexaButton.width / 2
    }

    private fun getOffsetY(actionBar: View): Int {
        val alexaButton = actionBar.findViewById<BaseButton>(R.id.search_alexa_button)
        // The anchor y is the button's bottom edge, offset by the bar's top, so the
        // BOTTOM-positioned tooltip sits just below the button.
        return actionBar.top + alexaButton.bottom
    }

    private fun trackTooltipUIClickEvent() {
        Log.debug(TAG, "Sending UI click event for tooltip")
        val event = UiClickEvent.builder(ActionType.DISMISS)
                .withInteractionType(InteractionType.TAP)
                .withContentInfo(MetricsLogger.getContentInfo("tooltip"))
                .withEventTime(System.currentTimeMillis())
                .build()
        MetricsLogger.sendEvent(event)
    }

    private fun getTimestamp() = prefs.getLong(PREF_KEY_LAST_TIMESTAMP, 0)

    private fun getNumTooltipViews()  = prefs.getInt(PREF_KEY_NUM_TOOLTIP_SEEN, 0)
}
