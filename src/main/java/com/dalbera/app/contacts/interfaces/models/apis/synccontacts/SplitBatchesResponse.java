/*
 * Holds contacts to sync after they have been grouped into batches, where each inner list is one
 * batch, tagged with a contact source type.
 */
package com.dalbera.app.contacts.interfaces.models.apis.synccontacts;

import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.dalbera.app.contacts.interfaces.models.data.enums.ContactSourceType;

import java.util.List;

public class SplitBatchesResponse {

    private List<List<ContactForSync>> initialBatches;
    private List<List<ContactForSync>> lastBatch;
    private ContactSourceType contactSourceType;

    /**
     * Keeps the caller's lists as given; lastBatch is itself a list of batches, so it may hold
     * more than one, and contactSourceType is stored but has no getter.
     */
    public SplitBatchesResponse(List<List<ContactForSync>> initialBatches,
                                List<List<ContactForSync>> lastBatch,
                                ContactSourceType contactSourceType) {
        this.initialBatches = initialBatches;
        this.lastBatch = lastBatch;
        this.contactSourceType = contactSourceType;
    }

    public List<List<ContactForSync>> getInitialBatches() {
        return initialBatches;
    }

    public List<List<ContactForSync>> getLastBatch() {
        return lastBatch;
    }
}
