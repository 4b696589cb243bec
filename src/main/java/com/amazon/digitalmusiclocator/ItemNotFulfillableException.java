package com.amazon.digitalmusiclocator;

/**
    ItemNotFulfillableException - the ItemNotFulfillableException class.
 **/
public class ItemNotFulfillableException extends RuntimeException {
  /**
   * Unchecked exception with a fixed serial ID.
   */
  private static final long serialVersionUID = -1L;

  public ItemNotFulfillableException() {}

  public ItemNotFulfillableException(String message) {
    super(message);
  }

  public ItemNotFulfillableException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; initCause throws IllegalStateException if a cause was already set.
   */
  public ItemNotFulfillableException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.ItemNotFulfillableException.Builder} to construct a {@link com.amazon.digitalmusiclocator.ItemNotFulfillableException}. */
  public static Builder builder() {
    // Builder is empty and has no build method; use the constructors to create instances.
    return new Builder();
  }

  /** A human-readable message describing the error. This message will not be localized and is intended to be included in log/cleartext error messages. A redacted version may be presented to users. */
  public String getMessage() {
    // Returns the raw message, which may be null for the no-arg and cause-only constructors.
    return super.getMessage();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ItemNotFulfillableException}. */
  public static class Builder {
  }
}
