/*
 * Passes this fragment's lifecycle events on to a set of FragmentCallbacks objects, so subclasses
 * can attach shared behaviour without overriding each method. Callbacks run after the superclass
 * on create, create-view and resume. They run before it on pause, destroy-view and destroy, so the
 * fragment is fully set up when they start and still intact while they tear down.
 */
package com.amazon.music.curate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The base fragment that provides several [FragmentCallbacks] mechanism.
 *
 */
abstract class BaseFragment : Fragment() {

    var callbacks: Array<out FragmentCallbacks>? = null

    /**
     * Add any number of [FragmentCallbacks].
     */
    protected fun addFragmentCallbacks(vararg callbacks: FragmentCallbacks) {
        // Replaces any callbacks added before rather than appending to them; callbacks added after
        // a lifecycle event has passed never receive that event.
        this.callbacks = callbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks?.forEach { it.onCreate(savedInstanceState) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        callbacks?.forEach { it.onCreateView(inflater, container, savedInstanceState) }
        return view
    }

    override fun onDestroy() {
        callbacks?.forEach { it.onDestroy() }
        super.onDestroy()
    }

    override fun onDestroyView() {
        callbacks?.forEach { it.onDestroyView() }
        super.onDestroyView()
    }

    override fun onPause() {
        callbacks?.forEach { it.onPause() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        callbacks?.forEach { it.onResume() }
    }
}
