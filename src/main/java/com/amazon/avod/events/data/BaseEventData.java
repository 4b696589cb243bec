/*
 * Holds one event's data and metadata as a value object. Type, name, session, priority, creation
 * time and token key are fixed at construction. Body, tag, id, retry count and processed flag sit
 * in non-final fields, and only the id has a setter here. The short constructor stamps a new,
 * unsaved event, while the long one rebuilds an event from stored values. toString renders a
 * readable, sanitized line for logging.
 */
package com.amazon.avod.events.data;

import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPriority;
import com.amazon.avod.events.EventType;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.util.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Base implementation of {@link EventData} which provides access to the event data and metadata.
 */
public class BaseEventData implements EventData {

    private final EventType mType;
    private final EventPriority mPriority;
    private final long mTimestampMillis;
    private final String mName;
    private final String mSessionId;
    private final TokenKey mTokenKey;
    private String mBody;
    private String mTag;
    /**
     * Identifier, which is -1 from the short constructor until setId assigns another value.
     */
    private long mId;
    private int mRetryCount;
    private boolean mIsProcessed;

    public BaseEventData(final EventType type,
                         final String name,
                         final String sessionId,
                         final EventPriority priority,
                         final String tag,
                         final String body,
                         final TokenKey tokenKey) {
        // A fresh event gets id -1, the current wall-clock time as its timestamp, zero retries and
        // not processed.
        this(-1, type, name, sessionId, priority, System.currentTimeMillis(), tag, body, 0, false, tokenKey);
    }

    public BaseEventData(final long id,
                         final EventType type,
                         final String name,
                         final String sessionId,
                         final EventPriority priority,
                         final long timestampMillis,
                         final String tag,
                         final String body,
                         final int retryCount,
                         final boolean isProcessed,
                         final TokenKey tokenKey) {
        mId = id;
        mType = type;
        mName = name;
        mSessionId = sessionId;
        mPriority = priority;
        mTimestampMillis = timestampMillis;
        mTag = tag;
        mBody = body;
        mRetryCount = retryCount;
        mIsProcessed = isProcessed;
        mTokenKey = tokenKey;
    }

    /**
     * @return The age in milliseconds since this {@link EventData} instance was created.
     */
    public long getAgeMillis() {
        // Uses wall-clock time, so the result can be negative if the clock moves back or a stored
        // timestamp lies ahead of now; for example, created at 1000 and read at 61000 gives 60000.
        return System.currentTimeMillis() - mTimestampMillis;
    }

    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public EventPriority getPriority() {
        return mPriority;
    }

    @Override
    public int getRetryCount() {
        return mRetryCount;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public long getTimestampMillis() {
        return mTimestampMillis;
    }

    @Override
    public TokenKey getTokenKey() {
        return mTokenKey;
    }

    @Override
    public EventType getType() {
        return mType;
    }

    @Override
    public boolean isProcessed() {
        return mIsProcessed;
    }

    @Override
    public void setId(final long id) {
        mId = id;
    }

    @Override
    public String toString() {
        String eventString =
                "Event=[%d: %s/%s]; Session=[%s]; Time=[%s]; Age=[%dmins]; Tag=[%s]; Body=[%s]";
        // Formatted in the JVM's default time zone, with the numeric offset appended by the Z
        // pattern.
        String formattedDateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US).format(new Date(getTimestampMillis()));

        // Age is truncated to whole minutes, so 119999 ms prints as 1mins; Locale.US keeps the
        // number formatting fixed whatever the device locale is.
        String formattedEventString = String.format(Locale.US, eventString, getId(), getType(), getName(), getSessionId(), formattedDateString, TimeUnit.MILLISECONDS.toMinutes(getAgeMillis()), getTag(), getBody());
        // The whole formatted line, body included, passes through the logging sanitizer before it
        // is returned.
        return DLog.sanitize_avod_message(formattedEventString);
    }
    
}
