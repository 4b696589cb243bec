/*
 * Declares a single hook that takes no arguments and returns nothing, for implementers to invoke.
 */
package com.amazon.music.platform.data

interface Callback {
    fun callback()
}
