package com.amazon.music.skyfire.core;

/**
 * Registry of the owners that methods are dispatched for.
 */
public interface OwnerRegistry {

  /**
   * Operations for adding, removing and checking the owners that dispatched methods are tied to.
   */
  public boolean isOwnerAvailable(String owner);
  public void registerOwner(String owner);
  public void unregisterOwner(String owner);
}
