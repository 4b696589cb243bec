/*
 * Shows a filter collection's options in an overflow sheet. When given a session, the sheet edits
 * that session's temporary collection, and the changes are committed when Apply is pressed. The
 * manager registers itself as the callback of both the popup window and the dialog. On child
 * clicks and resets it updates the current session, refreshes the dialog's filters and Apply
 * button, and then forwards the event to the wrapped RefinementCallback. currentSession is set by
 * the session-taking show call and cleared on Apply; the session-less show leaves it untouched.
 */
package com.amazon.mp3.view.refinements

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.catalog.fragment.RefinementOverflowDialog
import com.amazon.mp3.view.RefinementOverflowPopupWindow
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.styles.StyleSheet
import java.lang.ref.WeakReference

class BaseViewsRefinementOverflowManager(
    fragment: Fragment,
    styleSheet: StyleSheet,
    private val refinementCallback: RefinementCallback
) : RefinementCallback {
    /**
     * While this is null, child clicks and resets are only forwarded to the wrapped callback.
     */
    private var currentSession: RefinementOverflowSession? = null

    private val refinementFilterViewOverflow: RefinementOverflowPopupWindow

    private val refinementFilterActionSheetOverflow: RefinementOverflowDialog

    /**
     * Held weakly so the manager does not keep the fragment alive. Show calls return early once
     * the fragment is gone or has no activity.
     */
    private val _fragment: WeakReference<Fragment> = WeakReference(fragment)

    private val fragment: Fragment?
        get() = _fragment.get()

    init {
        // requireContext throws if the fragment is not attached, so the manager must be built
        // after attachment.
        val context = fragment.requireContext()
        refinementFilterViewOverflow = RefinementOverflowPopupWindow(context, this)
        refinementFilterViewOverflow.initStyleSheet(styleSheet)

        // A single dialog is created empty here and reused for every show; its filters are filled
        // in later through setFilters.
        refinementFilterActionSheetOverflow =
            RefinementOverflowDialog.newInstance(emptyList(), null, this)!!
    }

    private fun isShowingRefinementActionSheetOverflow(activity: FragmentActivity): Boolean {
        // Runs pending fragment transactions first so that isAdded reflects a show() committed
        // just before. This stops a quick second tap from showing the dialog again.
        activity.supportFragmentManager.executePendingTransactions()
        return refinementFilterActionSheetOverflow != null && refinementFilterActionSheetOverflow.isAdded
    }

    private fun shouldUseOverlayOverflow(): Boolean {
        return true
    }

    /**
     * Pushes the collection's filters and title into the dialog so it redraws after a selection or
     * a reset.
     */
    private fun updateFilters(filterCollectionModel: FilterCollectionModel) {
        if (shouldUseOverlayOverflow()) {
            refinementFilterActionSheetOverflow?.setFilters(
                filterCollectionModel.filters,
                filterCollectionModel.title
            )
        }
    }

    fun dismissActionSheet() {
        refinementFilterActionSheetOverflow?.dismiss()
    }

    /**
     * Restores the session, redraws its temporary collection, and leaves Apply enabled only if the
     * session still reports changes.
     */
    private fun resetSession() {
        currentSession?.let {
            it.reset()
            updateFilters(it.tempCollection)
            setApplyButtonEnabled(it.isDataChanged())
        }
    }

    fun showRefinementOverflow(
        model: FilterCollectionModel,
        view: View?,
        refinementOverflowSession: RefinementOverflowSession,
        onApplyClickListener: View.OnClickListener?
    ) {
        if (shouldUseOverlayOverflow()) {
            val fragment = fragment
            val activity = fragment?.activity ?: return

            if (isShowingRefinementActionSheetOverflow(activity)) {
                return
            }

            // Stored before the Apply listener is built, because the listener reads currentSession
            // at click time.
            currentSession = refinementOverflowSession
            updateFilters(refinementOverflowSession.tempCollection)
            refinementFilterActionSheetOverflow.showSortButton(false, null)
            // Applying commits the session's changes and closes the sheet
            refinementFilterActionSheetOverflow.showApplyButton(true) { clickedView ->
                currentSession?.commit()
                // Cleared before dismissing, so any later child clicks or resets are only
                // forwarded and no longer touch the committed session.
                currentSession = null
                refinementFilterActionSheetOverflow.dismiss()
                // The caller's listener runs last, after the commit and the dismiss.
                onApplyClickListener?.onClick(clickedView)
            }
            // Apply starts disabled because nothing in the session has changed yet.
            setApplyButtonEnabled(false)
            refinementFilterActionSheetOverflow.show(
                activity.supportFragmentManager, RefinementOverflowDialog.TAG
            )
            // The catalog model is set after show(), which only schedules the dialog's fragment
            // transaction.
            refinementFilterActionSheetOverflow.setCatalogModel(model)
        } else {
            refinementFilterViewOverflow.show(
                model.filters, model.title, view
            )
        }
    }

    fun showRefinementOverflow(
        model: FilterCollectionModel,
        view: View?
    ) {
        if (shouldUseOverlayOverflow()) {
            val fragment = fragment
            val activity = fragment?.activity ?: return
            if (isShowingRefinementActionSheetOverflow(activity)) {
                return
            }

            // Here the model itself feeds the dialog, since there is no session collection.
            updateFilters(model)
            refinementFilterActionSheetOverflow.showSortButton(false, null)
            // Without a session there is nothing to commit, so Apply is hidden and taps go
            // straight to the wrapped callback.
            refinementFilterActionSheetOverflow.showApplyButton(false)
            refinementFilterActionSheetOverflow.show(
                activity.supportFragmentManager, RefinementOverflowDialog.TAG
            )
            refinementFilterActionSheetOverflow.setCatalogModel(model)
        } else {
            refinementFilterViewOverflow.show(
                model.filters, model.title, view
            )
        }
    }

    override fun onClick(refinementPillModel: RefinementPillModel, view: View?) {
        refinementCallback.onClick(refinementPillModel, view)
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        // Only item clicks change a session; collection clicks are just forwarded. For example,
        // tapping an item in the sort sheet updates the session and redraws that item's parent
        // collection. It then enables Apply if the session differs from its start.
        if (!filterModel.isCollection()) {
            currentSession?.let { session ->
                val itemModel = filterModel.itemModel
                session.updateFilterCollectionModel(itemModel)
                itemModel?.parentCollection?.let { updateFilters(it) }
                setApplyButtonEnabled(session.isDataChanged())
            }
        }
        refinementCallback.onChildFilterClick(filterModel)
    }

    override fun onFiltersReset(filterCollectionModel: FilterCollectionModel) {
        resetSession()
        refinementCallback.onFiltersReset(filterCollectionModel)
    }

    override fun onFiltersReset() {
        resetSession()
        refinementCallback.onFiltersReset()
    }

    fun setApplyButtonEnabled(isEnabled: Boolean) {
        if (shouldUseOverlayOverflow()) {
            refinementFilterActionSheetOverflow?.setApplyButtonEnabled(isEnabled)
        }
    }
}
