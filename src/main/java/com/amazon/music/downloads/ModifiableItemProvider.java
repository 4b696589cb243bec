package com.amazon.music.downloads;

/**
 * Same as ItemProvider but returns items whose state can be changed.
 */
public interface ModifiableItemProvider {

  /**
   * @param requestId String ID to check.
   * @return null if no item matching requestId found, otherwise returns the matching item.
   */
  ModifiableItem getItem(final String requestId);
}
