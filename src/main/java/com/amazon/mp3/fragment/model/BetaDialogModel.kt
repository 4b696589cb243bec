package com.amazon.mp3.fragment.model

/**
 * This is a data class used for carrying data between view model and corresponding dialogs
 * It contains a title, message and primaryButtonText
 */
data class BetaDialogModel(val title: String, val message: String, val primaryButtonText: String)
