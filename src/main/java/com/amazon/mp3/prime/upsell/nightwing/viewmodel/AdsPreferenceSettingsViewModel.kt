package com.amazon.mp3.prime.upsell.nightwing.viewmodel

import androidx.lifecycle.ViewModel

import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.userResult
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.User

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * A class holding business logic for the ads preference settings.
 */
class AdsPreferenceSettingsViewModel : ViewModel() {
    private val TAG = AdsPreferenceSettingsViewModel::class.java.simpleName
    private val subscriptions = CompositeSubscription()

    /**
     * Function to return if ads preference toggle is on
     */
    fun ifTargetedAdsEnabled(): Boolean {
        val result = AccountManagerSingleton.get().userResult()

        // Reads false unless a User is available and its flag is exactly true, so a missing
        // account or a null flag both count as off.
        return (result.getOrNull() as? User)?.isTargetedAdsEnabled == true
    }

    /**
     * Unsubscribe to the Subscriptions when the class is destroyed as the observables are not needed anymore.
     */
    override fun onCleared() {
        // Ends any update still in flight so its callbacks never reach a screen that is gone.
        subscriptions.unsubscribe()
    }

    /**
     * Call accountManager to toggle ads preferences. When call is complete,
     * if back end call succeeds, then flips the ads preference toggle, otherwise an error message is shown
     *
     * @param flipToggleButton function to flip toggle button
     * @param showErrorMsg function to show error toast message
     */
    fun toggleAdsPrefSettings(flipToggleButton: () -> Unit, showErrorMsg: () -> Unit) {
        subscriptions.add(
            Observable.create(
                Observable.OnSubscribe{
                    // The new value is the inverse of the current flag, read on the io thread at
                    // subscription time, not when the toggle was tapped.
                    it.onNext(AccountManagerSingleton.get().updateTargetedAdsPreference(!ifTargetedAdsEnabled()))
                    it.onCompleted()
                }
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { success -> success?.let { if (it) flipToggleButton() else showErrorMsg() } },
                { error -> Log.error(TAG, error.toString()) })
        )
    }
}
