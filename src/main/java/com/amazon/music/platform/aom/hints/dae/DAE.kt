/*
 * Immutable triple of domain, application and event type; being a data class, its equality and
 * hashing cover all three.
 */
package com.amazon.music.platform.aom.hints.dae

data class DAE(val domain: String, val application: String, val eventType: String) {
	/**
	 * Recomputed on each read by plain concatenation in domain, application, event type order,
	 * with no separator.
	 */
	val key: String
		get() = domain + application + eventType
}
