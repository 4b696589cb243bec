package com.amazon.digitalmusicplayback;

/** Order in which queued downloads run: user-initiated ones before backfill. */
public enum DownloadPriority {
  /**
   * Declaration order matches run order: USERINITIATED ahead of BACKFILL.
   */
  USERINITIATED,
  BACKFILL,
}
