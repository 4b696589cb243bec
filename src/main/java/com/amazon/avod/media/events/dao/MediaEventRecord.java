package com.amazon.avod.media.events.dao;

import com.google.common.base.MoreObjects;

import javax.annotation.Nullable;

/**
 * One row of the media event table: a media event as stored, with its session sequence number, the application
 * instance that produced it (null until that instance is known and back-filled), its time stamp, its type name and
 * its JSON payload.
 */
public class MediaEventRecord {
    private final long mSequence;
    private final String mAppInstanceId;
    private final long mTimeStamp;
    private final String mType;
    private final String mPayload;

    public MediaEventRecord(final long sequence,
                            @Nullable final String appInstanceId,
                            final long timeStamp,
                            final String type,
                            final String payload) {
        mSequence = sequence;
        // Null until back-filled. Such records are counted only when fastGetDBSize is asked for
        // all app instance ids.
        mAppInstanceId = appInstanceId;
        mTimeStamp = timeStamp;
        mType = type;
        mPayload = payload;
    }

    public long getSequence() {
        return mSequence;
    }

    @Nullable
    public String getAppInstanceId() {
        return mAppInstanceId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getType() {
        return mType;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        // The payload is left out, so logging a record never prints its JSON body.
        return MoreObjects.toStringHelper(this)
                .add("sequence", mSequence)
                .add("appInstanceId", mAppInstanceId)
                .add("timeStamp", mTimeStamp)
                .add("type", mType)
                .toString();
    }
}
