package com.amazon.mp3.util

import java.util.concurrent.ThreadLocalRandom

object MathUtil {
    /**
     * Returns a random start index in the range [0, listSize), or 0 if the list is empty.
     */
    fun generateRandomStartIndex(listSize: Int): Int {
        // Guards nextInt, which throws when the bound is not greater than the origin; 0 or
        // negative size yields 0.
        if (listSize <= 0) return 0
        // Upper bound is exclusive: size 5 gives 0 to 4.
        return ThreadLocalRandom.current().nextInt(0, listSize)
    }
}
