package com.amazon.scrublib.models

/**
 * A cell of a spectrogram: x is the time column, y the frequency bin.
 */
data class Point(val x: Int, val y: Int)
