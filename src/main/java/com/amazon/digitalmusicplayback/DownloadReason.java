package com.amazon.digitalmusicplayback;

/** Why a download was queued. */
public enum DownloadReason {
  /**
   * Same name as DownloadPriority.USERINITIATED, but a separate type.
   */
  USERINITIATED,
  AUTOMATICDOWNLOAD,
  NEWDRMDOWNLOAD,
}
