/*
 * Finds the push topic dialog's title, six topic checkboxes, and save and cancel buttons under one
 * root view and stores them for the caller. Each lateinit field stays unset until setView runs, so
 * reading one earlier throws.
 */
package com.amazon.mp3.fragment.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.amazon.mp4.R

class FragmentPushTopicsBinding {
    lateinit var mSaveButton: Button
    lateinit var mTitleView: TextView
    lateinit var mCancelButton: Button
    /**
     * The six checkbox fields are named only by position. The ids assigned in setView show which
     * topic each one holds, so the order of those assignments decides the mapping.
     */
    lateinit var mFirstPushTopicCheckbox: CheckBox
    lateinit var mSecondPushTopicCheckbox: CheckBox
    lateinit var mThirdPushTopicCheckbox: CheckBox
    lateinit var mFourthPushTopicCheckbox: CheckBox
    lateinit var mFifthPushTopicCheckbox: CheckBox
    lateinit var mSixthPushTopicCheckbox: CheckBox
    fun setView(rootView: View) {
        mTitleView = rootView.findViewById(R.id.pushalertTitle)
        mFirstPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_promo)
        mSecondPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_social)
        mThirdPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_live_stream)
        mFourthPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_merch)
        mFifthPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_podcast)
        mSixthPushTopicCheckbox = rootView.findViewById(R.id.cb_dmusic_subscription_music_video)
        mSaveButton = rootView.findViewById(R.id.save)
        mCancelButton = rootView.findViewById(R.id.cancel)
    }
}
