/*
 * Carries a single nullable millisecond delay for recycler view invalidation.
 */
package com.amazon.music.find.model.configuration

data class RecycleViewConfiguration(val invalidateDelayedDurationInMilliseconds: Long?)
