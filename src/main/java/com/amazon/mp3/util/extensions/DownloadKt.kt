/*
 * Maps download states to the app's integer codes and marks which states are terminal.
 */
package com.amazon.mp3.util.extensions

import com.amazon.music.downloads.DownloadState

fun DownloadState.toAppDownloadState(): Int = when (this) {
    DownloadState.DOWNLOADED -> 0
    DownloadState.ERROR -> 2
    DownloadState.QUEUED -> 1
    DownloadState.DOWNLOADING -> 4
    DownloadState.PAUSED_USER,
    DownloadState.PAUSED_POLICY,
    DownloadState.PAUSED_PRIORITY -> 3
    else -> 5
}

fun DownloadState.isTerminal() = when (this) {
    // The paused states count as terminal here.
    DownloadState.DOWNLOADED,
    DownloadState.CANCELED,
    DownloadState.ERROR,
    DownloadState.PAUSED_USER,
    DownloadState.PAUSED_POLICY,
    DownloadState.PAUSED_PRIORITY -> true
    else -> false
}
