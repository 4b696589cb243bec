package com.amazon.avod.events;

import android.content.ContentValues;

import com.amazon.avod.http.internal.TokenKey;

import javax.annotation.Nonnull;

/**
 * Utility to translate between events and the database-specific representation
 */
public class DBEventTransformer {
    private final CompositeEventModelFactory mEventModelFactory;

    public DBEventTransformer(@Nonnull final CompositeEventModelFactory eventModelFactory) {
        mEventModelFactory = eventModelFactory;
    }

    /**
     * Turns our data type into ContentValues so the we can work with the
     * database.
     *
     * @param eventData {@link EventData} to be stored into the database
     * @return {@link ContentValues} for database storage of the given {@code EventData}
     */
    public ContentValues toContentValues(@Nonnull final EventData eventData) {
        final ContentValues dataValues = new ContentValues();
        // Type is stored by name and Priority by ordinal, so reordering EventPriority changes the
        // meaning of rows already written.
        dataValues.put("Type", eventData.getType().getName());
        dataValues.put("Name", eventData.getName());
        dataValues.put("SessionId", eventData.getSessionId());
        dataValues.put("Priority", eventData.getPriority().ordinal());
        dataValues.put("Timestamp", eventData.getTimestampMillis());
        dataValues.put("ASIN", eventData.getTag());
        dataValues.put("Body", eventData.getBody());
        dataValues.put("RetryCount", eventData.getRetryCount());
        // SQLite has no boolean type, so the flag is written as 1 or 0.
        dataValues.put("Processed", eventData.isProcessed() ? 1 : 0);

        final TokenKey tokenKey = eventData.getTokenKey();
        // Null columns are written explicitly so an update also clears account and profile ids
        // left by an earlier token key.
        if (tokenKey == null) {
            dataValues.put("AccountId", (String) null);
            dataValues.put("ProfileId", (String) null);
        } else {
            dataValues.put("AccountId", tokenKey.getAccountDirectedId());
            dataValues.put("ProfileId", tokenKey.getProfileDirectedId());
        }
        return dataValues;
    }
}
