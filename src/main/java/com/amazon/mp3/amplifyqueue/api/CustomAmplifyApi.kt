package com.amazon.mp3.amplifyqueue.api

/**
 * Trims the string and collapses every run of two or more
 * whitespace characters into a single space
 */
fun String.removeTwoOrMoreWhitespaces(): String =
    this.trim().replace(Regex("\\s{2,}"), " ")
