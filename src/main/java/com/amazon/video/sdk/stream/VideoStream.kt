package com.amazon.video.sdk.stream

/**
 * The video stream of the content; its variants are qualities.
 */
interface VideoStream : Stream<VideoVariant>
