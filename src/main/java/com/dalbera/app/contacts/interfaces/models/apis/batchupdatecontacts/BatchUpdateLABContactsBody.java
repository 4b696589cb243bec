package com.dalbera.app.contacts.interfaces.models.apis.batchupdatecontacts;

import com.dalbera.app.contacts.interfaces.models.data.ContactForSync;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The body of one batch of an address book upload: which device sends it, whether it is the last
 * batch, the source the contacts are stored under, and the contact updates.
 */
public class BatchUpdateLABContactsBody {

    /**
     * The field annotations make Jackson write these private final fields even though the class
     * has no getters.
     */
    @JsonProperty("sourceDeviceId")
    private final String sourceDeviceId;
    @JsonProperty("sourceDeviceName")
    private final String sourceDeviceName;
    @JsonProperty("isLastBatch")
    private final boolean isLastBatch;
    @JsonProperty("contactSourceType")
    private final String contactSourceType;
    @JsonProperty("updateItems")
    private final List<ContactForSync> updateItems;

    public BatchUpdateLABContactsBody(String sourceDeviceId, String sourceDeviceName, boolean isLastBatch,
                                      String contactSourceType, List<ContactForSync> updateItems) {
        this.sourceDeviceId = sourceDeviceId;
        this.sourceDeviceName = sourceDeviceName;
        this.isLastBatch = isLastBatch;
        this.contactSourceType = contactSourceType;
        // The list is stored as given, not copied, so later changes to it show up in the body.
        this.updateItems = updateItems;
    }
}
