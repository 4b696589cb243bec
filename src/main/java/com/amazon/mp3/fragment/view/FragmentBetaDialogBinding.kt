/*
 * Holds the beta dialog's primary button, dismiss icon, title and message, each found by id under
 * the root view passed to setView, which must be called before any field is read.
 */
package com.amazon.mp3.fragment.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.amazon.mp4.R

class FragmentBetaDialogBinding {
    lateinit var mPrimaryButton: Button
    lateinit var mCloseDialogIcon: ImageView
    lateinit var mTitleView: TextView
    lateinit var mMessageView: TextView

    fun setView(rootView: View) {
        mPrimaryButton = rootView.findViewById(R.id.primary_button)
        mCloseDialogIcon = rootView.findViewById(R.id.icon_dismiss)
        mTitleView = rootView.findViewById(R.id.tv_title)
        mMessageView = rootView.findViewById(R.id.tv_message)
    }
}
