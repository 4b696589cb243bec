/*
 * Stores each client request as a row holding its id, its group-or-item type and its background
 * flag, and turns rows back into RequestItem objects. The two public generateRequestItem overloads
 * insert a row and return a RequestItem whose timestamp is the value SQLite assigned.
 * loadRequestItems reads every row and removeRequestItem deletes by id; createTable must have run
 * on the database before the other methods are used.
 */
package com.amazon.music.downloads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The RequestItemTable class contains methods to interact with the RequestItemTable SQL
 * table.
 */
class RequestItemTable {

  public void createTable(SQLiteDatabase db) {
    // timestamp is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns it on
    // insert; request_id is UNIQUE, so a second row with the same id is rejected.
    db.execSQL("CREATE TABLE IF NOT EXISTS RequestItemTable "
          + "( request_id TEXT UNIQUE NOT NULL, "
          + "request_type TEXT NOT NULL, "
          + "is_background TEXT NOT NULL, "
          + "timestamp INTEGER PRIMARY KEY"
          + ");");
  }

  private RequestItem generateRequestItem(String requestId, RequestItem.RequestType requestType,
                                          boolean isBackground, SQLiteDatabase db) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("request_id", requestId);
    contentValues.put("request_type", requestType.toString());
    // The flag is stored as the text true or false and read back with Boolean.parseBoolean.
    contentValues.put("is_background", Boolean.toString(isBackground));
    // insert returns the new rowid, which here is the timestamp column, or -1 if the insert fails,
    // for example on a duplicate request_id; that value becomes the RequestItem's timestamp.
    long insertedId = db.insert("RequestItemTable", "timestamp", contentValues);

    return new RequestItem(requestId, requestType, isBackground, insertedId);
  }

  /**
   * Generate Request Item (group) and persist in DB.
   * @param requestId request id
   * @param group group
   * @param db SQLiteDatabase
   * @return generated RequestItem
   */
  public RequestItem generateRequestItem(String requestId, Group group, SQLiteDatabase db) {
    return generateRequestItem(requestId, RequestItem.RequestType.GROUP, group.isBackground(), db);
  }

  /**
   * Generate Request Item (item) and persist in DB.
   * @param requestId request id
   * @param item item
   * @param db SQLiteDatabase
   * @return generated RequestItem
   */
  public RequestItem generateRequestItem(String requestId, Item item, SQLiteDatabase db) {
    return generateRequestItem(requestId, RequestItem.RequestType.ITEM, item.isBackground(), db);
  }

  public Set<RequestItem> loadRequestItems(SQLiteDatabase db) {
    Cursor cursor = db.query("RequestItemTable", null, null, null, null, null,
            "timestamp");
    Set<RequestItem> requests = new HashSet<>();
    while (cursor.moveToNext()) {
      String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
      RequestItem.RequestType requestType =
              RequestItem.RequestType.valueOf(cursor.getString(cursor.getColumnIndex("request_type")));
      boolean isBackground =
              Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_background")));
      int timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));

      RequestItem requestItem = new RequestItem(requestId, requestType, isBackground, timestamp);
      requests.add(requestItem);
    }
    cursor.close();
    return requests;
  }

  public void removeRequestItem(String requestId, SQLiteDatabase db) {
    db.delete("RequestItemTable",
        "request_id=?", new String[] {requestId});
  }
}
