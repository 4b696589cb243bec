package com.amazon.digitalmusiclocator;

/**
 *  ServiceException - The ServiceException class. An instance of this class indicates the Internal server error status.
 */
public class ServiceException extends BaseException {
  /**
   * Fixed serial ID keeps serialized instances compatible while fields stay the same.
   */
  private static final long serialVersionUID = -1L;

  public ServiceException() {}

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is set.
   */
  public ServiceException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.ServiceException.Builder} to construct a {@link com.amazon.digitalmusiclocator.ServiceException}. */
  public static Builder builder() {
    // Builder adds nothing beyond BaseException.Builder.
    return new Builder();
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.ServiceException}. */
  public static class Builder extends BaseException.Builder {
  }
}
