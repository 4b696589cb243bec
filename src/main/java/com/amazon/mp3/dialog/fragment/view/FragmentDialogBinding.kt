/*
 * Holds the four views of the ads opt-out dialog, looked up from an inflated root by setView;
 * until setView runs, reading any field throws because all are lateinit.
 */
package com.amazon.mp3.dialog.fragment.view

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.amazon.mp4.R

class FragmentDialogBinding {

    lateinit var adsOptOutText: TextView
    lateinit var adsOptOutTitle: TextView
    lateinit var closeButton: ImageButton
    lateinit var dismissButton: Button

    /**
     * Must be called before DialogViewModel is built, since its init block reads these fields at
     * once.
     */
    fun setView(rootView: View) {
        closeButton = rootView.findViewById(R.id.closeButton)
        dismissButton = rootView.findViewById(R.id.dismissButton)
        adsOptOutTitle = rootView.findViewById(R.id.adsOptOutTitle)
        adsOptOutText = rootView.findViewById(R.id.adsOptOutText)
    }
}
