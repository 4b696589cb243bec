package com.amazon.video.sdk.stream

/**
 * The video stream of the content.
 */
interface VideoStreamGroup : StreamGroup<VideoStream>
