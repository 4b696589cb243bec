/*
 * Checked exception with only a message; NetworkTask reports it as AUTHENTICATION_ERROR.
 */
package com.amazon.music.skyfire.core.network;

public class AuthenticationMissingException extends Exception {
  public AuthenticationMissingException(String message) {
    super(message);
  }
}
