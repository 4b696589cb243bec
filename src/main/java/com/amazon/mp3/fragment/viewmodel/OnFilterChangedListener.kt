/*
 * Default methods let hosts optionally override filter selection and reset handling, and hear
 * download-selection changes.
 */
package com.amazon.mp3.fragment.viewmodel

interface OnFilterChangedListener {

    fun shouldOverrideSelectionChange(filterType: String, selected: Boolean): Boolean {
        return false
    }

    fun shouldOverrideResetFilters(): Boolean {
        return false
    }

    fun downloadSelectionChanged(selected: Boolean) {
    }
}
