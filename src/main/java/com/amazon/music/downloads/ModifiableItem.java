package com.amazon.music.downloads;

/** A modifiable representation of an {@link Item}. */
public class ModifiableItem extends Item {

  private String mGroupRequestId;

  /**
   * Copies the item's constructor fields only; state, error reason, progress and group id start at
   * their defaults.
   */
  public ModifiableItem(final Item item) {
    super(
        item.getAsin(),
        item.getLuid(),
        item.isOwned(),
        item.getDestinationUri(),
        item.getDestinationDirectory(),
        item.getNotificationInfo(),
        item.getPriorityInfo(),
        item.isBackground(),
        item.getOriginalDownloadState());
  }

  /** @return The ID of the group this item belongs to. Returns null if it isn't a group download. */
  public String getGroupRequestId() {
    return mGroupRequestId;
  }

  public void setDownloadState(final DownloadState downloadState) {
    mDownloadState = downloadState;
  }

  public void setErrorReason(final ErrorReason errorReason) {
    mErrorReason = errorReason;
  }

  public void setGroupRequestId(final String groupRequestId) {
    mGroupRequestId = groupRequestId;
  }

  public void setPercentageDownloaded(final float percentage) {
    mPercentageDownloaded = percentage;
  }
}
