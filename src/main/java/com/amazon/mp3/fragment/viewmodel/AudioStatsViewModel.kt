/*
 * Drives the audio stats dialog: it fills its text views from an AudioStatsDialogModel, shows or
 * hides the immersive section and the audio settings button, and wires both buttons to callbacks,
 * metrics and settings screens. All of it runs once from the init block, which builds the embedded
 * stats list, refreshes each view by passing its id to notifyPropertyChanged, then attaches the
 * click listeners.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View

import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.WideDialogActivityPurpose
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.DownloadQualityPreferences
import com.amazon.mp3.fragment.model.AudioStatsDialogModel
import com.amazon.mp3.fragment.view.AudioStatsBinding
import com.amazon.mp3.playback.KatanaNPSBadgeProvider
import com.amazon.mp4.R

/**
 * isCurrentMediaItemDownloaded is nullable, and only true counts as downloaded, so null behaves
 * like false both for the button's visibility and for which settings screen opens.
 */
class AudioStatsViewModel(private val context: Context,
                          private val mBinding: AudioStatsBinding,
                          private val dialogModel: AudioStatsDialogModel,
                          private var viewModelCallbacks: ViewModelCallbacks?,
                          private val audioQualityBadge: KatanaNPSBadgeProvider.AudioQualityBadge,
                          private val isImmersiveContent: Boolean,
                          val isCurrentMediaItemDownloaded : Boolean?) :
    BaseViewModel(context, viewModelCallbacks) {
    private var mViewModelCallbacks: ViewModelCallbacks? = null
    private var mAudioStatsRecyclerViewModel: AudioStatsRecyclerViewModel? = null
    private var isStreamingInfoExpanded = false

    init {
        // The stats list is built first and starts hidden; setupAudioStatsContainer, called later
        // in this block, makes it visible again, so after construction the list is shown.
        initRecyclerViewModel()

        // Each call refreshes one view chosen by its id; each branch touches different views, so
        // the order of these six calls does not change the result.
        notifyPropertyChanged(mBinding.mPageTitleView.id)
        notifyPropertyChanged(mBinding.mMessageView.id)
        notifyPropertyChanged(mBinding.mGotItButton.id)
        notifyPropertyChanged(mBinding.mUpdateAudioSettingsButton.id)
        notifyPropertyChanged(mBinding.mImmersiveNerdStatDescription.id)
        notifyPropertyChanged(mBinding.mImmersiveContent.id)

        setupAudioSettingsUpdateButton()
        setupAudioStatsContainer()
        setupGotitButton()
    }

    private fun initRecyclerViewModel()
    {
        mAudioStatsRecyclerViewModel = AudioStatsRecyclerViewModel(getContext(), mBinding.mKatanaRecyclerViewBinding, dialogModel.audioStatsList, mViewModelCallbacks)
        mBinding.mKatanaRecyclerViewBinding.mRecyclerView.visibility = View.GONE
    }

    /**
     * Walks an if/else chain on the view id and updates only the matching view; an id matching no
     * branch does nothing, and if two views shared an id the earlier branch would win.
     */
    private fun notifyPropertyChanged(id: Int) {
        val showEngineeringData : Boolean = showAudioSettingsButton()


        if (id == mBinding.mPageTitleView.id) {
            mBinding.mPageTitleView.text = dialogModel.pageTitle
        } else if (id == mBinding.mMessageView.id) {
            // The message is parsed as HTML and given LinkMovementMethod so links inside it
            // respond to taps.
            mBinding.mMessageView.text = Html.fromHtml(dialogModel.message.toString())
            mBinding.mMessageView.setMovementMethod(LinkMovementMethod.getInstance())
        }else if (id == mBinding.mImmersiveContent.id) {
            mBinding.mSeparatorMiddle.visibility = if (isImmersiveContent) View.VISIBLE  else View.GONE
            mBinding.mImmersiveContent.visibility = if (isImmersiveContent) View.VISIBLE  else View.GONE
        }else if (id == mBinding.mGotItButton.id) {
            mBinding.mGotItButton.text = dialogModel.gotItButtonText
        } else if (id == mBinding.mImmersiveNerdStatDescription.id) {
            mBinding.mImmersiveNerdStatDescription.visibility = View.VISIBLE
            mBinding.mImmersiveNerdStatDescription.text = Html.fromHtml(dialogModel.immersiveDescription)
            mBinding.mImmersiveNerdStatDescription.movementMethod = LinkMovementMethod.getInstance()
        } else if (id == mBinding.mUpdateAudioSettingsButton.id) {
            if (showEngineeringData) {
                mBinding.mUpdateAudioSettingsButton.visibility = View.VISIBLE
                mBinding.mUpdateAudioSettingsButton.text = dialogModel.updateAudioSettingsText
            } else {
                mBinding.mUpdateAudioSettingsButton.visibility = View.GONE
            }
        }
    }

    private fun setupAudioSettingsUpdateButton() {
        // A tap reports an event to the callbacks, then opens a settings screen as a wide dialog:
        // download quality settings when the item is downloaded, audio quality settings otherwise,
        // each with its own click metric.
        mBinding.mUpdateAudioSettingsButton.setOnClickListener { view: View? ->
            if (getViewModelCallbacks() != null) {
                getViewModelCallbacks()?.onEventOccurred(
                    1,
                    2,
                    this@AudioStatsViewModel
                )
            }
            if (isCurrentMediaItemDownloaded == true) {
                WideDialogActivity.showActivity(
                    getContext(), WideDialogActivityPurpose.SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog
                )
                sendUiClickMetric("goDownloadSettings")
            } else {
                WideDialogActivity.showActivity(
                    getContext(), WideDialogActivityPurpose.SHOW_KATANA_AUDIO_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog
                )
                sendUiClickMetric("goAudioQualitySettings")
            }
        }
    }

    private fun setupAudioStatsContainer() {
        mBinding.mKatanaRecyclerViewBinding.mRecyclerView.visibility = View.VISIBLE
        isStreamingInfoExpanded = true
    }

    private fun setupGotitButton() {
        // Reports the same event codes as the settings button, then sends the selectGotIt metric;
        // it opens no screen.
        mBinding.mGotItButton.setOnClickListener { view: View? ->
            if (getViewModelCallbacks() != null) {
                getViewModelCallbacks()?.onEventOccurred(
                    1,
                    2,
                    this@AudioStatsViewModel
                )
            }

            sendUiClickMetric("selectGotIt")
        }
    }

    /**
     * Returns false for the STANDARD, HD, UHD and THREE_DIMENSIONAL badges whatever the download
     * state. For any other badge a downloaded item gets the button only when its stored download
     * quality differs from AUTO's entry value; otherwise it is shown. Example: another badge,
     * downloaded, preference AUTO gives false, so the button is GONE.
     */
    private fun showAudioSettingsButton(): Boolean{
        if (audioQualityBadge == KatanaNPSBadgeProvider.AudioQualityBadge.STANDARD
                || audioQualityBadge == KatanaNPSBadgeProvider.AudioQualityBadge.HD
                || audioQualityBadge == KatanaNPSBadgeProvider.AudioQualityBadge.UHD
                || audioQualityBadge == KatanaNPSBadgeProvider.AudioQualityBadge.THREE_DIMENSIONAL
        ) {
            return false
        }

        //Downloaded items show this button only when the download quality is not AUTO
        if (isCurrentMediaItemDownloaded == true) {
            return SettingsUtil.getDownloadQualityPreference(
                getContext()
            ) != DownloadQualityPreferences.AUTO.entryValue
        }
        return true
    }

    override fun getContext(): Context {
        return context
    }

    override fun getViewModelCallbacks(): ViewModelCallbacks? {
        return viewModelCallbacks
    }

    companion object {
    }
}
