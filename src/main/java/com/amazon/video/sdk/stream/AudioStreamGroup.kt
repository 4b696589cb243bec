package com.amazon.video.sdk.stream

/**
 * The audio tracks of the content and the one in use.
 */
interface AudioStreamGroup : StreamGroup<AudioStream>
