/*
 * Persists download items in the ItemTable SQLite table and rebuilds them as ModifiableItem
 * objects. add writes one row per request id, and load and loadForGroupId read rows back through
 * loadItem, which goes through Item.Builder so that its checks run again. The updates and remove
 * change rows by request id, with the many-id operations batched inside one transaction.
 * createTable must have run on the database before any other call, because every method names
 * ItemTable directly.
 */
package com.amazon.music.downloads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ItemTable {
  /**
   * Builds the Item first and only then sets download state, error reason and group id on the
   * wrapper, because Item.Builder has no setters for those fields. A row that fails the builder's
   * checks, or whose state or reason text is not an enum constant name, throws out of this method.
   */
  private ModifiableItem loadItem(final Cursor cursor) {
    final Item.Builder builder = new Item.Builder();

    final String asin = cursor.getString(cursor.getColumnIndex("asin"));
    builder.addAsin(asin);

    final String luid = cursor.getString(cursor.getColumnIndex("luid"));
    builder.addLuid(luid);

    // Booleans written by add through ContentValues are stored by SQLite as 1 or 0, so the text
    // read back is compared with "1". The column is NOT NULL, so the string is never null for rows
    // that add wrote.
    final String isOwned = cursor.getString(cursor.getColumnIndex("is_owned"));
    builder.setIsOwned(isOwned.equalsIgnoreCase("1"));

    final String destinationUri = cursor.getString(cursor.getColumnIndex("destination_uri"));
    builder.addDestinationUri(destinationUri);

    final String destinationDirectory =
        cursor.getString(cursor.getColumnIndex("destination_directory"));
    builder.addDestinationDirectory(destinationDirectory);

    final String isBackground = cursor.getString(cursor.getColumnIndex("is_background"));
    builder.setIsBackground(isBackground.equalsIgnoreCase("1"));

    final String title = cursor.getString(cursor.getColumnIndex("title"));
    final String description = cursor.getString(cursor.getColumnIndex("description"));
    final String imageUri = cursor.getString(cursor.getColumnIndex("image_uri"));

    // A NotificationInfo is always attached, even when all three columns are NULL because add
    // skipped them.
    builder.addNotificationInfo(new NotificationInfo(title, description, imageUri));

    final String downloadReason = cursor.getString(cursor.getColumnIndex("download_reason"));
    final String downloadPriority = cursor.getString(cursor.getColumnIndex("download_priority"));

    builder.addPriorityInfo(new PriorityInfo(downloadPriority, downloadReason));

    // Cursor.getInt would turn a NULL column into 0, so the null check is what keeps "no original
    // state" apart from a stored value of 0.
    if (!cursor.isNull(cursor.getColumnIndex("original_download_state"))) {
      builder.setOriginalDownloadState(
          cursor.getInt(cursor.getColumnIndex("original_download_state")));
    } else {
      builder.setOriginalDownloadState(null);
    }

    final Item item = builder.build();

    final String downloadState = cursor.getString(cursor.getColumnIndex("download_state"));
    // valueOf needs the exact constant name, which matches what add stores through toString as
    // long as the enum does not override toString.
    final DownloadState modifiableDownloadState = DownloadState.valueOf(downloadState);

    final String errorReasonStr = cursor.getString(cursor.getColumnIndex("error_reason"));
    final ErrorReason modifiableErrorReason = ErrorReason.valueOf(errorReasonStr);

    final String groupRequestId = cursor.getString(cursor.getColumnIndex("group_request_id"));

    final ModifiableItem modifiableItem = new ModifiableItem(item);
    modifiableItem.setDownloadState(modifiableDownloadState);
    modifiableItem.setErrorReason(modifiableErrorReason);
    modifiableItem.setGroupRequestId(groupRequestId);

    return modifiableItem;
  }

  /**
   * Percentage downloaded is not persisted, so a reloaded item starts from the default value.
   * Because request_id is UNIQUE, adding an existing id makes SQLiteDatabase.insert return -1
   * without changing the stored row.
   */
  public void add(
      final String requestId, final ModifiableItem item, final SQLiteDatabase database) {
    final ContentValues values = new ContentValues();
    values.put("request_id", requestId);
    values.put("asin", item.getAsin());
    values.put("luid", item.getLuid());
    values.put("is_owned", item.isOwned());
    values.put("is_background", item.isBackground());
    values.put("destination_uri", item.getDestinationUri());

    final NotificationInfo notificationInfo = item.getNotificationInfo();
    if (notificationInfo != null) {
      final String title = notificationInfo.getTitle();
      final String description = notificationInfo.getDescription();
      final String imageUri = notificationInfo.getImageUri();

      // Null notification fields are left out so that their columns take the default NULL.
      if (title != null) {
        values.put("title", title);
      }
      if (description != null) {
        values.put("description", description);
      }
      if (imageUri != null) {
        values.put("image_uri", imageUri);
      }
    }

    if (item.getGroupRequestId() != null) {
      values.put("group_request_id", item.getGroupRequestId());
    }
    values.put("download_state", item.getDownloadState().toString());
    values.put("error_reason", item.getErrorReason().toString());
    values.put("download_priority", item.getPriorityInfo().getPriority());
    values.put("download_reason", item.getPriorityInfo().getReason());
    values.put("destination_directory", item.getDestinationDirectory());
    values.put("original_download_state", item.getOriginalDownloadState());

    database.insert("ItemTable", null, values);
  }

  public void createTable(final SQLiteDatabase database) {
    // IF NOT EXISTS lets this run on every open without failing or wiping existing rows.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS ItemTable ( "
            + "request_id TEXT UNIQUE NOT NULL, "
            + "group_request_id TEXT, "
            + "asin TEXT, "
            + "luid TEXT, "
            + "is_owned TEXT NOT NULL, "
            + "destination_uri TEXT NOT NULL, "
            + "title TEXT, "
            + "description TEXT, "
            + "image_uri TEXT, "
            + "is_background TEXT NOT NULL, "
            + "download_state TEXT NOT NULL, "
            + "error_reason TEXT NOT NULL, "
            + "destination_directory TEXT NOT NULL, "
            + "download_reason TEXT NOT NULL, "
            + "download_priority TEXT NOT NULL, "
            + "original_download_state INTEGER DEFAULT NULL);");
  }

  public ModifiableItem load(final String requestId, final SQLiteDatabase database) {
    final Cursor cursor =
        database.query(
            "ItemTable",
            null,
            "request_id=?",
            new String[] {requestId},
            null,
            null,
            null);

    final ModifiableItem item;
    try {
      // Any failure while reading the row, including builder or valueOf exceptions, closes the
      // cursor and yields null, the same result as a missing request id.
      item = cursor.moveToFirst() ? loadItem(cursor) : null;
    } catch (final Throwable e) {
      cursor.close();
      return null;
    }
    cursor.close();

    return item;
  }

  public Map<String, ModifiableItem> loadForGroupId(String groupRequestId, SQLiteDatabase database) {
    final Cursor cursor =
        database.query(
            "ItemTable",
            null,
            "group_request_id=?",
            new String[] {groupRequestId},
            null,
            null,
            null);

    // LinkedHashMap keeps the rows in the order the cursor returns them, keyed by request id.
    // Unlike load, this loop does not catch exceptions from loadItem.
    final Map<String, ModifiableItem> itemMap = new LinkedHashMap<>(cursor.getCount());
    while (cursor.moveToNext()) {
      itemMap.put(cursor.getString(cursor.getColumnIndex("request_id")), loadItem(cursor));
    }

    cursor.close();

    return itemMap;
  }

  public void remove(final Collection<String> requestIds, final SQLiteDatabase database) {
    // Returning early avoids starting a transaction with nothing to delete, and avoids an empty IN
    // () clause.
    if (requestIds.isEmpty()) {
      return;
    }

    // Deletes in batches of 250 ids to keep each IN clause small.
    final List<String> requestIdList = new ArrayList<>(requestIds);
    final int requestIdSize = requestIdList.size();
    // This is a ceiling division. For 600 ids, 600 / 250 = 2 and 600 % 250 = 100 > 0, giving 3
    // batches covering [0,250), [250,500) and [500,600).
    final int numPartitions = (requestIdSize / 250) + ((requestIdSize % 250 > 0) ? 1 : 0);

    database.beginTransaction();
    try {
      for (int i = 0; i < numPartitions; ++i) {
        final List<String> currentPartition =
            requestIdList.subList(i * 250, Math.min((i + 1) * 250, requestIdList.size()));

        // Builds one "?" per id in this batch, so TextUtils.join gives "?,?,…,?" and the ids are
        // bound as arguments rather than placed into the SQL text.
        final Character placeholders[] = new Character[currentPartition.size()];
        Arrays.fill(placeholders, '?');
        database.delete(
            "ItemTable",
            "request_id IN (" + TextUtils.join(",", placeholders) + ")",
            currentPartition.toArray(new String[currentPartition.size()]));
      }
      // Only reached if every batch ran without throwing. Otherwise endTransaction rolls back all
      // the batches together.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates a single row by its exact request id without a transaction, and an unknown id changes
   * nothing.
   */
  public void updateDownloadState(final String requestId, final DownloadState downloadState,
      final SQLiteDatabase database) {
    final ContentValues contentValues = new ContentValues();
    contentValues.put("download_state", downloadState.toString());
    database.update(
        "ItemTable",
        contentValues,
        "request_id=?",
        new String[] {requestId});
  }

  public void updateErrorReason(final Collection<String> requestIds, final ErrorReason errorReason,
      final SQLiteDatabase database) {
    if (requestIds.isEmpty()) {
      return;
    }

    final ContentValues contentValues = new ContentValues();
    // One ContentValues holds the new reason and is reused for every batch, so every listed row
    // gets the same value.
    contentValues.put("error_reason", errorReason.toString());

    // Updates in batches of 250 ids to keep each IN clause small.
    final List<String> requestIdList = new ArrayList<>(requestIds);
    final int requestIdSize = requestIdList.size();
    // Same batch count as remove. For example, 250 ids give exactly 1 batch, and 251 give 2
    // batches of 250 and 1.
    final int numPartitions = (requestIdSize / 250) + ((requestIdSize % 250 > 0) ? 1 : 0);

    database.beginTransaction();
    try {
      for (int i = 0; i < numPartitions; ++i) {
        final List<String> currentPartition =
            requestIdList.subList(i * 250, Math.min((i + 1) * 250, requestIdList.size()));

        final Character placeholders[] = new Character[currentPartition.size()];
        Arrays.fill(placeholders, '?');
        database.update(
            "ItemTable",
            contentValues,
            "request_id IN (" + TextUtils.join(",", placeholders) + ")",
            currentPartition.toArray(new String[currentPartition.size()]));
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
