/*
 * Signals that an owned track found no match during album asin substitution.
 */
package com.amazon.mp3.prime.data

class AsinSubstitutionException(message: String) : Exception(message)
