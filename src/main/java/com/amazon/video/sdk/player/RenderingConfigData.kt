/*
 * Holds the rendering settings handed to the player and implements RenderingConfig. The parent
 * view is read through a WeakReference built from the constructor argument, and equals, hashCode
 * and toString all use that current parentView value alongside the other four properties.
 */
package com.amazon.video.sdk.player

import android.view.Surface
import android.view.ViewGroup
import com.google.common.base.Objects
import java.lang.ref.WeakReference

class RenderingConfigData(
  override val surfaceHandlingMode: SurfaceHandlingMode,
  private val originalParentView: ViewGroup? = null,
  override val playbackSurface: Surface? = null,
  override val systemUiFlags: Int = -1,
  override val enableVideoTrackRecreation: Boolean = false
) : RenderingConfig {
  /**
   * A null originalParentView gives an empty reference, so parentView then reads null.
   */
  private val parentViewWeakReference: WeakReference<ViewGroup> = WeakReference(originalParentView)
  override val parentView
    get() = parentViewWeakReference.get()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as RenderingConfigData

    if (surfaceHandlingMode != other.surfaceHandlingMode) return false
    if (parentView != other.parentView) return false
    if (playbackSurface != other.playbackSurface) return false
    if (systemUiFlags != other.systemUiFlags) return false
    if (enableVideoTrackRecreation != other.enableVideoTrackRecreation) return false

    return true
  }

  override fun hashCode(): Int {
    // Uses exactly the fields equals compares, so equal instances hash alike.
    return Objects.hashCode(surfaceHandlingMode, parentView, playbackSurface, systemUiFlags, enableVideoTrackRecreation)
  }

  override fun toString(): String {
    return "RenderingConfigData(surfaceHandlingMode=$surfaceHandlingMode, parentView=$parentView, playbackSurface=$playbackSurface, systemUiFlags=$systemUiFlags, enableVideoTrackRecreation=$enableVideoTrackRecreation)"
  }
}
