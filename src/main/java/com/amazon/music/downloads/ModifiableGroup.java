/*
 * Exposes the mutable view of a Group: download state, error reason and progress can be set on it,
 * and its item map is returned typed as ModifiableItem values.
 */
package com.amazon.music.downloads;

import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.Map;

/** A modifiable collection of {@link ModifiableItem} objects. */
public class ModifiableGroup extends Group {

  public ModifiableGroup(final Group group) {
    super(group.getUri(), group.getItemMap(), group.getNotificationInfo(), group.isBackground());
  }

  public ModifiableGroup(
      final Map<String, ModifiableItem> itemMap,
      final NotificationInfo notificationInfo,
      final boolean isBackground) {
    super(itemMap, notificationInfo, isBackground);
  }

  @Override
  public Map<String, ModifiableItem> getItemMap() {
    // The raw cast performs no element check, so the values are ModifiableItem only if the map
    // given to the constructor held them.
    return (Map) mItemMap;
  }

  public void setDownloadState(final DownloadState downloadState) {
    mDownloadState = downloadState;
  }

  public void setErrorReason(final ErrorReason errorReason) {
    mErrorReason = errorReason;
  }

  public void setPercentageDownloaded(final float percentageDownloaded) {
    mPercentageDownloaded = percentageDownloaded;
  }
}
