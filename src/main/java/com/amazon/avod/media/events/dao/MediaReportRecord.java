package com.amazon.avod.media.events.dao;

import com.google.common.base.Preconditions;

/**
 * An object representing a MediaReportRecord.
 */
public class MediaReportRecord {
    /** nullable */
    private final Long mId;

    private final String mAppInstanceId;
    private final String mPayload;

    /**
     * Construct a new instance.
     * @param id nullable id of the record in the database
     * @param appInstanceId the app instance id
     * @param payload the report payload
     */
    public MediaReportRecord(final Long id, final String appInstanceId, final String payload) {
        // Id may be null for a record not yet stored; the other two fields are rejected when null.
        mId = id;
        mAppInstanceId = Preconditions.checkNotNull(appInstanceId, "appInstanceId");
        mPayload = Preconditions.checkNotNull(payload, "payload");
    }

    /**
     * Creates a record with no id yet, as passed to insert before the database assigns one.
     */
    public MediaReportRecord(final String appInstanceId, final String payload) {
        this(null, appInstanceId, payload);
    }


    public String getAppInstanceId() {
        return mAppInstanceId;
    }


    public Long getId() {
        return mId;
    }


    public String getPayload() {
        return mPayload;
    }

}
