/*
 * Compares lists element by element and joins nullable lists or arrays, where null joins to an
 * empty string.
 */
@file:JvmName("CollectionKt")

package com.amazon.mp3.util.extensions

fun <T> List<T>.deepEquals(other: List<T>): Boolean {
    if (size != other.size) return false
    if (this === other) return true

    // Pairs are compared in order with ==, and the size check above means zip drops no element.
    return asSequence()
        .zip(other.asSequence())
        .map { (left, right) -> left == right }
        .contains(false)
        .not()
}

fun <T> List<T>?.toString(separator: String): String = this?.joinToString(separator) ?: ""

fun <T> Array<T>?.toString(separator: String): String =
    this?.joinToString(separator) ?: ""
