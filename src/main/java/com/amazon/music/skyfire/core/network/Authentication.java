package com.amazon.music.skyfire.core.network;

/**
 * Authentication stores data related to the authenticated user.
 */
public interface Authentication {
  /**
   * The values are sent as request headers; empty values are left out of the request.
   */
  String playbackAuthentication();
  String getVideoAuthenticationHeader();
  String getSessionId();
}
