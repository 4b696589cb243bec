/*
 * Runs an action when the fragment resumes, through a lifecycle observer it returns, and shows or
 * hides the support action bar only when the host is an available AppCompatActivity.
 */
package com.amazon.mp3.util.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

fun Fragment.doOnResume(
    doOnlyOnce: Boolean,
    action: () -> Unit,
): LifecycleObserver {
    val observer = object : LifecycleObserver {
        @Suppress("UNUSED_PARAMETER")
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            action()
            if (doOnlyOnce) {
                // Detaching inside the callback means later resumes never run the action again.
                lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(observer)
    return observer
}

fun Fragment.hideActionBar() {
    setActionBarVisibility(false)
}

fun Fragment.setActionBarVisibility(visibility: Boolean) {
    (activity as? AppCompatActivity)?.takeIf { it.isAvailable() }?.supportActionBar?.apply {
        if (visibility) {
            show()
        } else {
            hide()
        }
    }
}
