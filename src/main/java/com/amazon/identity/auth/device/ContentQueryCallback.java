/*
 * Queries a content provider URI with a fixed column projection and copies each cursor row into a
 * map from column name to string value. It returns the rows as a list and closes the cursor when
 * done.
 */
package com.amazon.identity.auth.device;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContentQueryCallback
  implements ProviderClientOperation
{
  public final Uri uri;

  public ContentQueryCallback(ClientSource paramProviderHolder, Uri paramUri)
  {
    this.uri = paramUri;
  }

  @Override
  public Object execute(ContentProviderClient paramContentProviderClient)
    throws Exception
  {
    List<String> columns = ProjectionColumns.COLUMNS;
    Cursor cursor = paramContentProviderClient.query(this.uri, columns.toArray(new String[columns.size()]), null, null, null);
    // A null cursor yields null rather than an empty list, so callers can tell it apart from a
    // query with no rows.
    if (cursor == null)
      return null;
    try
    {
      LinkedList<Map<String, String>> rows = new LinkedList<>();
      // When moveToFirst is false there are no rows, and the empty list is returned.
      if (cursor.moveToFirst())
      {
        do
        {
          HashMap<String, String> row = new HashMap<>();
          for (String column : columns)
          {
            String value = cursor.getString(cursor.getColumnIndex(column));
            if (column == null)
              continue;
            row.put(column, value);
          }
          rows.add(row);
        }
        while (cursor.moveToNext());
      }
      return rows;
    }
    finally
    {
      // The close sits in finally so the cursor is released even if reading a column throws.
      CursorUtils2.close(cursor);
    }
  }
}
