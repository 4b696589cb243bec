package com.amazon.mp3.customerprofile.viewModels

import androidx.lifecycle.ViewModel

import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.models.CustomerProfileModel

/**
 * ViewModel to hold UI logic of EditProfileView
 */
class EditProfileViewModel : ViewModel() {
    /**
     * Both fields start as null and must be set before the view uses them.
     */
    var imageBinder: ImageBinder? = null
    var customerProfileModel: CustomerProfileModel? = null
    /**
     * Callback to communicate with the EditProfileView.
     */
    interface EditProfileCallback {
        /**
         * The view model is passed back so the callback can tell which instance is dismissing.
         */
        fun onDismiss(currentViewModel: EditProfileViewModel)
    }

    var callbackHandler: EditProfileCallback? = null
}
