package com.amazon.avod.media.framework.util

/**
 * A calculator that takes in a set of samples, which is then used to dynamically perform statistical calculations on
 * the current set of samples.
 *
 * @property size The constant size of the rolling average samples.
 */
class FloatRollingStatisticsAggregator(val size: Int) {
    /**
     * The dynamic calculations of the samples.
     */
    var average = 0f
        get
        private set

    var sampleCount = 0
        get
        private set

    /**
     * The samples currently held in the aggregator.
     */
    private val samples = FloatArray(size)

    /**
     * The sum of all the samples currently in the samples array.
     */
    private var total = 0f

    /**
     * The next insert position for a new sample. After the sample is inserted, the counter is incremented to the
     * next index. Once the counter hits the size, it is then reset to the head.
     */
    private var rollingCounter = 0

    /**
     * Updates the sum by adding the delta between the [previousValue] and [newValue] and computes the average over
     * the current sample count.
     *
     * @param previousValue the value being replaced.
     * @param newValue the value being inserted.
     * @return the average after the calculation (i.e. with [newValue] included and [previousValue] removed).
     */
    private fun calculateAverage(previousValue: Float, newValue: Float): Float {
        // Before the buffer fills, previousValue is the array's initial 0f, so the delta is just
        // the new sample; afterwards it is the sample being evicted.
        val delta = newValue - previousValue
        total += delta
        // sampleCount is already incremented by the caller, so it is at least 1 here and the
        // division never hits zero.
        return total / sampleCount.toFloat()
    }

    /**
     * Adds a new sample value to the rolling average calculation.
     *
     * @param sample the sample value.
     */
    fun addSample(sample: Float) {
        synchronized(samples) {
            val previousValue = samples[rollingCounter]
            samples[rollingCounter] = sample

            // Wraps the write index so the array acts as a ring buffer; with size 3 the writes go
            // to 0, 1, 2, 0, 1.
            if (++rollingCounter >= size) {
                rollingCounter = 0
            }

            // sampleCount stops growing at size, so the average divides by the number of real
            // samples rather than by size while warming up.
            if (sampleCount < size) {
                ++sampleCount
            }

            // Samples 2, 4, 6 into size 3 give total 12 and average 4; adding 8 evicts 2, so total
            // becomes 18 and average 6.
            average = calculateAverage(previousValue, sample)
        }
    }
}
