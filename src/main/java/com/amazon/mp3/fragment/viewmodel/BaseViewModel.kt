/*
 * Holds the context and event callbacks that view models share and publishes a user interaction
 * event named by the caller as a UI click metric; subclasses override both getters.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context

import com.amazon.music.events.UserInteractionAppEvent

/** Base view model holding the context and the event callbacks */
open class BaseViewModel(

  private val context: Context,
  private var viewModelCallbacks: ViewModelCallbacks?

) {

  open fun getContext(): Context {
    return context
  }

  open fun getViewModelCallbacks(): ViewModelCallbacks? {
    return viewModelCallbacks
  }

  internal fun sendUiClickMetric(eventName: String) {
    UserInteractionAppEvent.builder(eventName.toString()).publish()
  }
}
