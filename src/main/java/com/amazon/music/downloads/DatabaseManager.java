/*
 * Gives the download code one shared way into a SQLite database holding three tables: request
 * items, groups and items. Each public method returns early on a null argument (with null where a
 * value is expected) and otherwise hands the work to the matching table object, along with either
 * the writable or the read-only handle. Group adds and loads also get the item table, so group
 * work can reach item rows. The nested helper creates all three tables in one transaction on first
 * open, and adds four columns to ItemTable when a database moves to version 2.
 */
package com.amazon.music.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collection;
import java.util.Set;

/**
 * This class's purpose is to abstract the creation of SQLLite databases and to
 * serve as the single liaison to the database for task-specific classes.
 */
class DatabaseManager {
    /**
     * Built on the first getInstance call and kept for the rest of the process.
     */
    private static DatabaseManager sInstance = null;
    private final SQLiteDatabase mReadOnlyDbInstance;
    private final SQLiteDatabase mWritableDbInstance;
    /**
     * Field initializers run before the constructor body, so these three tables already exist when
     * opening the database calls onCreate, which uses them.
     */
    private final RequestItemTable mRequestItemTable = new RequestItemTable();
    private final GroupTable mGroupTable = new GroupTable();
    private final ItemTable mItemTable = new ItemTable();

    private DatabaseManager(final Context context) {
        // Opening the writable handle first runs onCreate or onUpgrade when needed, so the schema
        // is ready before the read-only handle is taken.
        final OpenHelper openHelper = new OpenHelper(context);
        mWritableDbInstance = openHelper.getWritableDatabase();
        mReadOnlyDbInstance = openHelper.getReadableDatabase();
    }

    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two threads from each building one. Only the context from the first call is
     * used; later contexts are ignored.
     */
    public static DatabaseManager getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (DatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns without writing anything if either argument is null.
     */
    public void addDownloadGroup(final String requestId, final ModifiableGroup group) {
        if (requestId == null || group == null) {
            return;
        }
        mGroupTable.add(requestId, group, mItemTable, mWritableDbInstance);
    }

    public void addDownloadItem(final String groupRequestId, final ModifiableItem item) {
        if (groupRequestId == null || item == null) {
            return;
        }
        mItemTable.add(groupRequestId, item, mWritableDbInstance);
    }

    /**
     * Returns null if either argument is null; otherwise it returns what the request table builds,
     * using the writable handle.
     */
    public RequestItem generateRequestItem(final String requestId, final ModifiableGroup group) {
        if (requestId == null || group == null) {
            return null;
        }
        return mRequestItemTable.generateRequestItem(requestId, group, mWritableDbInstance);
    }

    /**
     * Unlike the group overload, this passes the read-only handle.
     */
    public RequestItem generateRequestItem(final String requestId, final ModifiableItem item) {
        if (requestId == null || item == null) {
            return null;
        }
        return mRequestItemTable.generateRequestItem(requestId, item, mReadOnlyDbInstance);
    }

    /**
     * Returns null for a null id; otherwise it returns what the group table loads, and that table
     * is given the item table as well.
     */
    public ModifiableGroup loadDownloadGroup(final String requestId) {
        if (requestId == null) {
            return null;
        }
        return mGroupTable.load(requestId, mItemTable, mReadOnlyDbInstance);
    }

    public ModifiableItem loadDownloadItem(final String requestId) {
        if (requestId == null) {
            return null;
        }
        return mItemTable.load(requestId, mReadOnlyDbInstance);
    }

    public Set<RequestItem> loadRequestItems() {
        return mRequestItemTable.loadRequestItems(mReadOnlyDbInstance);
    }

    /**
     * A null collection is ignored, while an empty one is still passed to the table.
     */
    public void removeDownloadGroups(final Collection<String> requestIds) {
        if (requestIds == null) {
            return;
        }
        mGroupTable.remove(requestIds, mWritableDbInstance);
    }

    public void removeDownloadItems(final Collection<String> requestIds) {
        if (requestIds == null) {
            return;
        }
        mItemTable.remove(requestIds, mWritableDbInstance);
    }

    public void removeRequestItem(final String requestId) {
        if (requestId == null) {
            return;
        }
        mRequestItemTable.removeRequestItem(requestId, mWritableDbInstance);
    }

    /**
     * Returns without writing if either the ids or the reason is null.
     */
    public void updateGroupErrorReason(final Collection<String> requestIds,
        final ErrorReason errorReason) {
        if (requestIds == null || errorReason == null) {
            return;
        }
        mGroupTable.updateErrorReason(requestIds, errorReason, mWritableDbInstance);
    }

    public void updateGroupState(final String requestId, final DownloadState state) {
        if (requestId == null || state == null) {
            return;
        }
        mGroupTable.updateDownloadState(requestId, state, mWritableDbInstance);
    }

    public void updateItemErrorReason(final Collection<String> requestIds,
        final ErrorReason errorReason) {
        if (requestIds == null || errorReason == null) {
            return;
        }
        mItemTable.updateErrorReason(requestIds, errorReason, mWritableDbInstance);
    }

    public void updateItemState(final String requestId, final DownloadState state) {
        if (requestId == null || state == null) {
            return;
        }
        mItemTable.updateDownloadState(requestId, state, mWritableDbInstance);
    }

    /**
     * Declared as an inner class rather than a static one, so onCreate can reach the enclosing
     * instance's table fields.
     */
    class OpenHelper extends SQLiteOpenHelper {
        static final String DATABASE_NAME = "DMMDownloadManager.db";
        /**
         * A stored database with a lower version gets onUpgrade when it is opened.
         */
        static final int DATABASE_VERSION = 2;

        OpenHelper(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // Because of the transaction, a failure in any createTable call rolls the whole schema
            // back, as endTransaction runs without setTransactionSuccessful.
            db.beginTransaction();
            try {
                mRequestItemTable.createTable(db);
                mGroupTable.createTable(db);
                mItemTable.createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // The switch is on the target version: a target of 2 runs the version 2 step, and any
            // other target changes nothing.
            switch (newVersion) {
                case 2:
                    upgradeToVersion2(db);
                    break;
                default:
                    break;
            }
        }

        private void upgradeToVersion2(final SQLiteDatabase db) {
            // Rows already in the table get the DEFAULT values of the new columns, and
            // original_download_state is null for them.
            db.execSQL("ALTER TABLE ItemTable ADD COLUMN download_reason TEXT DEFAULT 'USERINITIATED'");
            db.execSQL("ALTER TABLE ItemTable ADD COLUMN download_priority TEXT DEFAULT 'USERINITIATED'");
            db.execSQL("ALTER TABLE ItemTable ADD COLUMN destination_directory TEXT DEFAULT ' '");
            db.execSQL("ALTER TABLE ItemTable ADD COLUMN original_download_state INTEGER DEFAULT NULL");
        }

    }

}
