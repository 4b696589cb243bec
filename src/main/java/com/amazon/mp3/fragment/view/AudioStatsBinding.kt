/*
 * Looks up the audio stats screen's views by resource id from one root view and keeps them in
 * fields, so callers reach them without repeated lookups. setView must run before any lateinit
 * field is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.amazon.mp3.fragment.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.mp4.R

class AudioStatsBinding {
    /**
     * Unlike the other fields, this one is created eagerly. setView passes it only the
     * preferences_container subtree, not the whole root view.
     */
    val mKatanaRecyclerViewBinding = KatanaRecyclerviewBinding()
    lateinit var mSeparatorMiddle: View
    lateinit var mUpdateAudioSettingsButton: Button
    lateinit var mPageTitleView: TextView
    lateinit var mMessageView: TextView
    lateinit var mImmersiveNerdStatDescription: TextView
    lateinit var mImmersiveContent: LinearLayout
    lateinit var mGotItButton: TextView

    fun setView(rootView: View) {
        mKatanaRecyclerViewBinding.setView(rootView.findViewById(R.id.preferences_container))
        mPageTitleView = rootView.findViewById(R.id.tv_title)
        mMessageView = rootView.findViewById(R.id.tv_message)
        mImmersiveNerdStatDescription =
            rootView.findViewById(R.id.immersive_badge_nerd_stat_description)
        mUpdateAudioSettingsButton = rootView.findViewById(R.id.update_streaming_quality_button)
        mImmersiveContent = rootView.findViewById(R.id.immersiveContent)
        mSeparatorMiddle = rootView.findViewById(R.id.separatorMiddle)
        mGotItButton = rootView.findViewById(R.id.got_it_button)
    }
}
