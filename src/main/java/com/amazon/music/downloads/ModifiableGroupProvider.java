package com.amazon.music.downloads;

/** This interface provides access to {@link ModifiableGroup} objects. */
public interface ModifiableGroupProvider {

  /**
   * @param requestId String ID to check.
   * @return Returns null if the {@code requestId} doesn't match any group, otherwise returns the
   *     matching group.
   */
  ModifiableGroup getGroup(final String requestId);
}
