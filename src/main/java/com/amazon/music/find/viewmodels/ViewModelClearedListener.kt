/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.amazon.music.find.viewmodels

interface ViewModelClearedListener {
    fun notifyViewModelCleared()
}
