/*
 * Download lifecycle states, each stored as its own name string; lookup maps a stored string back
 * and returns null for unknown or null input.
 */
package com.amazon.podcast.downloads;

public enum  DownloadState {
    QUEUED("QUEUED"),
    IN_PROGRESS("IN_PROGRESS"),
    DOWNLOADED("DOWNLOADED"),
    ERROR("ERROR");

    private String value;

    DownloadState(String value) {
        this.value = value;
    }

    public static DownloadState lookup(String value) {
        for (DownloadState state : DownloadState.values()) {
            if (state.getValue().equals(value)) {
                return state;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
