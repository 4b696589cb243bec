package com.amazon.music.downloads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Database GroupTable representation
 *
 */
class GroupTable {

    /**
     * Expects a row with every column; valueOf throws on an unknown stored name, which load()
     * turns into null.
     */
    private ModifiableGroup loadGroup(Cursor cursor, ItemTable itemTable, SQLiteDatabase database) {
        String requestId = cursor.getString(cursor.getColumnIndex("request_id"));

        String notificationInfoTitle = cursor.getString(cursor.getColumnIndex("title"));
        String notificationInfoDescription = cursor.getString(cursor.getColumnIndex("description"));
        String notificationInfoImageUri = cursor.getString(cursor.getColumnIndex("image_uri"));

        NotificationInfo notificationInfo = new NotificationInfo(notificationInfoTitle,
                notificationInfoDescription, notificationInfoImageUri);

        // Stored as INTEGER 1 or 0 and read back as text, so "1" means background.
        boolean isBackground = cursor.getString(cursor.getColumnIndex("is_background")).equalsIgnoreCase("1");

        // Items are loaded separately from ItemTable using the group's request id as the key.
        Map<String, ModifiableItem> itemMap = itemTable.loadForGroupId(requestId, database);

        ModifiableGroup group = new ModifiableGroup(itemMap,
        		notificationInfo, isBackground);
        group.setDownloadState(DownloadState.valueOf(cursor.getString(cursor.getColumnIndex("download_state"))));
        group.setErrorReason(ErrorReason.valueOf(cursor.getString(cursor.getColumnIndex("error_reason"))));

        return group;

    }

    /**
     * Add a group and all of its items to the database.
     *
     * @param requestId the ID for the group
     * @param group  the group to be added to the database
     * @param itemTable  the item table which will contain the group
     * @param database  the database to put the group in
     */
    public void add(String requestId, ModifiableGroup group, ItemTable itemTable, SQLiteDatabase database) {
        Map<String, ModifiableItem> items = group.getItemMap();
        // A group with no items is not stored at all, neither the group row nor any items.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Items and the group row commit together; any exception leaves neither written.
        database.beginTransaction();
        try {
            Iterator<Entry<String, ModifiableItem>> it = items.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, ModifiableItem> entry = it.next();
                itemTable.add(entry.getKey(), entry.getValue(), database);
            }

            ContentValues groupCv = new ContentValues();
            groupCv.put("request_id", requestId);
            groupCv.put("is_background", group.isBackground());
            groupCv.put("download_state", group.getDownloadState().toString());
            groupCv.put("error_reason", group.getErrorReason().toString());

            // Notification Info handled separately
            final NotificationInfo notificationInfo = group.getNotificationInfo();
            // Null notification fields are left out, so those nullable columns stay NULL.
            if (notificationInfo != null) {
                String notificationTitle = notificationInfo.getTitle();
                String notificationDescription = notificationInfo.getDescription();
                String notificationImageUri = notificationInfo.getImageUri();
                if (notificationTitle != null) {
                    groupCv.put("title", notificationInfo.getTitle());
                }
                if (notificationDescription != null) {
                    groupCv.put("description", notificationInfo.getDescription());
                }
                if (notificationImageUri != null) {
                    groupCv.put("image_uri", notificationInfo.getImageUri());
                }
            }

            database.insert("GroupTable", null, groupCv);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Create the group table in the database.
     *
     * @param database  the database to create the table in
     */
    public void createTable(SQLiteDatabase database) {
        // Note: item lists are persisted separately in the ItemTable

        database.execSQL("CREATE TABLE IF NOT EXISTS GroupTable ( " + "request_id TEXT UNIQUE NOT NULL, "
                + "is_background INTEGER NOT NULL, " + "download_state TEXT NOT NULL, " + "error_reason TEXT NOT NULL, "
                + "title TEXT, " + "description TEXT, " + "image_uri TEXT" + ");");
    }

    /**
     * Load a group from the database.
     *
     * @param requestId the ID of the group to be loaded
     * @return the group loaded, or null if it is missing or cannot be read.
     */
    public ModifiableGroup load(String requestId, ItemTable itemTable, SQLiteDatabase database) {
        final Cursor groupTableCursor = database.query("GroupTable", null, "request_id=?",
                new String[] { requestId }, null, null, null);
        try {
            if (groupTableCursor.moveToFirst()) {
                return loadGroup(groupTableCursor, itemTable, database);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            groupTableCursor.close();
        }
        return null;
    }

    /**
     * Remove a list of RequestIDs from the database
     *
     * @param requestIds
     *            The request IDs to remove
     */
    public void remove(Collection<String> requestIds, SQLiteDatabase database) {
        if (requestIds.isEmpty())
            return;
        // One placeholder per id, for example 3 ids give "request_id IN (?,?,?)". An empty
        // collection returns early because "IN ()" is not valid SQL.
        Character[] questionMarks = new Character[requestIds.size()];
        Arrays.fill(questionMarks, '?');
        database.delete("GroupTable",
                "request_id IN (" + TextUtils.join(",", questionMarks) + ")",
                requestIds.toArray(new String[requestIds.size()]));
    }

    /**
     * Update the download state of a group.
     *
     * @param requestId  the ID of the group to update
     * @param downloadState  the new state
     * @param database  the database that will be altered
     */
    public void updateDownloadState(String requestId, DownloadState downloadState, SQLiteDatabase database) {
        ContentValues cv = new ContentValues();
        cv.put("download_state", downloadState.toString());
        database.update("GroupTable", cv, "request_id=?", new String[] { requestId });
    }

    /**
     * Update the error reason for a group
     *
     * @param requestIds
     *            List of ID of the group to update
     * @param errorReason
     *            the new error reason
     * @param database
     *            the database that will be altered
     */
    public void updateErrorReason(Collection<String> requestIds, ErrorReason errorReason, SQLiteDatabase database) {
        if (requestIds.isEmpty())
            return;
        ContentValues cv = new ContentValues();
        cv.put("error_reason", errorReason.toString());
        // Same placeholder scheme as remove(); each id is bound separately, never concatenated
        // into the SQL.
        Character[] questionMarks = new Character[requestIds.size()];
        Arrays.fill(questionMarks, '?');
        database.update("GroupTable", cv,
                "request_id IN (" + TextUtils.join(",", questionMarks) + ")",
                requestIds.toArray(new String[requestIds.size()]));
    }
}
