package com.amazon.mp3.activity

/**
 * One option of a preference dialog list: its title, the value stored when it is chosen, an
 * optional description (shown from its info icon) and whether it is the checked option. The
 * list view model moves the check between options as the customer taps them.
 */
data class TwoLinesListPreferenceModel(
    val title: String,
    val entryValue: String,
    val description: String?,
    var isChecked: Boolean,
)
