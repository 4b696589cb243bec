/*
 * Shows six push-notification topic checkboxes with a title and save and cancel buttons, and
 * stores the chosen topics as notification settings. Construction reads the stored settings into
 * six flags, then notifyPropertyChanged copies the model's texts and those flags onto the bound
 * views. After that, the checkboxes themselves hold the state. Save reads the checkboxes, writes
 * all six topic keys through SettingsUtil and then notifies viewModelCallbacks. Cancel only
 * notifies.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.fragment.PushTopicsPurpose
import com.amazon.mp3.fragment.model.FragmentPushTopicsModel
import com.amazon.mp3.fragment.view.FragmentPushTopicsBinding

class FragmentPushTopicsViewModel(
    context: Context,
    val mBinding: FragmentPushTopicsBinding,
    private var pushTopicModel: FragmentPushTopicsModel,
    private val viewModelCallbacks: ViewModelCallbacks?,
) : BaseViewModel(context, viewModelCallbacks) {
    /**
     * Kept as a property because the save listener needs a Context after construction, when the
     * constructor parameter is out of reach.
     */
    private val context: Context = context
    /**
     * These six flags are filled once from stored settings and only seed the checkboxes; save
     * reads the checkboxes directly, so later clicks never update these fields.
     */
    private var firstPushTopicChecked = false
    private var secondPushTopicChecked = false
    private var thirdPushTopicChecked = false
    private var fourthPushTopicChecked = false
    private var fifthPushTopicChecked = false
    private var sixthPushTopicChecked = false

    /**
     * Settings must be read before the notify calls; otherwise every checkbox would render from
     * the false defaults and show unchecked regardless of what is stored.
     */
    init {
        setupCurrentCheckedPosition()
        notifyPropertyChanged(mBinding.mTitleView.id)
        notifyPropertyChanged(mBinding.mFirstPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mSecondPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mThirdPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mFourthPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mFifthPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mSixthPushTopicCheckbox.id)
        notifyPropertyChanged(mBinding.mSaveButton.id)
        notifyPropertyChanged(mBinding.mCancelButton.id)
        setupSaveButton()
        setupCancelButton()
    }

    /**
     * Maps a view id to the update for that view, and an id not listed does nothing. Each checkbox
     * case also forces the box VISIBLE, so a layout that starts hidden still shows all six.
     */
    private fun notifyPropertyChanged(fieldId: Int) {
        when (fieldId) {
            mBinding.mTitleView.id -> {
                mBinding.mTitleView.text = pushTopicModel.title
            }
            mBinding.mFirstPushTopicCheckbox.id ->{
                mBinding.mFirstPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mFirstPushTopicCheckbox.setChecked(firstPushTopicChecked)
            }
            mBinding.mSecondPushTopicCheckbox.id ->{
                mBinding.mSecondPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mSecondPushTopicCheckbox.setChecked(secondPushTopicChecked)
            }
            mBinding.mThirdPushTopicCheckbox.id ->{
                mBinding.mThirdPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mThirdPushTopicCheckbox.setChecked(thirdPushTopicChecked)
            }
            mBinding.mFourthPushTopicCheckbox.id ->{
                mBinding.mFourthPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mFourthPushTopicCheckbox.setChecked(fourthPushTopicChecked)
            }
            mBinding.mFifthPushTopicCheckbox.id ->{
                mBinding.mFifthPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mFifthPushTopicCheckbox.setChecked(fifthPushTopicChecked)
            }
            mBinding.mSixthPushTopicCheckbox.id ->{
                mBinding.mSixthPushTopicCheckbox.visibility = View.VISIBLE
                mBinding.mSixthPushTopicCheckbox.setChecked(sixthPushTopicChecked)
            }
            mBinding.mSaveButton.id -> {
                mBinding.mSaveButton.text = pushTopicModel.saveButtonText
            }
            mBinding.mCancelButton.id -> {
                mBinding.mCancelButton.text = pushTopicModel.cancelButtonText
            }
        }
    }

    private fun setupCancelButton() {
        mBinding.mCancelButton.setOnClickListener{
            // Sends callerId PUSH_TOPICS.ordinal and eventId 1 without touching settings; save
            // sends the same pair, but only after writing.
            viewModelCallbacks?.onEventOccurred(PushTopicsPurpose.PUSH_TOPICS.ordinal, 1, this)
        }
    }

    private fun setupCurrentCheckedPosition() {
        // Comparing with true turns a missing key or a null value into false; for example, a map
        // holding only MUSIC_promo=true checks the first box and leaves the other five unchecked.
        val topicSettings = SettingsUtil.getNotificationSettings(context)
        firstPushTopicChecked = topicSettings["MUSIC_promo"] == true
        secondPushTopicChecked = topicSettings["MUSIC_social"] == true
        thirdPushTopicChecked = topicSettings["MUSIC_live_stream"] == true
        fourthPushTopicChecked = topicSettings["MUSIC_merch"] == true
        fifthPushTopicChecked = topicSettings["MUSIC_podcast"] == true
        sixthPushTopicChecked = topicSettings["MUSIC_video"] == true
    }

    private fun setupSaveButton() {
        val context = context
        mBinding.mSaveButton.setOnClickListener{
            // A fresh map with all six keys, so unchecked topics are written as false rather than
            // left out.
            val newSettings = HashMap<String, Boolean>()

            newSettings["MUSIC_promo"] = mBinding.mFirstPushTopicCheckbox.isChecked
            newSettings["MUSIC_social"] = mBinding.mSecondPushTopicCheckbox.isChecked
            newSettings["MUSIC_live_stream"] = mBinding.mThirdPushTopicCheckbox.isChecked
            newSettings["MUSIC_merch"] = mBinding.mFourthPushTopicCheckbox.isChecked
            newSettings["MUSIC_podcast"] = mBinding.mFifthPushTopicCheckbox.isChecked
            newSettings["MUSIC_video"] = mBinding.mSixthPushTopicCheckbox.isChecked
            SettingsUtil.setNotificationSettings(context, newSettings)

            viewModelCallbacks?.onEventOccurred(PushTopicsPurpose.PUSH_TOPICS.ordinal, 1, this)
        }
    }

    companion object {
    }
}
