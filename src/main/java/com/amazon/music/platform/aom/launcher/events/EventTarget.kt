package com.amazon.music.platform.aom.launcher.events

/**
 * The launch target a launcher event reports on, named by the token the launch request gave it.
 */
data class EventTarget(val token: String)
