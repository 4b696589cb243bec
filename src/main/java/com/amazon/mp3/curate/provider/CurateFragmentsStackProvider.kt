/*
 * A shared singleton that holds the fragment manager and container id for curate screens and tells
 * registered listeners when the manager changes. Call setFragmentManager before fragmentManager()
 * and setFragmentId before fragmentContainerId(), because neither value has a default.
 */
package com.amazon.mp3.curate.provider

import androidx.fragment.app.FragmentManager
import com.amazon.music.curate.provider.FragmentsStackProvider
import java.util.HashSet

object CurateFragmentsStackProvider : FragmentsStackProvider() {
    private lateinit var fragmentManager : FragmentManager
    private val listeners = HashSet<FragmentManagerListener>()
    private var fragmentId: Int? = null

    override fun addFragmentManagerListener(fragmentManagerListener: FragmentManagerListener?) {
        fragmentManagerListener?.let { item ->
            listeners.add(item)
        }
    }

    override fun fragmentContainerId(): Int {
        // Throws NullPointerException until setFragmentId has been called.
        return fragmentId!!
    }

    override fun fragmentManager(): FragmentManager? {
        // Reading the lateinit field before setFragmentManager throws
        // UninitializedPropertyAccessException.
        return fragmentManager
    }

    override fun removeFragmentListener(fragmentManagerListener: FragmentManagerListener?) {
        listeners.remove(fragmentManagerListener)
    }

    fun setFragmentId(fragmentId: Int) {
        this.fragmentId = fragmentId
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        // Only listeners already registered are told. A listener added after this call hears
        // nothing until the next update.
        listeners.forEach { listener ->
            listener.onFragmentManagerUpdated(fragmentManager)
        }
    }
}
