package com.amazon.mp3.fragment.model

import android.view.View

/*
RedownloadOfflineMusicDialogModel is a data class used to pass strings required for the Dialog.
It contains title, message, closeButtonVisibility, primaryButtonText and secondaryButtonText
 */
data class RedownloadOfflineMusicDialogModel(
    val title: String = "",
    val message: String = "",
    val primaryButtonText: String = "",
    val secondaryButtonText: String = "",
    val closeButtonVisibility: Int = View.VISIBLE
)
