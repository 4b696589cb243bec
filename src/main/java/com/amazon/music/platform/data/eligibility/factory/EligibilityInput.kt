package com.amazon.music.platform.data.eligibility.factory

/**
 * Signals that an entityItemIdentifier has a particular eligibility.
 */
interface EligibilityInput
