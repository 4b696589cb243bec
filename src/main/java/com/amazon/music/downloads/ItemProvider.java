package com.amazon.music.downloads;

/**
 * Read-only lookup of a download item by its request id.
 */
public interface ItemProvider {

  /**
   * @param requestId String ID to check.
   * @return null if no item matching requestId found, otherwise returns the matching item.
   */
  Item getItem(final String requestId);
}
