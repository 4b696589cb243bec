/*
 * Keeps the widgets of a redownload dialog layout, which setView looks up by id under one root
 * view. Every field is lateinit, so setView must run on the inflated layout before any of them is
 * read.
 */
package com.amazon.mp3.fragment.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.amazon.mp4.R

class RedownloadOfflineMusicFragmentBinding {

    lateinit var mTitleView: TextView

    lateinit var mMessageView: TextView

    lateinit var mPrimaryButton: Button

    lateinit var mSecondaryButton: Button

    lateinit var mCloseDialogIcon: ImageView

    lateinit var mCheckbox: CheckBox

    /**
     * Each lookup searches this root's subtree. No assignment depends on another, so their order
     * makes no difference.
     */
    fun setView(rootView: View) {
        mCheckbox = rootView.findViewById(R.id.cb_redownload)
        mPrimaryButton = rootView.findViewById(R.id.primary_button)
        mSecondaryButton = rootView.findViewById(R.id.secondary_button)
        mCloseDialogIcon = rootView.findViewById(R.id.icon_dismiss)
        mTitleView = rootView.findViewById(R.id.tv_title)
        mMessageView = rootView.findViewById(R.id.tv_message)
    }
}
