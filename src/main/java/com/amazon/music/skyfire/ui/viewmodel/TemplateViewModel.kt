/*
 * Holds one observable template of type T for views to watch and update.
 */
package com.amazon.music.skyfire.ui.viewmodel

import CoreInterface.v1_0.Template
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TemplateViewModel<T : Template> : ViewModel() {

    val template = MutableLiveData<T>()
}
