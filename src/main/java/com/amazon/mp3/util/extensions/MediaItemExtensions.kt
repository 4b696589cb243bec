/*
 * Classifies a media item as video when it has a PID identifier, and otherwise as audio; null is
 * neither.
 */
@file:JvmName("MediaItemExtensions")

package com.amazon.mp3.util.extensions

import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId

fun MediaItem?.isAudio() = this != null && getMediaItemId(MediaItemId.Type.PID) == null
fun MediaItem?.isVideo() = this?.getMediaItemId(MediaItemId.Type.PID) != null
