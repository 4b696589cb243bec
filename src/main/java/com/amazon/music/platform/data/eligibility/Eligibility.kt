package com.amazon.music.platform.data.eligibility

/**
 * Common type for the different eligibility configs
 */
sealed interface Eligibility {
    /** The key this eligibility is stored under in an eligibility map. */
    val TYPE: String
}
