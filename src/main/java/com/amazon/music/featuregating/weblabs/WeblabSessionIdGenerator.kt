package com.amazon.music.featuregating.weblabs

import kotlin.random.Random

internal object WeblabSessionIdGenerator {

    // 19 characters: random digits with dashes at positions 3 and 11
    fun generateSessionId(): String {
        // Indices 0 to 18 give 19 characters, for example 123-4567890-1234567; digits are not
        // unique and come from the default Random.
        return (0..18).joinToString("") { i -> if (i == 3 || i == 11) "-" else "${Random.nextInt(10)}" }
    }
}
