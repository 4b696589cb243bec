/*
 * Recomputes sort_album_artist for tracks whose artists have a blank sort name. It queries the
 * cirrus-local artists for name and _id where sort_album_artist is blank, and normalizes each name
 * with StringUtil. It then writes the result to every Track row with that album_artist_id inside
 * one transaction. The renormalized setting is set to true whatever the query returned.
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RenormalizeSyncOperation extends SyncOperation {

    public RenormalizeSyncOperation(final Context context, final SQLiteDatabase database) {
        super(context, database);
    }

    @Override
    int sync() {
        Uri uri = MediaProvider.Artists.getContentUri("cirrus-local");

        Cursor cursor = getContext().getContentResolver().query(uri,
            new String[]{"name", "_id"},
            "sort_album_artist=?", new String[]{""}, null
        );

        if(cursor != null) {
            try {
                int nameIx = cursor.getColumnIndex("name");
                int idIx = cursor.getColumnIndex("_id");

                // Keyed by artist ID, so a repeated ID keeps the name read last.
                Map<Long, String> update = new HashMap<>();
                if(cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(nameIx);
                        Long id = cursor.getLong(idIx);

                        String normalized = StringUtil.normalizeArtistName(name);
                        update.put(id, normalized);
                    } while(cursor.moveToNext());

                    SQLiteDatabase db = this.getDatabase();

                    // One ContentValues object is reused and cleared after each update, so no
                    // column carries over to the next artist.
                    ContentValues row = new ContentValues();

                    // All updates commit together. If any update throws, endTransaction runs
                    // without setTransactionSuccessful and the writes roll back.
                    DbUtil.beginTransaction(db);
                    try {
                        for(Map.Entry<Long, String> entry : update.entrySet()) {
                            row.put("sort_album_artist", entry.getValue());

                            db.update("Track", row,
                                "album_artist_id=?", new String[]{entry.getKey().toString()}
                            );

                            row.clear();
                        }

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                cursor.close();
            }
        }

        // Reached even when the cursor is null or empty, so the flag is set without any rows being
        // written.
        SettingsUtil.setHasRenormalized(getContext(), true);

        return 0;
    }
}
