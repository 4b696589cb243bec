package com.amazon.digitalmusiclocator;

/**
    ItemNotFoundException - the ItemNotFoundException class.
 **/
public class ItemNotFoundException extends RuntimeException {
  /**
   * Unchecked, unlike the ErrorException-based types, so callers are not forced to catch it.
   */
  private static final long serialVersionUID = -1L;

  public ItemNotFoundException() {}

  public ItemNotFoundException(String message) {
    super(message);
  }

  public ItemNotFoundException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is set.
   */
  public ItemNotFoundException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.ItemNotFoundException.Builder} to construct a {@link com.amazon.digitalmusiclocator.ItemNotFoundException}. */
  public static Builder builder() {
    // Builder is empty and has no build method, so instances come from the constructors.
    return new Builder();
  }

  /** A message describing the error in detail. The message in the body might contain more details. */
  public String getMessage() {
    // Overrides only to carry the doc comment; behaviour is that of RuntimeException.
    return super.getMessage();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ItemNotFoundException}. */
  public static class Builder {
  }
}
