/*
 * Names the sources Gson can read into a playlist's recSource field.
 */
package com.amazon.mp3.ondemandplaylists.api.model

internal enum class RecSource {
    ONLINE_ARTISTFOLLOWS_GENRE_AFFINITY,
    KATO_GENRE_AFFINITY,
    POLARIS,
    MANUAL,
    DEFAULT
}
