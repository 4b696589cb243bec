package com.amazon.mp3.activity

/**
 * Values for the streaming quality preference dialog: its title, the options for Wi-Fi and for
 * mobile data (over the air), an optional message and the button labels.
 */
data class StreamingPreferenceModel(
    val title: String,
    val wifiPreferenceList: List<TwoLinesListPreferenceModel>,
    val otaPreferenceList: List<TwoLinesListPreferenceModel>,
    val message: CharSequence?,
    val saveButtonText: String,
    val cancelButtonText: String,
) : KatanaPreferencesModel()
