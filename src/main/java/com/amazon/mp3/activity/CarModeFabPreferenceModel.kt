/*
 * Holds the texts and two-line options a car-mode preference dialog shows.
 */
package com.amazon.mp3.activity

data class CarModeFabPreferenceModel(
    val title: String,
    val showCarModePreferenceList: List<TwoLinesListPreferenceModel>,
    val message: CharSequence?,
    val saveButtonText: String,
    val cancelButtonText: String,
) : KatanaPreferencesModel()
