package com.amazon.music.downloads;

import com.amazon.music.downloads.notification.NotificationInfo;

import java.io.File;
import java.util.Objects;

/**
 * Immutable identity and destination of one download; only the destination URI, state, error
 * reason and progress change after construction, the last three through subclasses such as
 * ModifiableItem.
 */
public class Item {

  private final String mAsin;
  private final String mLuid;
  private final boolean mIsOwned;
  private final String mDestinationDirectory;
  private final PriorityInfo mPriorityInfo;
  private final NotificationInfo mNotificationInfo;
  private final boolean mIsBackground;
  private final Integer mOriginalDownloadState;

  /**
   * Defaults until a subclass sets them; ItemTable writes both with toString and reads them back
   * with valueOf, so renaming an enum constant breaks stored rows.
   */
  protected ErrorReason mErrorReason = ErrorReason.UNKNOWN;
  protected DownloadState mDownloadState = DownloadState.QUEUED;

  /**
   * Starts at 0 and is not persisted by ItemTable, so a reloaded item always reports 0.
   */
  protected float mPercentageDownloaded;

  // Not final because updateDestinationUriFileName can change the file name.
  private String mDestinationUri;

  public Item(
      final String asin,
      final String luid,
      final boolean isOwned,
      final String destinationUri,
      final String destinationDirectory,
      final NotificationInfo notificationInfo,
      final PriorityInfo priorityInfo,
      final boolean isBackground,
      final Integer originalDownloadState) {
    mAsin = asin;
    mLuid = luid;
    mIsOwned = isOwned;
    mDestinationUri = destinationUri;
    mDestinationDirectory = destinationDirectory;
    mNotificationInfo = notificationInfo;
    mPriorityInfo = priorityInfo;
    mIsBackground = isBackground;
    mOriginalDownloadState = originalDownloadState;
  }

  /** @return The ASIN of this item. Returns null if not present. */
  public String getAsin() {
    return mAsin;
  }

  /** @return The local destination directory of this item. */
  public String getDestinationDirectory() {
    return mDestinationDirectory;
  }

  /** @return The local destination URI of this item. */
  public String getDestinationUri() {
    return mDestinationUri;
  }

  /** @return The current download state of this item. */
  public DownloadState getDownloadState() {
    return mDownloadState;
  }

  /** @return The error reason of this item. */
  public ErrorReason getErrorReason() {
    return mErrorReason;
  }

  /** @return The LUID of this item. Returns null if not present. */
  public String getLuid() {
    return mLuid;
  }

  /** @return The {@link NotificationInfo} for this item. Returns null if not present */
  public NotificationInfo getNotificationInfo() {
    return mNotificationInfo;
  }

  /** @return The original download state of this item, or null if none was set. */
  public Integer getOriginalDownloadState() {
    return mOriginalDownloadState;
  }

  /** @return The percentage downloaded of this item. */
  public float getPercentageDownloaded() {
    return mPercentageDownloaded;
  }

  /** @return The {@link PriorityInfo} for this item. */
  public PriorityInfo getPriorityInfo() {
    return mPriorityInfo;
  }

  /** @return If this is a background download. */
  public boolean isBackground() {
    return mIsBackground;
  }

  /** @return If this is an owned track. */
  public boolean isOwned() {
    return mIsOwned;
  }

  /**
   * Omits destination paths, notification info and error reason.
   */
  @Override
  public String toString() {
    return "Item{"
        + "mAsin='"
        + mAsin
        + '\''
        + ", mLuid='"
        + mLuid
        + '\''
        + ", mIsOwned="
        + mIsOwned
        + ", mPriorityInfo="
        + mPriorityInfo
        + ", mIsBackground="
        + mIsBackground
        + ", mDownloadState="
        + mDownloadState
        + ", mOriginalDownloadState="
        + mOriginalDownloadState
        + '}';
  }

  /**
   * Replaces the file name in the destination uri, keeping the destination directory.
   *
   * @param truncatedFileName Truncated File name that is added to the destination uri.
   */
  public void updateDestinationUriFileName(final String truncatedFileName) {
    // Builds the path from the directory alone, so any directory part of the old URI is dropped;
    // "/music" and "a.mp3" give "/music/a.mp3".
    mDestinationUri = mDestinationDirectory + File.separator + truncatedFileName;
  }

  /**
   * Collects fields for an Item and checks them in build(); fields never set stay null or false.
   */
  public static class Builder {

    private String mAsin;
    private String mLuid;
    private boolean mIsOwned;
    private String mDestinationUri;
    private String mDestinationDirectory;
    private boolean mIsBackground;
    private NotificationInfo mNotificationInfo;
    private PriorityInfo mPriorityInfo;
    private Integer mOriginalDownloadState;

    public Builder() {}

    public Builder addAsin(final String asin) {
      mAsin = asin;
      return this;
    }

    public Builder addDestinationDirectory(final String destinationDirectory) {
      mDestinationDirectory = destinationDirectory;
      return this;
    }

    public Builder addDestinationUri(final String destinationUri) {
      mDestinationUri = destinationUri;
      return this;
    }

    public Builder addLuid(final String luid) {
      mLuid = luid;
      return this;
    }

    public Builder addNotificationInfo(final NotificationInfo notificationInfo) {
      mNotificationInfo = notificationInfo;
      return this;
    }

    public Builder addPriorityInfo(final PriorityInfo priorityInfo) {
      mPriorityInfo = priorityInfo;
      return this;
    }

    /**
     * Owned tracks need a LUID and other tracks need an ASIN; the other identifier may be null.
     * The destination URI, directory and priority are required, while notification info and
     * original download state may be null.
     */
    public Item build() {
      if (mLuid == null && mIsOwned) {
        throw new IllegalArgumentException("Owned track downloads should specify a valid Luid");
      }

      if (mAsin == null && !mIsOwned) {
        throw new IllegalArgumentException("Prime track downloads should specify a valid Asin");
      }

      Objects.requireNonNull(
          mDestinationUri, "Need to specify a valid destination URI to download the item to");

      Objects.requireNonNull(mPriorityInfo, "Need to specify a Priority for the item");

      Objects.requireNonNull(
          mDestinationDirectory,
          "Need to specify a valid destination directory to download the item to");

      return new Item(
          mAsin,
          mLuid,
          mIsOwned,
          mDestinationUri,
          mDestinationDirectory,
          mNotificationInfo,
          mPriorityInfo,
          mIsBackground,
          mOriginalDownloadState);
    }

    public Builder setIsBackground(final boolean isBackground) {
      mIsBackground = isBackground;
      return this;
    }

    public Builder setIsOwned(final boolean isOwned) {
      mIsOwned = isOwned;
      return this;
    }

    public Builder setOriginalDownloadState(final Integer originalDownloadState) {
      mOriginalDownloadState = originalDownloadState;
      return this;
    }
  }
}
