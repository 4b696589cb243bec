/*
 * Lets callers add and remove MethodListeners with the += and -= operators.
 */
package com.amazon.music.skyfire.ui.skyfire

interface MethodRouter {
    operator fun plusAssign(listener: MethodListener)
    operator fun minusAssign(listener: MethodListener)
}
