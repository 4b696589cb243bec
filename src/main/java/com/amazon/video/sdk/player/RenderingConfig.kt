/*
 * Describes how playback is rendered: an optional Surface or parent view, handling mode, UI flags,
 * track recreation.
 */
package com.amazon.video.sdk.player

import android.view.Surface
import android.view.ViewGroup

interface RenderingConfig {

    val playbackSurface: Surface?

    val surfaceHandlingMode: SurfaceHandlingMode

    val systemUiFlags: Int

    val parentView: ViewGroup?

    val enableVideoTrackRecreation: Boolean

    companion object
}
