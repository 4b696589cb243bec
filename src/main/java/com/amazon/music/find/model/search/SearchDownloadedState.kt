/*
 * Gives each of the eight download states an explicit Int code from 0 to 7, so the codes stay
 * fixed if the entries are reordered.
 */
package com.amazon.music.find.model.search

enum class SearchDownloadedState(val value: Int) {
    DOWNLOADED(0),
    QUEUED_FOR_DOWNLOAD(1),
    ERROR_DOWNLOADING(2),
    DOWNLOADING_PAUSED(3),
    DOWNLOADING(4),
    NOT_DOWNLOADED(5),
    PRE_WIDEVINE_REQUIRES_REDOWNLOADING(6),
    DOWNLOAD_CORRUPTED(7)

}
