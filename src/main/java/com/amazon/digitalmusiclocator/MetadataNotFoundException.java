package com.amazon.digitalmusiclocator;

/**
    MetadataNotFoundException - the MetadataNotFoundException class.
 **/
public class MetadataNotFoundException extends RuntimeException {
  /**
   * Unchecked exception with a fixed serial ID.
   */
  private static final long serialVersionUID = -1L;

  public MetadataNotFoundException() {}

  public MetadataNotFoundException(String message) {
    super(message);
  }

  public MetadataNotFoundException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null here; only the cause is recorded.
   */
  public MetadataNotFoundException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.MetadataNotFoundException.Builder} to construct a {@link com.amazon.digitalmusiclocator.MetadataNotFoundException}. */
  public static Builder builder() {
    // Builder is empty and cannot produce an instance by itself.
    return new Builder();
  }

  /** A message describing the error in detail. The message in the body might contain more details. */
  public String getMessage() {
    // Delegates unchanged; null when built without a message.
    return super.getMessage();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.MetadataNotFoundException}. */
  public static class Builder {
  }
}
