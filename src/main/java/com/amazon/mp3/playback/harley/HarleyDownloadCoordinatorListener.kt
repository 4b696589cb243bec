/*
 * Gives an open no-op DownloadCoordinatorListener whose every callback is empty, so subclasses
 * override only the events they care about and ignore the rest.
 */
package com.amazon.mp3.playback.harley

import com.amazon.digitalmusicplayback.DownloadCoordinatorListener
import com.amazon.digitalmusicplayback.EngineError

/**
 * Suppresses the empty-function-block lint warning, because every body here is empty on purpose.
 */
@Suppress("EmptyFunctionBlock")
open class HarleyDownloadCoordinatorListener : DownloadCoordinatorListener() {
  override fun progressUpdate(id: String, percentageCompleted: Float) { }
  override fun configUpdated(engineError: EngineError) { }
  override fun downloadComplete(id: String, engineError: EngineError, location: String) { }
  override fun downloadPaused(id: String, engineError: EngineError) { }
  override fun downloadRemoved(id: String, engineError: EngineError) { }
  override fun downloadResumed(id: String, engineError: EngineError) { }
  override fun invalidDownloadDetected(id: String, engineError: EngineError) { }
  override fun backgroundDownloadsDidFinish() { }
  override fun backgroundDownloadSessionIdentifierSet(id: String) { }
  override fun mergeUpdate(sourceDirectory: String, progress: Float) { }
  override fun mergeCompleted(from: String, engineError: EngineError) { }
  /**
   * This is the only callback here whose error parameter is nullable, so overrides must handle a
   * missing error.
   */
  override fun downloadsStalled(stalled: Boolean, engineError: EngineError?) { }
}
