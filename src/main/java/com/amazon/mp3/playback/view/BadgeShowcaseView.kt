/*
 * Shows one showcase overlay at a time, which points at a given view and explains audio quality. A
 * process-wide isShown flag turns away further calls until the overlay's own button is clicked or
 * the host activity stops. When the overlay hides, the badge provider records that the audio
 * quality showcase has been shown for this activity. An observer tied to the activity's lifecycle
 * hides the overlay on stop and then removes itself.
 */
package com.amazon.mp3.playback.view

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.mp3.playback.KatanaNPSBadgeProvider
import com.amazon.mp4.R
import com.github.amlcurran.showcaseview.OnShowcaseEventListener
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import kotlin.jvm.JvmStatic

object BadgeShowcaseView {

    /**
     * This flag lives in a singleton object, so it holds across every activity. The button click
     * and ON_STOP are the only places that reset it.
     */
    private var isShown = false

    @JvmStatic
    fun show(activity: FragmentActivity, viewTarget: View) {
        if (isShown) {
            return
        }
        isShown = true
        val button = LayoutInflater.from(activity).inflate(R.layout.showcase_button, null)
                as Button
        button.isAllCaps = true
        val showcaseView = ShowcaseView.Builder(activity)
                .setTarget(ViewTarget(viewTarget))
                .setContentTitle(activity.resources.getText(R.string.showcaseview_audioquality_title))
                .setContentText(activity.resources.getText(R.string.showcaseview_audioquality_description))
                .replaceEndButton(button)
                .hideOnTouchOutside()
                .setStyle(R.style.CastingShowcaseTheme)
                .build()
        showcaseView.forceTextPosition(1)
        val margin = activity.resources.getDimension(R.dimen.button_margin).toInt()

        val buttonLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The custom end button is pinned to the bottom-right corner, with the same button_margin
        // on all four sides.
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        buttonLayoutParams.setMargins(margin, margin, margin, margin)

        button.layoutParams = buttonLayoutParams
        // This replaces the button's default click. It clears the flag before hiding, so a later
        // show call can show the overlay again.
        showcaseView.overrideButtonClick {
            isShown = false
            showcaseView.hide()
        }
        showcaseView.setOnShowcaseEventListener(object : OnShowcaseEventListener {
            override fun onShowcaseViewHide(showcaseView: ShowcaseView?) {
                // This runs on every hide, whether it comes from the button, a touch outside the
                // overlay or the stop observer.
                KatanaNPSBadgeProvider.setShowcaseAudioQualityBadgeStatus(activity, true)
            }
            override fun onShowcaseViewDidHide(showcaseView: ShowcaseView?) { /* No op */ }
            override fun onShowcaseViewTouchBlocked(motionEvent: MotionEvent?) { /* No op */ }
            override fun onShowcaseViewShow(showcaseView: ShowcaseView?) { /* No op */ }
        })

        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun reset() {
                // The observer removes itself, so each show call handles at most one ON_STOP.
                if (isShown) showcaseView.hide()
                isShown = false
                activity.lifecycle.removeObserver(this)
            }
        })
    }
}
