package com.amazon.music.downloads;

/**
 * Lookup by request id; null means that id is not a group.
 */
public interface GroupProvider {
    /**
     * Return the group represented by the specified request ID or <code>null</code> if no
     * such group is found.
     */
    public Group getGroup(String requestId);

}
