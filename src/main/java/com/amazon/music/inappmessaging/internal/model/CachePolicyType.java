package com.amazon.music.inappmessaging.internal.model;

/**
 * Cache policy a dynamic message carries, deciding whether it is fetched every time or kept and
 * shown once.
 */
public enum CachePolicyType {
  /**
   * This Dynamic Message is not to be cached, and fetched and shown every time.
   */
  SHOW_ALWAYS,
  /**
   * This Dynamic Message is to be cached and shown once to the user.
   */
  SHOW_ONCE,
}
