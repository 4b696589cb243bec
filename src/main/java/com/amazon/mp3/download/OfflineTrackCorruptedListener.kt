package com.amazon.mp3.download

/**
 * Provide the source of a corrupted track.
 */
interface OfflineTrackCorruptedListener {
    /**
     * Called with the asin of a track whose offline copy is corrupted.
     */
    fun onOfflineTrackCorrupted(asin: String)
}
