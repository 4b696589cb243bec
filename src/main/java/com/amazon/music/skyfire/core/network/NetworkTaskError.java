/*
 * Failure categories that NetworkTask passes to NetworkInterceptor.onError, each carrying a
 * camel-case string label.
 */
package com.amazon.music.skyfire.core.network;

public enum NetworkTaskError {
  INVALID_URL("invalidUrl"),
  INVALID_METHOD_TYPE("invalidMethodType"),
  SERVER_ERROR("serverError"),
  REQUEST_TIMEOUT("requestTimeout"),
  DECODING_ERROR("decodingError"),
  AUTHENTICATION_ERROR("authenticationError");

  public final String label;

  NetworkTaskError(String label) {
    this.label = label;
  }
}
