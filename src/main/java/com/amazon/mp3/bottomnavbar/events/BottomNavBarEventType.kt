/*
 * Kinds of bottom navigation bar event: show, hide or trigger Alexa.
 */
package com.amazon.mp3.bottomnavbar.events

enum class BottomNavBarEventType {
    SHOW,
    HIDE,
    TRIGGER_ALEXA,
}
