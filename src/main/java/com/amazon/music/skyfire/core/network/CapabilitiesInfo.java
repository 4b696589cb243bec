package com.amazon.music.skyfire.core.network;

import java.util.List;

/**
 * CapabilitiesInfo abstracts capabilities data for various features that can be supported at runtime.
 */
public interface CapabilitiesInfo {
  /**
   * Non-empty flags are joined with commas into one request header.
   */
  List<String> featureFlags();
}
