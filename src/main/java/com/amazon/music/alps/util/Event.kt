package com.amazon.music.alps.util

/**
 * Wraps a one-time value sent through LiveData, such as a navigation, so that an observer that
 * attaches again does not act on it a second time.
 */
class Event<out T>(private val content: T) {

    /**
     * Only reading contentIfNotHandled marks the event handled; peekContent never does.
     */
    var hasBeenHandled = false
        private set

    /** The content the first time it is read; null on every later read. */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    /** The content, whether or not it has been handled. */
    fun peekContent(): T = content
}
