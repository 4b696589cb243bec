/*
 * Supplies RecentsViewModel instances to a ViewModelProvider, giving each one the stored
 * application and use case.
 */
package com.amazon.mp3.recents.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.mp3.recents.usecase.RecentsModelUseCase

class RecentsViewModelFactory(tempApplication: Application, private val useCase: RecentsModelUseCase) :
    ViewModelProvider.Factory {

    private val application = tempApplication

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a RecentsViewModel whatever modelClass is requested; the cast to T is not
        // checked here.
        @Suppress("UNCHECKED_CAST")
        return RecentsViewModel(application, useCase) as T
    }
}
