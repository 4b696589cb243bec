/*
 * Thrown by Performance when an entry's name and kind are already recorded.
 */
package com.amazon.music.find.performance

class PerformanceException(message: String): Exception(message)
