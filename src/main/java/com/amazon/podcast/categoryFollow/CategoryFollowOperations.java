/*
 * Records one queued local follow change as a row of category_follow_operations, so it can be
 * reported later through the client state that CategoryFollowSyncData builds. writeToOperations
 * creates rows with isProcessed false, and getCategoryFollowOperationsClientState reads them back
 * and marks them processed.
 */
package com.amazon.podcast.categoryFollow;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Represents a Category follow Operation.
 */
@Entity(tableName = "category_follow_operations")
public class CategoryFollowOperations {
    @PrimaryKey
    @NonNull
    private String operationId;
    private String elementId;
    private String title;
    private boolean followed;
    private long updatedTime;
    @ColumnInfo
    private boolean isProcessed;

    public CategoryFollowOperations(@NonNull String operationId, String elementId,
                                    String title, boolean followed,
                                    long updatedTime, boolean isProcessed) {
        this.operationId = operationId;
        this.elementId = elementId;
        this.title = title;
        this.followed = followed;
        this.updatedTime = updatedTime;
        this.isProcessed = isProcessed;
    }

    /**
     * Gets the value of the elementId property.
     *
     * @return the element id
     */
    public String getElementId() {
        return elementId;
    }

    @NonNull
    public String getOperationId() {
        return operationId;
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
