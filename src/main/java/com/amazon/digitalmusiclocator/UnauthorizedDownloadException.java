package com.amazon.digitalmusiclocator;

/**
    UnauthorizedDownloadException - The UnauthorizedDownloadException class.
 **/
public class UnauthorizedDownloadException extends RuntimeException {
  /**
   * Unchecked exception with a fixed serial ID.
   */
  private static final long serialVersionUID = -1L;

  /**
   * Null unless setErrorCode is called; no constructor fills it.
   */
  private String errorCode;

  public UnauthorizedDownloadException() {}

  public UnauthorizedDownloadException(String message) {
    super(message);
  }

  public UnauthorizedDownloadException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * Message stays null; only the cause is set.
   */
  public UnauthorizedDownloadException(Throwable cause) {
    initCause(cause);
  }

  /** Create a new {@link com.amazon.digitalmusiclocator.UnauthorizedDownloadException.Builder} to construct a {@link com.amazon.digitalmusiclocator.UnauthorizedDownloadException}. */
  public static Builder builder() {
    // Builder is empty and has no build method, so errorCode can only come from the setter.
    return new Builder();
  }

  /** The errorCode associated with the operation that triggered the throwing of this exception.  */
  public String getErrorCode() {
    return errorCode;
  }

  /** A human-readable message describing the error. This message will not be localized and is intended to be included in log/cleartext error messages. A redacted version may be presented to users. */
  public String getMessage() {
    return super.getMessage();
  }

  /** The errorCode associated with the operation that triggered the throwing of this exception.  */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  /** Helper for building {@link com.amazon.digitalmusiclocator.UnauthorizedDownloadException}. */
  public static class Builder {
  }

}
