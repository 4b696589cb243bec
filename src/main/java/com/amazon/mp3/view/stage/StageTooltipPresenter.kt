/*
 * Shows a one-time tooltip, either casting or audio quality, anchored above a view, and records in
 * shared preferences that it was seen. showTooltip checks the flag on a computation thread, then
 * on the main thread calls show if the flag is unset. show builds a ToolTipDialog from the
 * StyleSheet that closes on tap and, on any dismissal, sets the flag for its type.
 * dismissAllToolTips and onDestroy close open dialogs, and onDestroy also disposes the pending
 * check.
 */
package com.amazon.mp3.view.stage

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.core.content.edit
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 Logic for determining behavior of the casting and audio quality tooltips
 **/
class StageTooltipPresenter (
    context: Context,
    private val styleSheet: StyleSheet?
) {

    /**
     * The key is the enum constant's name, so renaming a constant resets its shown flag.
     */
    private val tooltipShownPrefs: SharedPreferences by lazy {
        SettingsUtil.getPrefs(context)
    }

    /**
     * Holds only the dialog shown last; every dialog is also appended to toolTips.
     */
    private var bauhausTooltip: ToolTipDialog? = null
    private val toolTips: MutableList<Pair<ToolTipDialog, StageTooltipType>> = mutableListOf()
    private var tooltipDisposable: Disposable? = null

    /**
     * A missing key reads as false, meaning the tooltip has not been shown yet.
     */
    private fun canPresentExperience(tooltipType: StageTooltipType) : Boolean {
        return !tooltipShownPrefs.getBoolean(tooltipType.name, false)
    }

    private fun canPresentTooltip(tooltipType: StageTooltipType) : Boolean {
        return (canPresentExperience(tooltipType))
    }

    /**
     * The edit block writes the flag with apply, the default for the androidx edit extension.
     */
    private fun disableExperiencePresentation(tooltipType: StageTooltipType) {
        tooltipShownPrefs.edit {
            putBoolean(tooltipType.name, true)
        }
    }

    private fun onTooltipDismissed(tooltipType: StageTooltipType) {
        disableExperiencePresentation(tooltipType)
    }

    private fun show(anchorView: View, tooltipType: StageTooltipType) {

        // Every type other than AUDIO_QUALITY_TOOLTIP gets the casting text.
        val text = if (tooltipType ==  StageTooltipType.AUDIO_QUALITY_TOOLTIP) R.string.showcaseview_audioquality_description
            else R.string.casting_showcase_text

        // With a null styleSheet, nothing is shown and no flag is written.
        styleSheet?.run {
            bauhausTooltip = ToolTipDialog(
                anchorView.context, this
            )
                .setPosition(ToolTipDialog.Position.TOP)
                .setAnchorView(anchorView)
                .setText(text)

            // Any dismissal, by tap or otherwise, sets the flag, so each type appears at most once
            // per preference store.
            bauhausTooltip?.setOnDismissListener {
                onTooltipDismissed(tooltipType)
            }

            bauhausTooltip?.setToolTipClickListener {
                bauhausTooltip?.dismiss()
            }

            bauhausTooltip?.show()
            bauhausTooltip?.let {
                toolTips.add(Pair(it, tooltipType))
            }
        }
    }

    /**
     * Dialogs whose type is already flagged are skipped, because they were dismissed before. The
     * list is never cleared.
     */
    fun dismissAllToolTips() {
        toolTips.forEach {
            if (canPresentTooltip(it.second)) {
                it.first.dismiss()
            }
        }
    }

    fun onDestroy() {
        bauhausTooltip?.dismiss()
        bauhausTooltip = null
        tooltipDisposable?.dispose()
        tooltipDisposable = null
    }

    /**
     * Each call replaces tooltipDisposable, so onDestroy disposes only the most recent check.
     */
    fun showTooltip( view : View, tooltipType: StageTooltipType) {
        tooltipDisposable = Observable.create<Boolean> {
            it.onNext(canPresentTooltip(tooltipType))
            it.onComplete()
        }.subscribeOn(
            Schedulers.computation()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ canPresent: Boolean? ->
            canPresent?.let {
                if (it) {
                    show(view, tooltipType)
                }
            }
        }, { error: Throwable ->
            Log.error(TAG, error.toString())
        })
    }

    companion object {
        private val TAG: String = StageTooltipPresenter::class.java.simpleName
    }

    enum class StageTooltipType {
        CASTING_TOOLTIP,
        AUDIO_QUALITY_TOOLTIP
    }
}
