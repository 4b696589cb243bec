/*
 * A process-wide singleton that keeps one optional ActionBar reference and a set of registered
 * action bar listeners.
 */
package com.amazon.mp3.curate.provider

import androidx.appcompat.app.ActionBar
import com.amazon.music.curate.provider.ActionBarProvider
import java.util.HashSet

object CurateActionBarProvider : ActionBarProvider {
    private var actionBar : ActionBar? = null
    /**
     * A HashSet, so adding the same listener twice keeps one entry. A null listener is skipped on
     * add, and removing null changes nothing.
     */
    private val listeners = HashSet<ActionBarProvider.ActionBarListener>()

    override fun actionBar(): ActionBar? {
        return actionBar
    }

    override fun addActionBarListener(actionBarListener: ActionBarProvider.ActionBarListener?) {
        actionBarListener?.let { item ->
            listeners.add(item)
        }
    }

    override fun removeActionBarListener(actionBarListener: ActionBarProvider.ActionBarListener?) {
        listeners.remove(actionBarListener)
    }

}
