/*
 * Outcome of a redownload pass: whether any tracks that need redownloading were found.
 */
package com.amazon.mp3.download.redownload

enum class Result {
    SUCCESS,
    NO_TRACKS_FOUND,
}
