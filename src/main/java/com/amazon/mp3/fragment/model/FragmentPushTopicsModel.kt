package com.amazon.mp3.fragment.model

/**
 * This is a data class used for carrying data between view model and push topics fragment.
 * It contains a title, save button text and cancel button text
 */
data class FragmentPushTopicsModel(
    val title: String,
    val saveButtonText: String,
    val cancelButtonText: String
)
