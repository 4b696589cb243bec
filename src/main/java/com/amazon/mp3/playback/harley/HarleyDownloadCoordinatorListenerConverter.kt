/*
 * Wraps a DMMDownloadCoordinator.DMMDownloadListener in an engine DownloadCoordinatorListener so
 * it can receive engine download events. Progress, completion, pause and resume are forwarded.
 * Their EngineError values are first translated by HarleyToDownloadManagerErrorConverter. Every
 * other callback is accepted and dropped.
 */
package com.amazon.mp3.playback.harley

import com.amazon.digitalmusicplayback.DownloadCoordinatorListener
import com.amazon.digitalmusicplayback.EngineError
import com.amazon.music.downloads.DMMDownloadCoordinator

object HarleyDownloadCoordinatorListenerConverter {

  /**
   * Each call builds a new anonymous listener that uses identity equality, so to unregister it the
   * caller must keep the instance it got back rather than convert again.
   */
  fun convert(dmmDownloadCoordinatorListener: DMMDownloadCoordinator.DMMDownloadListener) =
      object : DownloadCoordinatorListener() {

        // Progress values go through unchanged, with no error conversion, because this callback
        // carries no error.
        override fun progressUpdate(id: String, percent: Float) =
            dmmDownloadCoordinatorListener.progressUpdate(id, percent)

        // Unlike the other error parameters here, this one is nullable, and it is ignored.
        override fun configUpdated(engineError: EngineError?) { }

        override fun downloadComplete(id: String, engineError: EngineError, location: String) =
            dmmDownloadCoordinatorListener.downloadComplete(
                id,
                HarleyToDownloadManagerErrorConverter.convert(engineError),
                location,
            )

        override fun downloadPaused(id: String, engineError: EngineError) =
            dmmDownloadCoordinatorListener.downloadPaused(
                id,
                HarleyToDownloadManagerErrorConverter.convert(engineError),
            )

        // Removal, invalid-download, background, merge and stall events stop here and never reach
        // the DMM listener.
        override fun downloadRemoved(id: String, engineError: EngineError) { }

        override fun downloadResumed(id: String, engineError: EngineError) =
            dmmDownloadCoordinatorListener.downloadResumed(
                id,
                HarleyToDownloadManagerErrorConverter.convert(engineError),
            )

        override fun invalidDownloadDetected(id: String, engineError: EngineError) { }

        override fun backgroundDownloadsDidFinish() { }

        override fun backgroundDownloadSessionIdentifierSet(id: String) { }

        override fun mergeUpdate(from: String, percent: Float) { }

        override fun mergeCompleted(from: String, error: EngineError) { }

        override fun downloadsStalled(stalled: Boolean, engineError: EngineError?) { }
      }
}
