package com.amazon.video.sdk.download

/**
 * A download-related item that can be matched to its download by an identifier (the title id).
 */
interface DownloadIdentifiable {
    /**
     * Title id used to match this item to its download.
     */
    val identifier: String
}
