/*
 * Helpers on a possibly null Activity that read and toggle six immersive system-UI flags on the
 * window's decor view, check that the activity is neither finishing nor destroyed, and show a
 * dialog fragment only when the activity can host one. A null activity or window gives false or no
 * change instead of an exception.
 */
@file:JvmName("ActivityKt")

package com.amazon.mp3.util.extensions

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

fun Activity?.inImmersiveMode(): Boolean = this
    ?.window
    ?.decorView
    ?.let { decorView ->
        val immersiveOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        // True only when all six flags are already set, because OR-ing them in then leaves the
        // value unchanged; with HIDE_NAVIGATION clear, the OR adds it and the comparison fails.
        immersiveOptions or decorView.systemUiVisibility == decorView.systemUiVisibility
    } ?: false

fun Activity?.isAvailable(): Boolean =
    this?.isFinishing == false && !isDestroyed

fun Activity?.setImmersiveMode(enabled: Boolean) {
    this
        ?.window
        ?.decorView
        ?.let { decorView ->
            val immersiveOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            // Enabling ORs the flags in and keeps the other bits; disabling masks out just these
            // six.
            decorView.systemUiVisibility = immersiveOptions.takeIf { enabled }
                ?.let { decorView.systemUiVisibility or it }
                ?: (decorView.systemUiVisibility and immersiveOptions.inv())
        }
}

fun Activity?.showDialogFragment(
    dialogFragment: DialogFragment?,
): Boolean {
    if (dialogFragment == null) return false
    val activity = this as? FragmentActivity
        ?: return false
    if (!activity.isAvailable()) return false

    val transaction = activity.supportFragmentManager
    // The fragment is tagged with the dialog's simple class name.
    dialogFragment.show(transaction, dialogFragment::class.java.simpleName)

    return true
}
