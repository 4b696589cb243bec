package com.amazon.music.platform.data.eligibility

/**
 * Common type for the different eligibility configs
 */
sealed interface Eligibility
