/*
 * Checked exception that carries only a message describing invalid data.
 */
package com.amazon.music.metrics.mts.event.exception;

public class CirrusInvalidDataException extends Exception {
  public CirrusInvalidDataException(String message) {
    super(message);
  }
}
