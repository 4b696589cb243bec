package com.amazon.music.downloads;

/** A RequestItem contains all information about a group or item requested by the client. */
public class RequestItem {
  private final String mRequestId;
  private final boolean mIsBackground;
  private final RequestType mRequestType;
  private final long mTimestamp;

  /**
   * Constructor to create a {@link RequestItem}.
   *
   * @param requestId the group or item id
   * @param type group or item type
   * @param isBackground whether the associated group or item is in the background
   */
  public RequestItem(final String requestId,
                     final RequestItem.RequestType type, final boolean isBackground) {
    // A timestamp of 0 marks a request that was not read from or inserted into the DB.
    this(requestId, type, isBackground, 0);
  }

  /**
   * Constructor to create a {@link RequestItem}.
   *
   * @param requestId the group or item id
   * @param type group or item type
   * @param isBackground whether the associated group or item is in the background
   * @param timestamp the timestamp of the record
   */
  public RequestItem(final String requestId,
                     final RequestItem.RequestType type, final boolean isBackground,
                     final long timestamp) {
    mRequestId = requestId;
    mRequestType = type;
    mIsBackground = isBackground;
    mTimestamp = timestamp;
  }

  @Override
  public boolean equals(final Object other) {
    // Equality and hashCode use only the request id, so a RequestItem built with any type, flag or
    // timestamp can find and remove a stored one with the same id.
    return other instanceof RequestItem && mRequestId.equals(((RequestItem) other).mRequestId);
  }

  /**
   * Getter of request id.
   *
   * @return the requestId
   */
  public String getRequestId() {
    return mRequestId;
  }

  /**
   * Getter of request type.
   *
   * @return the requestType
   */
  public RequestType getRequestType() {
    return mRequestType;
  }

  /**
   * Getter of timestamp.
   *
   * @return the timestamp
   */
  public long getTimestamp() {
    return mTimestamp;
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, but equals throws on a null id, so ids must not be null.
    return mRequestId == null ? 0 : mRequestId.hashCode();
  }

  /**
   * the isBackground.
   *
   * @return the isBackground
   */
  public boolean isBackground() {
    return mIsBackground;
  }

  @Override
  public String toString() {
    return "RequestItem{"
        + "mRequestId='" + mRequestId + '\''
        + ", mRequestType=" + mRequestType
        + ", mIsBackground=" + mIsBackground
        + ", mTimestamp=" + mTimestamp
        + '}';
  }

  public enum RequestType {
    GROUP,
    ITEM;
  }
}
