package com.amazon.mp3.fragment.model

/*
data class containing strings required for the Audio Stats Dialog
 */
data class AudioStatsDialogModel(
    val pageTitle: String,
    val message: CharSequence,
    val immersiveDescription: String,
    val updateAudioSettingsText: String,
    val audioStatsList: List<AudioStatsRowModel>,
    val gotItButtonText: String
)
