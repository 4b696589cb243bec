/*
 * Outcome of one download-state pass over the rows a cursor yields.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

enum class DownloadStateUpdateResult {
    SUCCESS, FAILED, NO_TRACKS_TO_UPDATE
}
