/*
 * Shows a one-time tooltip anchored under the search icon in the Find landing action bar.
 * `showTooltip` stores the stylesheet and evaluates `canPresentExperience` on a computation
 * thread. Back on the main thread, it calls `show` only when that check returned true. `show`
 * builds a bottom-positioned `ToolTipDialog` at coordinates computed from the action bar and its
 * search view. Dismissing the dialog calls `disableExperiencePresentation`, and `onDestroy`
 * dismisses the dialog and disposes any pending check.
 */
package com.amazon.mp3.find.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.AppCompatImageView
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.OneTimeExperience
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ToolTipDialog
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * An experience class for the first time ATC skip tool tip on FindLanding experience.
 */
class FindLandingATCSkipTooltipExperience(context: Context) : OneTimeExperience("find_landing_tooltip_experience", context), TooltipExperienceDecorator {

    companion object {
        private val TAG = FindLandingATCSkipTooltipExperience::class.java.simpleName
    }

    /**
     * Held so that a repeat `show` or `onDestroy` can dismiss the dialog already on screen.
     */
    private var bauhausTooltip: ToolTipDialog? = null
    private var styleSheet: StyleSheet? = null
    /**
     * Kept so that `onDestroy` can cancel a check that has not finished yet.
     */
    private var tooltipDisposable: Disposable? = null

    @SuppressLint("RxLeakedSubscription")
    override fun showTooltip(view: View, styleSheet: StyleSheet?) {
        this.styleSheet = styleSheet
        // Emits a single Boolean and completes; an exception from `canPresentExperience` reaches
        // the error consumer, which logs it.
        tooltipDisposable = Observable.create { emitter ->
            emitter.onNext(canPresentExperience())
            emitter.onComplete() }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isAutoPlayOnATC ->
                isAutoPlayOnATC?.let {
                    // A false result shows nothing and leaves the experience enabled.
                    if (it) {
                        show(view, styleSheet)
                    }
                }
            }, {
                Log.error(TAG, it.toString())
            })
    }

    private fun getOffsetX(actionBar: View): Int {
        val searchView = actionBar.findViewById<SearchView>(R.id.search_view)
        // The platform search icon id is resolved by name at runtime.
        val magnifyImageView = searchView.findViewById<AppCompatImageView>(
            searchView.context.resources.getIdentifier("android:id/search_mag_icon", null, null))

        // Width of magnify image view
        val width = magnifyImageView.right - magnifyImageView.left
        // Centres the anchor horizontally on the icon: for action bar left 0 and icon left 16,
        // right 64, width is 48 and x = 0 + 16 + 24 = 40.
        return actionBar.left + magnifyImageView.left + width / 2
    }

    private fun getOffsetY(actionBar: View): Int {
        val searchView = actionBar.findViewById<SearchView>(R.id.search_view)
        // Anchors at the search view's bottom edge: for action bar top 0 and search view bottom
        // 56, y = 56.
        return actionBar.top + searchView.bottom
    }

    private fun show(actionBar: View, styleSheet: StyleSheet?) {
        // With no stylesheet, no dialog is built, so the dismiss listener never runs and the
        // experience stays enabled.
        if (styleSheet == null) {
            return
        }

        // Dismissing the previous dialog runs its own listener, which also calls
        // `disableExperiencePresentation`.
        bauhausTooltip?.dismiss()
        bauhausTooltip = ToolTipDialog(actionBar.context, styleSheet)
            .setPosition(ToolTipDialog.Position.BOTTOM)
            .setAnchorPoint(getOffsetX(actionBar), getOffsetY(actionBar))
            .setText(R.string.find_first_time_ATC_skip_tooltip)
        // Any dismissal, whether by tap, replacement or `onDestroy`, disables further
        // presentation.
        bauhausTooltip?.setOnDismissListener {
            disableExperiencePresentation()
        }
        // Tapping the tooltip dismisses it, which runs the listener above.
        bauhausTooltip?.setToolTipClickListener { bauhausTooltip?.dismiss() }
        bauhausTooltip?.show()
    }

    override fun onDestroy() {
        bauhausTooltip?.dismiss()
        bauhausTooltip = null
        tooltipDisposable?.dispose()
        tooltipDisposable = null
        // Local references are released before the superclass cleanup runs.
        super.onDestroy()
    }
}
