/*
 * Keeps the current action bar in a process-wide singleton and tells registered listeners whenever
 * a non-null bar is set. Null listeners are ignored, and the set keeps only one copy of each
 * listener.
 */
package com.amazon.podcast

import androidx.appcompat.app.ActionBar

import com.amazon.podcast.bootstrap.ActionBarListener
import com.amazon.podcast.bootstrap.ActionBarProvider

import java.util.HashSet

internal object ActionBarInfo : ActionBarProvider() {
    private var actionBar: ActionBar? = null
    private var listeners: HashSet<ActionBarListener> = HashSet()

    public override fun actionBar(): ActionBar? {
        return actionBar
    }

    public override fun addActionBarListener(actionBarListener: ActionBarListener?) {
        if (actionBarListener == null) {
            return
        }
        listeners.add(actionBarListener)
    }

    public override fun removeActionBarListener(actionBarListener: ActionBarListener?) {
        listeners.remove(actionBarListener)
    }

    public fun setActionBar(value: ActionBar?) {
        actionBar = value
        // Setting the bar to null stores the null but notifies no listener.
        value?.let {
            listeners.forEach { it.onActionBarUpdated(value) }
        }
    }
}
