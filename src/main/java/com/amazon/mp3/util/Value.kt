/*
 * Read-only supplier whose get returns a value of type T.
 */
package com.amazon.mp3.util

interface Value<out T> {
    fun get(): T
}
