/*
 * Throws IllegalArgumentException with the given message when a check is false.
 */
package com.amazon.retry.retryquota;

final class Preconditions {

  private Preconditions() {}

  static void checkArgument(final boolean check, final String message) {
    if (!check) {
      throw new IllegalArgumentException(message);
    }
  }
}
