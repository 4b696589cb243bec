package com.amazon.scrublib.fft

/**
 * A complex number, one bin of a Fourier transform.
 */
data class Complex(val re: Double, val im: Double) {
    /** |z|², the power of the bin. */
    fun magnitudeSquared(): Double = re * re + im * im
}
