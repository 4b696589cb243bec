/*
 * Computes a power spectrogram by cutting the signal into windows of windowSize samples that step
 * by windowSize - windowOverlap. Each window is multiplied by a Hanning window, transformed, and
 * reduced to one-sided squared magnitudes scaled by staticMultiplicationConstant.
 * generateSpectrogram calls generateSingleColumn once per column. getTimeFromIdx maps a column
 * index back to milliseconds, and getClosestWindow trims a sample count to whole hops.
 */
package com.amazon.scrublib

import com.amazon.scrublib.fft.Transformer
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class SpectrogramGenerator(val windowSize: Int, val windowOverlap: Int, val samplingFrequency: Int) {
    val spectrogramHeight = windowSize / 2 + 1

    private val transformer = Transformer()
    /**
     * This must be declared before staticMultiplicationConstant, whose initializer reads it; if
     * the order were swapped, the window would still be null when the constant is computed.
     */
    private val hanningWindow = createHanningWindow()
    val staticMultiplicationConstant = calculateStaticMultiplicationConstant(samplingFrequency)

    companion object {
        // This returns the time of the window centre, e.g. idx 2 with 4096/1024 at 44100 Hz gives
        // 2*3072 + 2048 = 8192 samples, which is 185 ms after truncation.
        fun getTimeFromIdx(idx: Int, samplingFrequency: Int, windowSize: Int, windowOverlap: Int): Int = ((idx * (windowSize - windowOverlap) + windowSize / 2.0).roundToInt().toDouble() * 1000 / samplingFrequency).toInt()
    }

    /**
     * Dividing by the window energy times the sampling rate makes every column use the same scale.
     */
    private fun calculateStaticMultiplicationConstant(samplingFrequency: Int): Double =
        1 / (hanningWindow.asSequence().map { it.pow(2).toDouble() }
            .sum() * samplingFrequency)

    private fun createHanningWindow(): DoubleArray {
        return DoubleArray(windowSize) {
            (.5 * (1 - cos(2 * kotlin.math.PI * it / (windowSize - 1))))
        }
    }

    fun generateSingleColumn(inputArray: DoubleArray, startIndex: Int, endIndex: Int): DoubleArray {
        val outputData = DoubleArray(windowSize)
        (0 until min(windowSize, endIndex - startIndex)).forEach {
            outputData[it] = inputArray[it + startIndex] * hanningWindow[it]
        }
        // Only the first windowSize/2 + 1 bins are kept, which are the non-negative frequencies of
        // a real input.
        val memoryEfficientFFT = transformer.memory_efficient_fft(outputData).asSequence()
            .take(spectrogramHeight).map { it.magnitudeSquared() }.toList().toDoubleArray()
        // the first and last bins are not doubled
        (1 until spectrogramHeight - 1).forEach { memoryEfficientFFT[it] *= 2.0 }
        return memoryEfficientFFT
    }

    fun generateSpectrogram(inputArray: DoubleArray): Array<DoubleArray> {
        // The number of columns is rounded up, e.g. 7168 samples with 4096/1024 gives
        // ceil(8192/3072) = 3 columns, and the last one holds 1024 real samples.
        val spectrogramWidth = ceil(
            (inputArray.size + windowOverlap) / (windowSize - windowOverlap).toDouble()
        ).toInt()
        val toRet = Array(spectrogramWidth) { DoubleArray(spectrogramHeight) { 0.0 } }
        (0 until spectrogramWidth).forEach { timeIndex ->
            val startIndex = (windowSize - windowOverlap) * timeIndex
            val endIndex = kotlin.math.min(inputArray.size, startIndex + windowSize)
            val singleWindow = generateSingleColumn(inputArray, startIndex, endIndex)
            (0 until spectrogramHeight).forEach { freqIndex ->
                // at this point the frequency index = fft bin
                toRet[timeIndex][freqIndex] = singleWindow[freqIndex] * staticMultiplicationConstant
            }
        }
        return toRet
    }

    fun getClosestWindow(inputSize: Int): Int {
        if (inputSize < windowSize) return 0
        else {
            // The result is the largest length that fits whole hops after one full window, e.g.
            // 10000 gives 1*3072 + 4096 = 7168.
            return ((inputSize - windowSize) / (windowSize - windowOverlap)) * (windowSize - windowOverlap) + windowSize
        }
    }
}
