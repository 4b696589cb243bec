/*
 * A runtime exception with the fixed message "No data return", optionally wrapping a cause.
 */
package com.amazon.mp3.amplifyqueue

class NoDataException : RuntimeException {
    constructor() : super("No data return")
    constructor(ex: Exception) : super("No data return", ex)

    companion object
}
