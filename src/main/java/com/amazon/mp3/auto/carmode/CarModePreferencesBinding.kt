/*
 * Holds the view references for the car-mode preferences dialog. setView must run before any
 * lateinit field is read, since it is the only place they are assigned; an earlier read throws
 * UninitializedPropertyAccessException.
 */
package com.amazon.mp3.auto.carmode

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.fragment.view.KatanaRecyclerviewBinding
import com.amazon.mp4.R

class CarModePreferencesBinding() {

    val showCarModeFabRecyclerView = KatanaRecyclerviewBinding()

    lateinit var titleView: TextView

    lateinit var saveButton: Button

    lateinit var cancelbutton: Button

    fun setView(rootView: View) {
        showCarModeFabRecyclerView.setView(rootView.findViewById<RecyclerView>(R.id.preferences_container))
        titleView = rootView.findViewById(R.id.alertTitle)
        saveButton = rootView.findViewById(R.id.save)
        cancelbutton = rootView.findViewById(R.id.cancel)
    }
}
