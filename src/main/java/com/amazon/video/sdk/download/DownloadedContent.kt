package com.amazon.video.sdk.download

/**
 * A DownloadedContent object is an opaque object representing an instance of downloaded content
 * for playback.
 *
 * @see [DownloadedContentState]
 * @see [DownloadedContentEvent]
 *
 */
interface DownloadedContent
