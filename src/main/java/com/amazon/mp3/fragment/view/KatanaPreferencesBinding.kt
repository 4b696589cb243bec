/*
 * Holds the widget references for a preferences dialog layout, filled in one pass when setView is
 * given the inflated root view. The two KatanaRecyclerviewBinding objects are created with this
 * object, and setView hands each one a different RecyclerView from that root. The lateinit fields
 * throw if they are read before setView runs, so callers must call setView first and read the
 * views after it.
 */
package com.amazon.mp3.fragment.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.view.SpannableTextView
import com.amazon.mp4.R

class KatanaPreferencesBinding {
    /**
     * This exists as soon as this object does, but it gets its RecyclerView only from the
     * preferences_container lookup in setView.
     */
    val mKatanaRecyclerViewBinding: KatanaRecyclerviewBinding = KatanaRecyclerviewBinding()

    val mKatanaRecyclerViewBindingForWifi: KatanaRecyclerviewBinding = KatanaRecyclerviewBinding()

    lateinit var mTitleView: TextView

    lateinit var mDownloadOnWifiCheckbox: CheckBox

    /**
     * The view with the tv_message id must be a SpannableTextView, or the assignment in setView
     * fails its cast.
     */
    lateinit var mMessageView: SpannableTextView

    lateinit var mSaveButton: Button

    lateinit var mCancelButton: Button

    lateinit var mNetworkPreferenceContainer: LinearLayout

    lateinit var mSummaryHeader: LinearLayout

    lateinit var mMobileDataTitle: TextView

    lateinit var mWifiSummary: TextView

    fun setView(rootView: View) {
        mKatanaRecyclerViewBinding.setView(rootView.findViewById<RecyclerView>(R.id.preferences_container))
        mKatanaRecyclerViewBindingForWifi.setView(rootView.findViewById<RecyclerView>(R.id.preferences_container_wifi))
        mTitleView = rootView.findViewById(R.id.alertTitle)
        mDownloadOnWifiCheckbox = rootView.findViewById(R.id.cb_download_on_wifi)
        mMessageView = rootView.findViewById(R.id.tv_message)
        mSaveButton = rootView.findViewById(R.id.save)
        mCancelButton = rootView.findViewById(R.id.cancel)
        mNetworkPreferenceContainer = rootView.findViewById(R.id.networkPreferenceContainer)
        mSummaryHeader = rootView.findViewById(R.id.summary_header)
        mMobileDataTitle = rootView.findViewById(R.id.mobileDataTitle)
        mWifiSummary = rootView.findViewById(R.id.wifiSummary)
    }
}
