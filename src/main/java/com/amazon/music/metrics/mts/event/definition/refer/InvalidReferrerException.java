/*
 * Checked exception thrown when a referring app identity is rejected.
 */
package com.amazon.music.metrics.mts.event.definition.refer;

public class InvalidReferrerException extends Exception {
}
