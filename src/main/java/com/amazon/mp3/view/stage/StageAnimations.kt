package com.amazon.mp3.view.stage

import android.content.Context

class StageAnimations (context: Context) {

    /**
     * Metrics come from the application context, so the width is read once at construction and not
     * updated on rotation.
     */
    private val displayMetrics = context.applicationContext?.resources?.displayMetrics

    // Falls back to zero width when display metrics are unavailable
    private val deviceWidth = displayMetrics?.widthPixels?.toFloat() ?: 0F

    companion object
}
