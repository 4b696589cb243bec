package com.amazon.scrublib

import com.amazon.scrublib.models.PeakRaw
import com.amazon.scrublib.models.Point
import kotlin.math.abs

/**
 * Class to produce a scan of peaks from a spectrogram.
 */
class PeakFinder {
    companion object {
        /**
         * Built once and shared by every call to generatePeakFromSpectrogram, so a peak must be
         * the largest value within a diamond of radius about 10 cells.
         */
        private val kernel = createKernel(21)

        /**
         * Create the kernel for finding the peak of a scan.
         * The kernel marks a diamond (pyramid-like) region around its center.
         */
        fun createKernel(size: Int): Array<BooleanArray> {
            // The center is size/2 - 0.5, not size/2, so for size 21 it falls at 10.0, the middle
            // index. Cells with a Manhattan distance of up to 10.5 from it are marked.
            val center = (size / 2.0) - 0.5
            val retval = Array(size) { BooleanArray(size) }
            for (i in 0 until size) {
                for (j in 0 until size) {
                    // For size 21 the test keeps distances 0 to 10 from (10, 10), giving a diamond
                    // that touches the middle of each edge and leaves the corners false.
                    if (abs(i - center) + abs(j - center) <= size / 2.0) {
                        retval[i][j] = true
                    }
                }
            }
            return retval
        }
    }

    /**
     * Helper method to convert a point to a peak
     * @param point - The point to convert to a peak
     * @param spectrum - The list of intensities per delta per offset
     * @return a peak detailing the intensity for a particular offset and delta
     **/
    private fun convertPointToPeak(point: Point, spectrum: Array<DoubleArray>): PeakRaw = PeakRaw(point.x, spectrum[point.x][point.y], point.y)

    /**
     * Generate a collection of peaks from provided spectrogram via the specified minimum peak height
     * @param spectrum - The list of intensities per delta per offset
     * @param minimumPeakHeight - peak must have amplitude of at least minimumPeakHeight to be considered
     * @return collection of peaks detailing the intensity for a particular offset and delta who match the maximum intensity/amplitude
     */
    fun generatePeakFromSpectrogram(
        spectrum: Array<DoubleArray>,
        minimumPeakHeight: Double,
    ): List<PeakRaw> {
        val peaksInPoints = getPointMaxima(spectrum, kernel)
        val peaks = peaksInPoints.map { convertPointToPeak(it, spectrum) }
        // The !! throws if PeakRaw ever stores a null amplitude. The filter runs only after every
        // maximum is converted, so the threshold never changes which points count as maxima.
        return peaks.filter { it.amplitude!! >= minimumPeakHeight }
    }

    /**
     * Finds the points of the spectrogram that are local maxima within the kernel around them.
     * Caveat, this approach is inherently weak because you end up with the same value in adjacent
     * indices within a set of regions in which only a single peak is desired.
     * Having equal values in adjacent indices will result in their both being valid results and will result in a bit of noise
     * @param spectrum The spectrogram to search for local maxima
     * @param kernel The kernel to find local maxima.
     */
    fun getPointMaxima(
        spectrum: Array<DoubleArray>,
        kernel: Array<BooleanArray>,
    ): List<Point> {
        val kernelSize = kernel.size
        val retval = mutableListOf<Point>()
        // With an odd kernel size the kernel is centered on (x, y). For size 21, offsets a and b
        // of 0..20 cover x-10..x+10.
        val kernelRadius = kernel.size / 2
        val height = spectrum.size
        // Assumes a non-empty, rectangular spectrum. An empty array throws here, and shorter later
        // rows would throw on index.
        val width = spectrum[0].size
        for (x in 0 until height) {
            for (y in 0 until width) {
                // Starting at -1.0 assumes intensities are not below -1. A cell whose whole window
                // is smaller than that is never reported.
                var maxVal = -1.0
                for (a in 0 until kernelSize) {
                    for (b in 0 until kernelSize) {
                        val dx = x + a - kernelRadius
                        val dy = y + b - kernelRadius
                        if (dx >= 0 && dx < height && dy >= 0 && dy < width) {
                            // The >= lets ties raise maxVal, and the exact equality check below
                            // then accepts every cell on a flat plateau, as the caveat above
                            // describes.
                            if (kernel[a][b] && spectrum[dx][dy] >= maxVal) {
                                maxVal = spectrum[dx][dy]
                            }
                        }
                    }
                }
                // The kernel center is always true and always in bounds, so maxVal is at least the
                // cell's own value. Equality therefore means nothing in the window is larger.
                if (maxVal == spectrum[x][y]) {
                    retval.add(Point(x, y))
                }
            }
        }
        return retval
    }
}
