/*
 * Describes the row Room keeps for each queued UI metric: Room builds instances through the
 * all-field constructor and reads them back through the getters, one column per field. The class
 * has no setters, so a row's values are fixed once it is built. Text fields may hold null, while
 * the int, long and boolean fields always hold a value.
 */
package com.amazon.podcast.metrics.ui;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for one queued UI metric (a click, a page view or a content view), keyed by
 * operationId; rows stay until the backend resolves them by operationId.
 */
@Entity(tableName = "ui_metric_operations")
public class UiMetricOperations {
    @NonNull
    @PrimaryKey
    private String operationId;
    /**
     * The metric's own id, separate from operationId, which is the row key.
     */
    private String id;
    private String signalType;
    private String metricsPreset;
    private String pageType;
    private String contentSrc;
    private String containerType;
    private String entityType;
    private String entityIdType;
    private String entityId;
    private String detailPageItemId;
    private String detailPageItemIdType;
    private String refMarker;
    private String actionType;
    private String interactionType;
    private String contentName;
    /**
     * Primitive columns can't be null, so a missing position or index has to be stored as a
     * number.
     */
    private int containerIndex;
    private int entityPos;
    private int firstViewableIndex;
    private int lastViewableIndex;
    private long updatedTime;
    @ColumnInfo
    private boolean isProcessed;
    private int numItemsAccessible;
    private String containerInstId;

    /**
     * Room uses this constructor when reading rows, matching each parameter to the field of the
     * same name, so renaming a parameter without its field breaks the mapping.
     */
    public UiMetricOperations(@NonNull String operationId, String id, String signalType,
                              String metricsPreset, String pageType, String contentSrc,
                              String containerType, String entityType, String entityIdType,
                              String entityId, String detailPageItemId,
                              String detailPageItemIdType, String refMarker, String actionType,
                              String interactionType, String contentName, int containerIndex,
                              int entityPos, int firstViewableIndex, int lastViewableIndex,
                              long updatedTime, boolean isProcessed, int numItemsAccessible,
                              String containerInstId) {
        this.operationId = operationId;
        this.id = id;
        this.signalType = signalType;
        this.metricsPreset = metricsPreset;
        this.pageType = pageType;
        this.contentSrc = contentSrc;
        this.containerType = containerType;
        this.entityType = entityType;
        this.entityIdType = entityIdType;
        this.entityId = entityId;
        this.detailPageItemId = detailPageItemId;
        this.detailPageItemIdType = detailPageItemIdType;
        this.refMarker = refMarker;
        this.actionType = actionType;
        this.interactionType = interactionType;
        this.contentName = contentName;
        this.containerIndex = containerIndex;
        this.entityPos = entityPos;
        this.firstViewableIndex = firstViewableIndex;
        this.lastViewableIndex = lastViewableIndex;
        this.updatedTime = updatedTime;
        this.isProcessed = isProcessed;
        this.numItemsAccessible = numItemsAccessible;
        this.containerInstId = containerInstId;
    }

    @NonNull
    public String getOperationId() {
        return operationId;
    }

    /**
     * Room reads private fields through these getters when inserting a row, so each field needs a
     * getter named after it; values come in only through the constructor.
     */
    public String getId() {
        return id;
    }

    public String getSignalType() {
        return signalType;
    }

    public String getMetricsPreset() {
        return metricsPreset;
    }

    public String getPageType() {
        return pageType;
    }

    public String getContentSrc() {
        return contentSrc;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getEntityIdType() {
        return entityIdType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getDetailPageItemId() {
        return detailPageItemId;
    }

    public String getDetailPageItemIdType() {
        return detailPageItemIdType;
    }

    public String getRefMarker() {
        return refMarker;
    }

    public String getActionType() {
        return actionType;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getContentName() {
        return contentName;
    }

    public int getContainerIndex() {
        return containerIndex;
    }

    public int getEntityPos() {
        return entityPos;
    }

    public int getFirstViewableIndex() {
        return firstViewableIndex;
    }

    public int getLastViewableIndex() {
        return lastViewableIndex;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public int getNumItemsAccessible() {
        return numItemsAccessible;
    }

    public String getContainerInstId() {
        return containerInstId;
    }
}
