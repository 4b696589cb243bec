package com.amazon.music.downloads;

import java.util.Set;

/**
 * Provides callers with download requests.
 */
public interface RequestProvider {
  /**
   * Get the download requests.
   *
   * @param callback the callback to receive the requests
   */
  void getRequests(RequestProviderCallback callback);

  // Internal callback.
  interface RequestProviderCallback {
    /**
     * Called with requests.
     *
     * @param requests the requests
     */
    void requestsSubmitted(Set<RequestItem> requests);
  }
}
