package com.amazon.music.skyfire.core.network;

/**
 * BuildInfo abstracts the build info reported in the request headers.
 */
public interface BuildInfo {
  /**
   * isDebug decides whether the request url is logged before sending.
   */
  String versionName();
  String osVersion();
  boolean isDebug();
}
