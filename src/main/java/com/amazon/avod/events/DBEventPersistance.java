package com.amazon.avod.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.amazon.avod.db.DBOpenHelperSupplier;
import com.amazon.avod.events.db.DBEvent;
import com.amazon.avod.events.db.upgrade.DBEventUpgradeManager;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Suppliers;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of event persistence backed by a SQLite database.
 */
public class DBEventPersistance implements EventPersistance {
    private final DBOpenHelperSupplier mDBOpenHelperSupplier;
    private final DBEventTransformer mTransformer;

    /**
     * Creates a persistence using the {@link DBEvent} schema.
     * 
     * @param context Context to be used for this object
     * @param eventModelFactory used to create events
     */
    public DBEventPersistance(@Nonnull final Context context,
            @Nonnull final CompositeEventModelFactory eventModelFactory) {
        // Memoized suppliers create the upgrade manager and schema once, on first use.
        this(
            new DBOpenHelperSupplier(
                context,
                Suppliers.memoize(DBEventUpgradeManager::new),
                Suppliers.memoize(DBEvent::new)),
            new DBEventTransformer(eventModelFactory));
    }

    /**
     * Constructor for unit tests only
     * 
     * @param dbOpenHelperSupplier supplies the helper used to pull the {@link SQLiteDatabase}
     */
    @VisibleForTesting
    /* package */ DBEventPersistance(@Nonnull final DBOpenHelperSupplier dbOpenHelperSupplier, @Nonnull final DBEventTransformer transformer) {
        mDBOpenHelperSupplier = dbOpenHelperSupplier;
        mTransformer = transformer;
    }

    /**
     * Gets a writable instance of a {@link SQLiteDatabase}. In addition,
     * executes error handling and logging.
     *
     * @return a writable instance of a {@code SQLiteDatabase}, set to null if
     *         certain failure conditions occur
     */
    private @Nullable SQLiteDatabase getWritableDatabase() {
        // Opening the database can do disk I/O; a SQLiteException is logged and turned into null
        // so callers just report failure.
        try {
            // NOTE: we should avoid hitting this method in a synchronous manner
            // as much as possible, since it can spend a lot of time in the I/O
            return mDBOpenHelperSupplier.get().getWritableDatabase();
        } catch (final SQLiteException e) {
            DLog.exceptionf(e);
        }
        return null;
    }

    /**
     * Insert an event into the database and update the {@link EventData}'s
     * {@code ID}.
     *
     * @param eventData to be stored into the database
     * @return true if the event data was successfully inserted, false if an
     *         error occurred.
     */
    private boolean innerInsertEvent(final EventData eventData) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return false;
        }

        boolean success = false;
        try {
            final ContentValues values = mTransformer.toContentValues(eventData);
            // insertOrThrow throws on constraint failures; the id check also guards against a
            // negative id.
            final long id = database.insertOrThrow("events", "", values);
            success = 0 <= id;

            if (success) {
                // Storing the row id makes later persistEvent calls update this row rather than
                // insert a duplicate.
                eventData.setId(id);
            }
        } catch (final SQLiteException e) {
            DLog.exceptionf(e);
        }
        return success;
    }

    /**
     * Update an event in the database that was already there.
     *
     * @param eventData to be updated in the database
     * @return true if the event data was successfully updated, false if an error
     *         occurred.
     */
    private boolean innerUpdateEvent(final EventData eventData) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            return false;
        }

        boolean success = false;
        try {
            final ContentValues values = mTransformer.toContentValues(eventData);
            final int rows =
                database.update("events", values, "_id=?", new String[] { Long.toString(eventData.getId()) });
            // Zero rows means no row has this id, which counts as failure.
            success = rows > 0;
        } catch (final SQLiteException e) {
            DLog.exceptionf(e);
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void cleanUpEvents() {
        // Unlike the persist paths, this does not catch SQLiteException, so it reaches the caller.
        mDBOpenHelperSupplier.get().cleanupDB();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean persistEvent(final EventData eventData) {
        // Either the event model is new, meaning no ID has been set, or we are
        // updating an existing event model.

        // Insert the event, if this is an unknown ID, update it if we are familiar
        // with it.
        return -1L == eventData.getId() ? innerInsertEvent(eventData) : innerUpdateEvent(eventData);
    }
}
