package com.amazon.music.skyfire.core.network;

/**
 * HttpSkillInfo abstracts the endpoint that requests are sent to.
 *
 */
public interface HttpSkillInfo {
  /**
   * Only the scheme, host and port are taken from this url; the path comes from the method's own
   * url.
   */
  String url();
}
