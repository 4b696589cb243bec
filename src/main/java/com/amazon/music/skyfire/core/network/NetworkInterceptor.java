package com.amazon.music.skyfire.core.network;

import okhttp3.Headers;

/**
 * NetworkInterceptor provides hooks into the network calls made by NetworkTask.
 */
public interface NetworkInterceptor {
  /**
   * Whether authentication is forced for the given skill path.
   * @param  skillPath the path to one of the skills to be passed to NetworkTask
   */
  boolean forceAuthentication(String skillPath);

  /**
   * Allows validation of a request's headers before a network call.
   *
   * @param skillPath The path of the original network request
   * @param headers   The headers of the network request
   *
   * @return A result of validation
   */
  ValidationResult validateRequest(String skillPath, Headers headers);

  /**
   * onError is an extra hook to allow processing errors in NetworkTask. It does not
   * affect execution.
   */
  void onError(String skillPath, NetworkTaskError error);
}
