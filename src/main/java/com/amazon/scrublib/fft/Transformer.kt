package com.amazon.scrublib.fft

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Discrete Fourier transform of real samples.
 */
class Transformer {
    /**
     * The transform of the input, one bin per sample. A power-of-two length is transformed in
     * place in two working arrays (iterative radix-2 Cooley-Tukey); any other length by the
     * direct sum.
     */
    fun memory_efficient_fft(input: DoubleArray): Array<Complex> {
        val n = input.size
        // Empty input gives an empty result.
        if (n == 0) return emptyArray()
        // Zero only for powers of two: 8 and 7 is 0, but 6 and 5 is 4, so length 6 takes the
        // direct sum.
        if (n and (n - 1) != 0) return directDft(input)
        // Copied so the caller's array is left unchanged.
        val re = input.copyOf()
        val im = DoubleArray(n)
        // Bit-reversal permutation, so the butterflies below can work in place.
        var j = 0
        // Each index is swapped with its bit-reversed index; for n = 8, 1 (001) pairs with 4 (100)
        // and 3 (011) with 6 (110).
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            // Swapping only when i < j exchanges each pair once instead of swapping it back.
            if (i < j) {
                val t = re[i]; re[i] = re[j]; re[j] = t
            }
        }
        var length = 2
        while (length <= n) {
            // Twiddle step for this block size; for length 4 the factors are e^(-iπk/2), k = 0 and
            // 1.
            val angle = -2 * PI / length
            for (start in 0 until n step length) {
                for (k in 0 until length / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val a = start + k
                    // Each butterfly pairs an element with the one half a block later.
                    val b = a + length / 2
                    val tr = re[b] * wr - im[b] * wi
                    val ti = re[b] * wi + im[b] * wr
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            length = length shl 1
        }
        return Array(n) { Complex(re[it], im[it]) }
    }

    private fun directDft(input: DoubleArray): Array<Complex> {
        val n = input.size
        return Array(n) { k ->
            var re = 0.0
            var im = 0.0
            for (t in 0 until n) {
                // The direct sum costs n² steps, so lengths other than powers of two are much
                // slower.
                val angle = -2 * PI * k * t / n
                re += input[t] * cos(angle)
                im += input[t] * sin(angle)
            }
            Complex(re, im)
        }
    }
}
