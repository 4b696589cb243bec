/*
 * Names the two sync scopes, each exposing its lowercase string through getSyncTypeValue.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum SyncType {
    ALL("all"),
    MASTER("master");

    private String syncType;

    SyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getSyncTypeValue() {
        return syncType;
    }
}
