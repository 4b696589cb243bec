/*
 * Pairs a download id with its priority and the reason it was queued; a list of these is what
 * DownloadCoordinator.download takes.
 */
package com.amazon.digitalmusicplayback;

/** One item to download, with its priority and the reason it was queued. */
public final class DownloadEntry {

  final String id;
  final DownloadPriority priority;
  final DownloadReason reason;

  public DownloadEntry(String id, DownloadPriority priority, DownloadReason reason) {
    this.id = id;
    this.priority = priority;
    this.reason = reason;
  }

  public String getId() {
    return id;
  }

  public DownloadPriority getPriority() {
    return priority;
  }

  public DownloadReason getReason() {
    return reason;
  }

  @Override
  public String toString() {
    // Fields print as given, so a null priority or reason shows as null.
    return "DownloadEntry{" + "id=" + id + ("," + "priority=" + priority) + ("," + "reason=" + reason) + "}";
  }
}
