/*
 * Names the two duplicate-removal modes, each holding the string getDedupeMode returns; there is
 * no lookup from a string back to a constant.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

public enum DedupeMode {
    REMOVE_A2A ("RemoveA2AContactDuplicates"),
    REMOVE_CLOUD_ONLY ("RemoveCloudOnlyContactDuplicates");

    private final String dedupeMode;

    DedupeMode(final String dedupeMode) {
        this.dedupeMode = dedupeMode;
    }

    public String getDedupeMode() {
        return dedupeMode;
    }
}
