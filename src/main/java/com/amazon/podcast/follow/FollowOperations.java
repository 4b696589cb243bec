/*
 * One row in a queue of follow changes waiting to be reported. It holds a per-change operation id,
 * the element's metadata and followed flag, the time of the change, and whether the row has
 * already been handed out for reporting.
 */
package com.amazon.podcast.follow;

public class FollowOperations {

    /**
     * This is the row key. FollowSyncData fills it with a random UUID, and deletes and updates
     * select rows by it.
     */
    private String operationId;

    private String elementId;

    private String title;

    private String image;

    private String description;

    private String publisher;

    private boolean followed;

    private long updatedTime;

    /**
     * Starts false when queued. It is stored as 1 once the row has been read into a client state.
     */
    private boolean isProcessed;

    public FollowOperations(String operationId, String elementId, String title, String image, String description, String publisher, boolean followed, long updatedTime, boolean isProcessed) {
        this.operationId = operationId;
        this.elementId = elementId;
        this.title = title;
        this.image = image;
        this.description = description;
        this.publisher = publisher;
        this.followed = followed;
        this.updatedTime = updatedTime;
        this.isProcessed = isProcessed;
    }

    public String getDescription() {
        return description;
    }

    public String getElementId() {
        return elementId;
    }

    public String getImage() {
        return image;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isProcessed() {
        return isProcessed;
    }
}
