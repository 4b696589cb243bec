/*
 * Keeps the current fragment manager and container id, plus an optional child manager and child
 * id, in a process-wide singleton that other code reads through the provider interface. Setting a
 * manager pushes it to the matching listener set, but setting an id notifies no one. The top-level
 * manager and id must be set before they are read, because their getters force the values to be
 * non-null.
 */
package com.amazon.podcast

import androidx.fragment.app.FragmentManager

import com.amazon.podcast.bootstrap.FragmentInfoProvider
import com.amazon.podcast.bootstrap.FragmentManagerListener

import java.util.HashSet

internal object FragmentInfo : FragmentInfoProvider() {
    private var childFragmentId: Int? = null
    private var childFragmentManager: FragmentManager? = null
    private var fragmentId: Int? = null
    private var fragmentManager: FragmentManager? = null
    private var listeners: HashSet<FragmentManagerListener> = HashSet()
    private var childFragmentListeners: HashSet<FragmentManagerListener> = HashSet()

    public override fun addFragmentManagerListener(fragmentManagerListener: FragmentManagerListener?) {
        if (fragmentManagerListener == null) {
            return
        }
        listeners.add(fragmentManagerListener)
    }

    public override fun childFragmentContainerId(): Int? {
        return childFragmentId;
    }

    public override fun childFragmentManager(): FragmentManager? {
        return childFragmentManager;
    }

    /**
     * Throws NullPointerException if setFragmentId has not been called yet.
     */
    public override fun fragmentContainerId(): Int {
        return fragmentId!!;
    }

    public override fun fragmentManager(): FragmentManager {
        return fragmentManager!!;
    }

    /**
     * Only touches the top-level listener set; removing a listener that is absent or null does
     * nothing.
     */
    public override fun removeFragmentListener(fragmentManagerListener: FragmentManagerListener?) {
        listeners.remove(fragmentManagerListener)
    }

    public fun setChildFragmentId(childFragmentId: Int?) {
        FragmentInfo.childFragmentId = childFragmentId
    }

    /**
     * Child listeners are told of every update, including a null manager.
     */
    public fun setChildFragmentManager(childFragmentManager: FragmentManager?) {
        FragmentInfo.childFragmentManager = childFragmentManager
        childFragmentListeners.forEach { it.onFragmentManagerUpdated(childFragmentManager) }
    }

    public fun setFragmentId(fragmentId: Int) {
        FragmentInfo.fragmentId = fragmentId
    }

    public fun setFragmentManager(fragmentManager: FragmentManager) {
        FragmentInfo.fragmentManager = fragmentManager
        listeners.forEach { it.onFragmentManagerUpdated(fragmentManager) }
    }
}
