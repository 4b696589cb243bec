/*
 * One peak record: time index, frequency index and amplitude, all optional.
 */
package com.amazon.scrublib.models

data class PeakRaw (
    val timeStampIdx: Int? = null,
    val amplitude: Double? = null,
    val frequencyIdx: Int? = null,
)
