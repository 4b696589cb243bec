/*
 * Wraps one bottom navigation bar event type as an event value.
 */
package com.amazon.mp3.bottomnavbar.events

data class BottomNavBarEvent(
    val bottomNavBarEventType: BottomNavBarEventType
)
