package com.amazon.music.voice.ui

/**
 * Hints are delivered through a callback rather than returned.
 */
interface AlexaHintsViewModel {
  /**
   * Cancel any in-progress hints fetch
   */
  fun cancelHintsFetch()

  /**
   * Fetch hints and deliver them via callback
   */
  fun fetchHints(
    onHintsFetched: (List<String>) -> Unit
  )

  /**
   * Clear any previously fetched hints
   */
  fun clearHints()
}
