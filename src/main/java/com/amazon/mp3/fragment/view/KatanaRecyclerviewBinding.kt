/*
 * Wraps one RecyclerView, which setView must assign before mRecyclerView is read.
 */
package com.amazon.mp3.fragment.view

import androidx.recyclerview.widget.RecyclerView

class KatanaRecyclerviewBinding {

    lateinit var mRecyclerView: RecyclerView

    fun setView(rootView: RecyclerView) {
        mRecyclerView = rootView
    }

}
