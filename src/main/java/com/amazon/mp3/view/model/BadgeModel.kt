/*
 * Carries badge text, an accessibility description, a View visibility constant and an optional
 * icon, and its defaults describe an empty, hidden badge.
 */
package com.amazon.mp3.view.model

import android.view.View

data class BadgeModel @JvmOverloads constructor(
    val badgeText: String = "",
    val contentDescription: String = "",
    val badgeVisibility: Int = View.GONE,
    val badgeIcon: Int? = null
)
