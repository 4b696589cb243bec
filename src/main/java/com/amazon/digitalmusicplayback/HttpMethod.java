package com.amazon.digitalmusicplayback;

/** Methods of the requests the engine asks the app to send. */
public enum HttpMethod {
  /**
   * Only GET and POST, so a request needing another method cannot be expressed.
   */
  GET,
  POST,
}
