/*
 * Fills the beta dialog's title, message and primary button text from a BetaDialogModel and
 * reports taps to the callbacks. The init block sets the three views by id through
 * notifyPropertyChanged before attaching the two listeners.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context
import android.view.View

import com.amazon.mp3.fragment.BetaDialogPurpose
import com.amazon.mp3.fragment.model.BetaDialogModel
import com.amazon.mp3.fragment.view.FragmentBetaDialogBinding

class BetaDialogViewModel(private val context: Context,
                          val mBinding: FragmentBetaDialogBinding,
                          private var dialogModel: BetaDialogModel,
                          private var viewModelCallbacks: ViewModelCallbacks?) :
        BaseViewModel(context, viewModelCallbacks) {

  init {

    notifyPropertyChanged(mBinding.mPrimaryButton.id)
    notifyPropertyChanged(mBinding.mTitleView.id)
    notifyPropertyChanged(mBinding.mMessageView.id)

    setupPrimaryButton()
    setupCloseIcon()
  }

  /**
   * Matches the id against the three views in turn and sets only that view's text; any other id is
   * ignored.
   */
  private fun notifyPropertyChanged(id: Int) {
    if (id == mBinding.mPrimaryButton.id) {
      mBinding.mPrimaryButton.text = dialogModel.primaryButtonText
    } else if (id == mBinding.mMessageView.id) {
      mBinding.mMessageView.text = dialogModel.message
    } else if (id == mBinding.mTitleView.id) {
      mBinding.mTitleView.text = dialogModel.title
    }
  }

  /**
   * The close icon and the primary button send identical arguments, HARLEY_DIALOG's ordinal with
   * code 1 and this view model, so the callbacks receive the same event from either tap.
   */
  private fun setupCloseIcon() {
    mBinding.mCloseDialogIcon.setOnClickListener { view: View? ->
      if (getViewModelCallbacks() != null) {
        getViewModelCallbacks()?.onEventOccurred(
                BetaDialogPurpose.HARLEY_DIALOG.ordinal,
                1,
                this@BetaDialogViewModel
        )
      }
    }
  }

  private fun setupPrimaryButton() {
    mBinding.mPrimaryButton.setOnClickListener { view: View? ->
      if (getViewModelCallbacks() != null) {
        getViewModelCallbacks()?.onEventOccurred(
                BetaDialogPurpose.HARLEY_DIALOG.ordinal,
                1,
                this@BetaDialogViewModel
        )
      }

    }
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
