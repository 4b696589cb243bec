package com.amazon.music.views.library.recyclerview

import android.view.View

/**
 * A click listener that forwards each click to every listener in the list,
 * skipping null entries.
 */
class CompositeClickListener(private val listOfClickListeners: List<View.OnClickListener?>?)
    : View.OnClickListener {
    /**
     * Each listener gets the same view, in list order; a null list does nothing.
     */
    override fun onClick(v: View?) {
       listOfClickListeners?.forEach {
           it?.onClick(v)
       }
    }
}
