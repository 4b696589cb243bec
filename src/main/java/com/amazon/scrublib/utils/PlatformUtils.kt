package com.amazon.scrublib.utils

// Freezing is a no-op here; the value is returned unchanged.
fun <T> freeze(value: T) : T = value
