/*
 * Holds the texts and two-line options a download preference dialog shows.
 */
package com.amazon.mp3.activity

data class DownloadPreferenceModel(
    val title: String,
    val downloadPreferenceList: List<TwoLinesListPreferenceModel>,
    val message: CharSequence?,
    val saveButtonText: String,
    val cancelButtonText: String,
) : KatanaPreferencesModel()
