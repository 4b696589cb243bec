package com.amazon.avod.content.urlvending

/**
 * Encapsulate all the info about a downloaded fragment.
 *
 * @param isVideo: is the fragment a video fragment.
 * @param bandwidthBitsPerSecond: download bandwidth of the fragment.
 * @param timeToTheFirstByteInNanos: latency of the fragment download.
 * @param bitrate: bitrate of the fragment.
 * @param presentationTimeInNanos: offset of the fragment.
 *
 */
data class FragmentDownloadInfo(
    val isVideo: Boolean,
    val bandwidthBitsPerSecond: Long,
    val timeToTheFirstByteInNanos: Long,
    val bitrate: Int,
    val presentationTimeInNanos: Long
)
